package com.calrivik.cast.ui;

import android.content.res.Resources;

import androidx.compose.foundation.layout.Arrangement$$ExternalSyntheticLambda0;
import androidx.compose.foundation.layout.Arrangement$SpacedAligned;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnMeasurePolicy;
import androidx.compose.foundation.layout.FillElement;
import androidx.compose.foundation.layout.PaddingValues;
import androidx.compose.foundation.layout.PaddingValuesImpl;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.foundation.text.KeyboardOptions;
import androidx.compose.material3.CardKt;
import androidx.compose.material3.MaterialTheme$Values;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.Composer$Companion;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.GapComposer;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.NeverEqualPolicy;
import androidx.compose.runtime.OpaqueKey;
import androidx.compose.runtime.Recomposer$$ExternalSyntheticLambda6;
import androidx.compose.runtime.StaticProvidableCompositionLocal;
import androidx.compose.runtime.Updater;
import androidx.compose.runtime.internal.PersistentCompositionLocalHashMap;
import androidx.compose.ui.AbsoluteAlignment;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Alignment$Companion;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.Modifier$Companion;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.node.ComposeUiNode$Companion;
import androidx.compose.ui.node.LayoutNode$Companion$Constructor$1;
import androidx.compose.ui.platform.AndroidCompositionLocals_androidKt;
import androidx.compose.ui.text.TextStyle;
import androidx.compose.ui.text.input.KeyboardType;
import androidx.compose.ui.unit.DpKt;
import androidx.datastore.core.SimpleActor$$ExternalSyntheticLambda0;

import com.calrivik.cast.R;
import com.calrivik.cast.domain.CastDevice;
import com.calrivik.cast.platform.CastActions;
import com.calrivik.cast.platform.CastUiState;
import com.calrivik.cast.platform.PickerActions;
import com.calrivik.library.ui.IconsKt;

import java.util.Arrays;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.math.MathKt;

/**
 * One lambda class serves two composable bodies, chosen by the class id: 0 draws the pair-code
 * card, any other id draws the device list. The meaning of the captured fields depends on that id.
 */
public final class CastPairCodeCardKt$$ExternalSyntheticLambda0 implements Function3 {
    public final byte $r8$classId;
    public final CastUiState f$0;
    public final CastActions f$1;
    public final Object f$2;

    public CastPairCodeCardKt$$ExternalSyntheticLambda0(CastUiState castUiState, CastActions castActions, Object captured, byte classId) {
        this.$r8$classId = classId;
        this.f$0 = castUiState;
        this.f$1 = castActions;
        this.f$2 = captured;
    }

    @Override
    public final Object invoke(Object receiver, Object composerObject, Object flags) {
        byte classId = this.$r8$classId;
        Unit unit = Unit.INSTANCE;
        NeverEqualPolicy empty = Composer$Companion.Empty;
        Object captured = this.f$2;
        CastActions actions = this.f$1;
        CastUiState castUiState = this.f$0;
        switch (classId) {
            case 0: {
                // Card content: title, hint, attempt warning, code field and submit button
                MutableState codeState = (MutableState) captured;
                int changed = (Integer) flags;
                // Bits 0x11 of the flags decide whether the body may be skipped. The value 16
                // means nothing changed, so the body runs only when something did change or when
                // bit 1 forces it.
                boolean mayRun = (changed & 0x11) != 16;
                int forceFlag = changed & 1;
                GapComposer composer = (GapComposer) composerObject;
                if (composer.shouldExecute(forceFlag, mayRun)) {
                    OpaqueKey invocation = ComposerKt.invocation;
                    Modifier padding = SpacerKt.padding_3ABfNKs(Modifier.Companion_2, 16.0F);
                    Arrangement$$ExternalSyntheticLambda0 alignmentLambda = new Arrangement$$ExternalSyntheticLambda0((byte) 0);
                    Arrangement$SpacedAligned spacing = new Arrangement$SpacedAligned(12.0F, alignmentLambda);
                    Alignment.Companion_2.getClass();
                    ColumnMeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(spacing, Alignment$Companion.Start,
                            composer, 6);
                    int compositeKeyHash = Long.hashCode(composer.compositeKeyHashCode);
                    PersistentCompositionLocalHashMap localMap = composer.currentCompositionLocalScope();
                    Modifier materialized = AbsoluteAlignment.materializeModifier(composer, padding);
                    ComposeUiNode.Companion_2.getClass();
                    LayoutNode$Companion$Constructor$1 constructor = ComposeUiNode$Companion.Constructor;
                    // The node is created on first composition and reused afterwards. Its measure
                    // policy, locals, key hash and modifier are then applied in this order.
                    composer.startReusableNode();
                    if (composer.inserting) {
                        composer.createNode(constructor);
                    } else {
                        composer.useNode();
                    }
                    Updater.set_impl(composer, columnMeasurePolicy, ComposeUiNode$Companion.SetMeasurePolicy);
                    Updater.set_impl(composer, localMap, ComposeUiNode$Companion.SetResolvedCompositionLocals);
                    Updater.set_impl(composer, compositeKeyHash, ComposeUiNode$Companion.SetCompositeKeyHash);
                    Updater.reconcile_impl(composer, ComposeUiNode$Companion.ApplyOnDeactivatedNodeAssertion);
                    Updater.set_impl(composer, materialized, ComposeUiNode$Companion.SetModifier);
                    CastDevice connectedDevice = castUiState.connectedDevice;
                    int pairAttemptsLeft = castUiState.pairAttemptsLeft;
                    String friendlyName;
                    // A missing device or a missing name both fall back to an empty name, so the
                    // title still formats.
                    if (connectedDevice == null || (friendlyName = connectedDevice.friendlyName) == null) {
                        friendlyName = "";
                    }
                    IconsKt.Text__4IGK_g(DpKt.stringResource(R.string.cast_pair_title, new Object[]{friendlyName},
                            composer), null, 0L, 0L, 0L, 0L, 0, false, 0, 0,
                            CardKt.getTypography(composer).titleMedium, composer, 0, 65534);
                    String hint = DpKt.stringResource(R.string.cast_pair_hint, composer);
                    TextStyle bodyMedium = CardKt.getTypography(composer).bodyMedium;
                    StaticProvidableCompositionLocal localMaterialTheme = MaterialThemeKt._localMaterialTheme;
                    IconsKt.Text__4IGK_g(hint, null,
                            ((MaterialTheme$Values) composer.consume(localMaterialTheme)).colorScheme.onSurfaceVariant, 0L, 0L,
                            0L, 0, false, 0, 0, bodyMedium, composer, 0, 65530);
                    if (castUiState.pairCodeChanged) {
                        composer.startReplaceGroup(81294975);
                        String newCode = DpKt.stringResource(R.string.cast_pair_new_code, composer);
                        TextStyle errorStyle = CardKt.getTypography(composer).bodyMedium;
                        IconsKt.Text__4IGK_g(newCode, null,
                                ((MaterialTheme$Values) composer.consume(localMaterialTheme)).colorScheme.error, 0L, 0L, 0L, 0,
                                false, 0, 0, errorStyle, composer, 0, 65530);
                        composer.end(false);
                    } else if (1 <= pairAttemptsLeft && pairAttemptsLeft < 3) {
                        // Warn only when few attempts remain
                        composer.startReplaceGroup(81610121);
                        Object[] formatArgs = {pairAttemptsLeft};
                        // The plural form is chosen from pairAttemptsLeft, and the same number is
                        // passed as the format argument. For example, 1 gives the singular form
                        // showing "1".
                        String attempts = ((Resources) composer.consume(AndroidCompositionLocals_androidKt.LocalResources))
                                .getQuantityString(R.plurals.cast_pair_attempts, pairAttemptsLeft,
                                Arrays.copyOf(formatArgs, 1));
                        TextStyle errorStyle = CardKt.getTypography(composer).bodyMedium;
                        IconsKt.Text__4IGK_g(attempts, null,
                                ((MaterialTheme$Values) composer.consume(localMaterialTheme)).colorScheme.error, 0L, 0L, 0L, 0,
                                false, 0, 0, errorStyle, composer, 0, 65530);
                        composer.end(false);
                    } else {
                        // This empty group keeps the group structure the same in all three
                        // branches, so switching between them replaces the group instead of
                        // shifting its siblings.
                        composer.startReplaceGroup(81973813);
                        composer.end(false);
                    }
                    String code = (String) codeState.getValue();
                    Object keyboardCompanion = KeyboardOptions.Companion;
                    KeyboardType.Companion.getClass();
                    KeyboardOptions keyboardOptions = new KeyboardOptions(8, 123);
                    FillElement fieldWidth = SizeKt.FillWholeMaxWidth;
                    Object onValueChange = composer.rememberedValue();
                    Composer.Companion_2.getClass();
                    // The input filter is remembered only once. It captures just codeState, which
                    // stays the same object for the life of the card.
                    if (onValueChange == empty) {
                        onValueChange = new CastPairCodeCardKt$$ExternalSyntheticLambda2(codeState, (byte) 0);
                        composer.updateRememberedValue(onValueChange);
                    }
                    IconsKt.OutlinedTextField(code, (Function1) onValueChange, fieldWidth, false, null,
                            CastScreenKt.lambda$810582279, null, keyboardOptions, null, true, 0, 0, null, null, composer,
                            1573296);
                    // The code is valid when it has exactly six digits
                    String currentCode = (String) codeState.getValue();
                    // The length check runs first and the loop stops at the first bad character.
                    // An empty or five-digit code is invalid without scanning.
                    boolean isValidCode = currentCode.length() == 6;
                    for (int index = 0; isValidCode && index < currentCode.length(); index++) {
                        char charAt = currentCode.charAt(index);
                        // ':' is the character right after '9', so this test rejects anything
                        // outside '0'..'9'. For example "12a456" fails here, while "123456"
                        // passes.
                        if ('0' > charAt || charAt >= ':') {
                            isValidCode = false;
                        }
                    }
                    FillElement buttonWidth = SizeKt.FillWholeMaxWidth;
                    // The submit handler is rebuilt when the actions instance changes, so a click
                    // always reaches the current actions.
                    boolean changedInstance = composer.changedInstance(actions);
                    Object onClick = composer.rememberedValue();
                    if (changedInstance || onClick == empty) {
                        onClick = new Recomposer$$ExternalSyntheticLambda6(actions, codeState, (byte) 20);
                        composer.updateRememberedValue(onClick);
                    }
                    // The button is enabled only for a valid six-digit code. The handler itself
                    // does not check the code again.
                    IconsKt.Button((Function0) onClick, buttonWidth, isValidCode, null, null, null, null,
                            CastScreenKt.lambda$1790747164, composer, 100663344, 248);
                    // This closes the reusable column node opened above. Every child must be
                    // emitted before this point.
                    composer.end(true);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
            default: {
                // Scaffold content: device list
                PickerActions pickerActions = (PickerActions) actions;
                Function0 function = (Function0) captured;
                PaddingValues paddingValues = (PaddingValues) receiver;
                GapComposer composer = (GapComposer) composerObject;
                int changed = (Integer) flags;
                // When the caller gives no state for the padding, it is compared here. 4 marks it
                // as changed and 2 as unchanged.
                if ((changed & 6) == 0) {
                    changed |= composer.changed(paddingValues) ? 4 : 2;
                }
                // Bits 0x13 equal to 18 means the padding and the other inputs are unchanged, so
                // the list body can be skipped.
                boolean mayRun = (changed & 0x13) != 18;
                int forceFlag = 1 & changed;
                if (composer.shouldExecute(forceFlag, mayRun)) {
                    OpaqueKey invocation = ComposerKt.invocation;
                    Modifier$Companion companion = Modifier.Companion_2;
                    FillElement fillElement = SizeKt.FillWholeMaxSize;
                    companion.then(fillElement);
                    // The scaffold padding is applied outside the list, and the fixed 16/12
                    // content padding is applied inside it.
                    Modifier listModifier = SpacerKt.padding(fillElement, paddingValues);
                    PaddingValuesImpl contentPadding = new PaddingValuesImpl(16.0F, 12.0F, 16.0F, 12.0F);
                    Arrangement$$ExternalSyntheticLambda0 alignmentLambda = new Arrangement$$ExternalSyntheticLambda0((byte) 0);
                    Arrangement$SpacedAligned spacing = new Arrangement$SpacedAligned(12.0F, alignmentLambda);
                    // Non-short-circuit '|' is used so that every changed() call runs and records
                    // its slot. The list content is rebuilt when any of the three inputs changes.
                    boolean inputsChanged = composer.changedInstance(castUiState) | composer.changedInstance(pickerActions)
                            | composer.changed(function);
                    Object content = composer.rememberedValue();
                    Composer.Companion_2.getClass();
                    if (inputsChanged || content == empty) {
                        content = new SimpleActor$$ExternalSyntheticLambda0(castUiState, pickerActions, function, (byte) 17);
                        composer.updateRememberedValue(content);
                    }
                    MathKt.LazyColumn(listModifier, null, contentPadding, spacing, null, null, false, null, (Function1) content,
                            composer, 24960);
                } else {
                    composer.skipToGroupEnd();
                }
                return unit;
            }
        }
    }
}
