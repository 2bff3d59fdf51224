/*
 * Builds the bodies of two composable lambdas, and classId selects which one runs. Case 0 fills
 * the pair-code card with a padded column holding a title, a hint, an optional warning, a
 * digits-only code field and a submit button. Every other value lays out the device list as a
 * LazyColumn inside the scaffold padding. Both bodies decode Compose's changed flags, do work only
 * when shouldExecute allows it, and cache their callbacks through rememberedValue, treating the
 * Empty sentinel as the first composition.
 */
package com.calrivik.cast.ui;

import android.content.res.Resources;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.PaddingKt;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.lazy.LazyDslKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalMap;
import androidx.compose.runtime.MutableState;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.ComposedModifierKt;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.TextStyle;

import com.calrivik.cast.R;
import com.calrivik.cast.domain.CastDevice;
import com.calrivik.cast.platform.CastActions;
import com.calrivik.cast.platform.CastUiState;
import com.calrivik.library.ui.IconsKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;

public final class CastScreenContent implements Function3 {
    public final byte classId;
    public final CastUiState f$0;
    public final CastActions f$1;
    /**
     * Its type depends on the branch: case 0 casts it to the code MutableState, and the other
     * branch casts it to the Function0 passed on to deviceList.
     */
    public final Object f$2;

    public CastScreenContent(CastUiState castUiState, CastActions castActions, Object captured, byte classId) {
        this.classId = classId;
        this.f$0 = castUiState;
        this.f$1 = castActions;
        this.f$2 = captured;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object flags) {
        Unit unit = Unit.INSTANCE;
        // rememberedValue returns this sentinel when nothing has been stored yet, so comparing
        // against it detects the first composition of each slot.
        Object empty = Composer.Companion.getEmpty();
        Object captured = this.f$2;
        CastActions actions = this.f$1;
        CastUiState castUiState = this.f$0;
        switch (this.classId) {
            case 0: {
                // Card content: title, hint, attempt warning, code field and submit button
                MutableState codeState = (MutableState) captured;
                int changed = (Integer) flags;
                // Skipping is only possible when bit 4 is set and the force bit 0 is clear. For
                // example, changed 16 may skip, while 17 or 0 must run; shouldExecute makes the
                // final decision.
                boolean mayRun = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                Composer composer = (Composer) composerObject;
                if (composer.shouldExecute(mayRun, forceFlag)) {
                    Object invocation = ComposerKt.getInvocation();
                    Modifier padding = PaddingKt.padding(Modifier.Companion, IconsKt.paddingValues(16.0F, 16.0F, 16.0F, 16.0F));
                    Arrangement.HorizontalOrVertical spacing = IconsKt.spacedBy(12.0F);
                    MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment.Companion.getStart(),
                            composer, 6);
                    int compositeKeyHash = Long.hashCode(composer.getCompositeKeyHashCode());
                    CompositionLocalMap localMap = composer.getCurrentCompositionLocalMap();
                    Modifier materialized = ComposedModifierKt.materializeModifier(composer, padding);
                    Function0 constructor = ComposeUiNode.Companion.getConstructor();
                    // Opens the column's layout node. It must be closed by endNode after all
                    // children have been emitted, or the texts, field and button would not become
                    // children of this column.
                    composer.startReusableNode();
                    // On first composition a new node is created; on later passes the existing
                    // node from the slot table is reused.
                    if (composer.getInserting()) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    // These calls push the measure policy, composition locals, key hash and
                    // materialized modifier into the node through the ComposeUiNode setters,
                    // before any child is emitted.
                    IconsKt.set(composer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                    IconsKt.set(composer, localMap, ComposeUiNode.Companion.getSetResolvedCompositionLocals());
                    IconsKt.set(composer, compositeKeyHash, ComposeUiNode.Companion.getSetCompositeKeyHash());
                    IconsKt.reconcile(composer, ComposeUiNode.Companion.getApplyOnDeactivatedNodeAssertion());
                    IconsKt.set(composer, materialized, ComposeUiNode.Companion.getSetModifier());
                    CastDevice connectedDevice = castUiState.connectedDevice;
                    int pairAttemptsLeft = castUiState.pairAttemptsLeft;
                    String friendlyName;
                    // Falls back to an empty name when no device is connected or the device
                    // reports no name, so the title is always formatted with a string.
                    if (connectedDevice == null || (friendlyName = connectedDevice.getFriendlyName()) == null) {
                        friendlyName = "";
                    }
                    IconsKt.Text__4IGK_g(StringResources_androidKt.stringResource(R.string.cast_pair_title, new Object[]{friendlyName},
                            composer, 0), null, 0L, 0L, 0L, 0L, 0, false, 0, 0,
                            MaterialTheme.INSTANCE.getTypography(composer, 0).getTitleMedium(), composer, 0, 65534);
                    String hint = StringResources_androidKt.stringResource(R.string.cast_pair_hint, composer, 0);
                    TextStyle bodyMedium = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                    IconsKt.Text__4IGK_g(hint, null,
                            IconsKt.onSurfaceVariant(MaterialTheme.INSTANCE.getColorScheme(composer, 0)), 0L, 0L,
                            0L, 0, false, 0, 0, bodyMedium, composer, 0, 65530);
                    // The changed-code notice takes precedence over the attempts warning, so at
                    // most one warning line is shown.
                    if (castUiState.pairCodeChanged) {
                        // Each branch uses its own replace-group key so Compose can swap its
                        // content when the condition changes between recompositions.
                        composer.startReplaceGroup(81294975);
                        String newCode = StringResources_androidKt.stringResource(R.string.cast_pair_new_code, composer, 0);
                        TextStyle errorStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                        IconsKt.Text__4IGK_g(newCode, null,
                                IconsKt.error(MaterialTheme.INSTANCE.getColorScheme(composer, 0)), 0L, 0L, 0L, 0,
                                false, 0, 0, errorStyle, composer, 0, 65530);
                        composer.endReplaceGroup();
                    } else if (1 <= pairAttemptsLeft && pairAttemptsLeft < 3) {
                        // Warn only when few attempts remain
                        composer.startReplaceGroup(81610121);
                        Object[] formatArgs = {pairAttemptsLeft};
                        // pairAttemptsLeft both selects the plural form and fills the format
                        // argument. For example, 2 picks the form for two with "2" inserted, while
                        // 3 or 0 never reach this branch.
                        String attempts = ((Resources) composer.consume(AndroidCompositionLocals_androidKt.getLocalResources()))
                                .getQuantityString(R.plurals.cast_pair_attempts, pairAttemptsLeft,
                                Arrays.copyOf(formatArgs, 1));
                        TextStyle errorStyle = MaterialTheme.INSTANCE.getTypography(composer, 0).getBodyMedium();
                        IconsKt.Text__4IGK_g(attempts, null,
                                IconsKt.error(MaterialTheme.INSTANCE.getColorScheme(composer, 0)), 0L, 0L, 0L, 0,
                                false, 0, 0, errorStyle, composer, 0, 65530);
                        composer.endReplaceGroup();
                    } else {
                        // An empty group keeps the slot structure of the three branches consistent
                        // when no warning is shown.
                        composer.startReplaceGroup(81973813);
                        composer.endReplaceGroup();
                    }
                    String code = (String) codeState.getValue();
                    KeyboardOptions keyboardOptions = IconsKt.numberPasswordKeyboard();
                    Modifier fieldWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                    // The filter callback is stored once and never recreated; it writes every edit
                    // through StateCallback case 0, so the state only ever holds up to six digits.
                    Object onValueChange = composer.rememberedValue();
                    if (onValueChange == empty) {
                        onValueChange = new StateCallback(codeState, (byte) 0);
                        composer.updateRememberedValue(onValueChange);
                    }
                    IconsKt.OutlinedTextField(code, (Function1) onValueChange, fieldWidth, true, null,
                            CastScreenKt.pairCodeLabel, null, keyboardOptions, null, true, 0, 0, null, null, composer,
                            1573296);
                    // The code is valid when it has exactly six digits
                    String currentCode = (String) codeState.getValue();
                    // Starts from the length check; the loop then clears the flag on any character
                    // outside '0'..'9'. For example, "123456" stays valid, "12345a" fails in the
                    // loop and "12345" fails on length.
                    boolean isValidCode = currentCode.length() == 6;
                    for (int index = 0; isValidCode && index < currentCode.length(); index++) {
                        char charAt = currentCode.charAt(index);
                        if ('0' > charAt || charAt >= ':') {
                            isValidCode = false;
                        }
                    }
                    Modifier buttonWidth = SizeKt.fillMaxWidth(Modifier.Companion, 1.0F);
                    // The click lambda is rebuilt whenever a different actions instance arrives,
                    // so it never calls stale actions.
                    boolean changedInstance = composer.changedInstance(actions);
                    Object onClick = composer.rememberedValue();
                    if (changedInstance || onClick == empty) {
                        // Submits the code in the field.
                        onClick = (Function0<Unit>) () -> {
                            // Reads the state when the button is clicked rather than when the
                            // lambda is built, so the latest code is the one submitted.
                            actions.submitPairCode((String) codeState.getValue());
                            return Unit.INSTANCE;
                        };
                        composer.updateRememberedValue(onClick);
                    }
                    // The button is enabled only while the field holds exactly six digits.
                    IconsKt.Button((Function0) onClick, buttonWidth, isValidCode, null, null, null, null,
                            CastScreenKt.pairSubmitLabel, composer, 100663344, 248);
                    // Closes the node opened by startReusableNode, after every child has been
                    // emitted.
                    composer.endNode();
                } else {
                    // When skipping is allowed, the whole column and its children are left as they
                    // were.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Scaffold content: device list
                CastActions pickerActions = actions;
                // The captured value here is a Function0, which is forwarded unchanged to
                // deviceList.
                Function0 function = (Function0) captured;
                PaddingValues paddingValues = (PaddingValues) receiver;
                Composer composer = (Composer) composerObject;
                int changed = (Integer) flags;
                // When the caller gave no information about the padding parameter (bits 1 and 2
                // clear), the code compares it itself: 4 means it changed, and 2 means it is the
                // same as before.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(paddingValues) ? 4 : 2;
                }
                // Skipping is possible only when the padding is known to be unchanged (2), bit 4
                // is set and the force bit is clear. For example, 18 may skip, but 20 or 19 must
                // run.
                boolean mayRun = (changed & 0x13) != 18;
                int forceFlag = 1 & changed;
                if (composer.shouldExecute(mayRun, forceFlag)) {
                    Object invocation = ComposerKt.getInvocation();
                    Modifier fillElement = SizeKt.fillMaxSize(Modifier.Companion, 1.0F);
                    // The list first fills the available space and is then inset by the scaffold's
                    // padding, so it does not sit under the bars.
                    Modifier listModifier = PaddingKt.padding(fillElement, paddingValues);
                    PaddingValues contentPadding = IconsKt.paddingValues(16.0F, 12.0F, 16.0F, 12.0F);
                    Arrangement.HorizontalOrVertical spacing = IconsKt.spacedBy(12.0F);
                    // Non-short-circuit | makes all three comparisons run on every pass; each one
                    // reads its own slot, and skipping any of them would misalign the slot table.
                    boolean inputsChanged = composer.changedInstance(castUiState) | composer.changedInstance(pickerActions)
                            | composer.changed(function);
                    Object content = composer.rememberedValue();
                    if (inputsChanged || content == empty) {
                        // The item builder is recreated only when the state, the actions or the
                        // captured function change; otherwise the remembered one is reused.
                        content = CastScreenKt.deviceList(castUiState, pickerActions, function);
                        composer.updateRememberedValue(content);
                    }
                    // Mask 354 leaves the list state, horizontal alignment, fling and overscroll at
                    // their defaults.
                    LazyDslKt.LazyColumn(listModifier, null, contentPadding, false, spacing, null, null, true, null, (Function1) content,
                            composer, 0, 354);
                } else {
                    // When skipping is allowed, the list keeps its previous composition.
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
