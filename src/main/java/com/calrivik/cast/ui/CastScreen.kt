/*
 * Builds the Cast picker in Compose from a CastUiState and routes the user's taps to CastActions.
 * CastPickerContent puts an app scaffold around content whose list is filled by deviceList with
 * items chosen by the connection state. That list holds a pair-code card while AwaitingCode, a row
 * per TV, a mirroring card once Connected, and disconnect whenever the state is not Idle. Each
 * composable takes the Composer and changed flags itself and runs its body through emit with a
 * restart object holding its arguments, so recomposition re-enters it with the same values. The
 * top-level CastPickerContent supplies the current composer for ordinary Kotlin callers.
 */
@file:JvmName("CastScreen")

package com.calrivik.cast.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.internal.composableLambdaInstance
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import com.calrivik.cast.R
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.platform.CastActions
import com.calrivik.cast.platform.CastConnection
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.MirrorPhase
import com.calrivik.library.ui.AppBarAlignment
import com.calrivik.library.ui.AppBarSize
import com.calrivik.library.ui.IconsKt
import com.calrivik.library.ui.IconsLambda
import com.calrivik.library.ui.cast
import com.calrivik.library.ui.emit

/**
 * The Cast screen: the TVs found on the network, pairing with one, mirroring to it. Its parts take
 * the composer and changed flags explicitly, as the restart lambdas beside them call them.
 */
object CastScreenKt {
    /** The pair-code field's label. */
    @JvmField val pairCodeLabel: @Composable () -> Unit = { Text(stringResource(R.string.cast_pair_code)) }

    /** The pair-code card's submit button. */
    @JvmField val pairSubmitLabel: @Composable RowScope.() -> Unit = { CastLabel(8)(null) }

    /** The scan action's icon. */
    @JvmField val scanIcon: @Composable () -> Unit = {
        val scan = stringResource(R.string.cast_scan)
        IconsLambda(Modifier.semantics { contentDescription = scan }, DpSize(24.dp, 24.dp), 0, 2)()
    }

    /** The local-network settings action. */
    @JvmField val settingsLabel: @Composable RowScope.() -> Unit = { CastLabel(5)(null) }

    /**
     * Turns a restart-style body object into a tracked composable lambda. Each key must stay
     * unique to its call site so the slot table matches it between passes.
     */
    private fun wrap(key: Int, block: Any) = composableLambdaInstance(key, true, block)

    /**
     * The whole screen under an app bar titled [title] (the app's name when null): the list that
     * [deviceList] builds, with a cancel action at its end when [onCancel] is given.
     */
    @JvmStatic
    fun CastPickerContent(state: CastUiState, actions: CastActions, title: String?, onCancel: (() -> Unit)?, modifier: Modifier?, composer: Composer, changed: Int): Unit =
        composer.emit(-1443800000, CastPickerRestart(state, actions, title, onCancel, modifier ?: Modifier, changed)) {
            // An empty title also falls back to the app's name. The five trailing nulls leave the
            // scroll behaviour, navigation icon, actions, floating button and bottom bar unset.
            IconsKt.AppScaffold(
                if (title.isNullOrEmpty()) stringResource(R.string.app_name) else title, modifier, AppBarAlignment.Start, AppBarSize.Small,
                wrap(-1443800001, CastScreenContent(state, actions, onCancel, 1)).cast(),
                null, null, null, null, null, currentComposer, 0,
            )
        }

    /** The device list's items: scan, the pair-code card, the TVs, mirroring, disconnect, settings and cancel. */
    @JvmStatic
    fun deviceList(state: CastUiState, actions: CastActions, onCancel: (() -> Unit)?): (LazyListScope) -> Unit = { list ->
        list.item(key = "scan", content = CastListItem(state, actions, 0).cast<@Composable LazyItemScope.() -> Unit>())
        if (state.connection == CastConnection.AwaitingCode) {
            // The code card exists only while the connection is AwaitingCode, so leaving that
            // state removes the item.
            list.item(key = "code", content = CastListItem(state, actions, 1).cast<@Composable LazyItemScope.() -> Unit>())
        }
        for (device in state.devices) {
            // Device ids are the item keys, so they must differ from each other and from the fixed
            // keys; Compose's lazy list rejects duplicate keys.
            list.item(key = device.id) {
                // A row is marked only when both conditions hold. For example, during AwaitingCode
                // a matching connectedDevice still shows no mark.
                val connected = state.connection == CastConnection.Connected && state.connectedDevice?.id == device.id
                CastDeviceRow(device, connected, { actions.connect(device) }, null, currentComposer, 0)
            }
        }
        if (state.connection == CastConnection.Connected) {
            // The mirroring card appears only while Connected, so no phase or failure is shown
            // during pairing.
            list.item(key = "mirror") { CastMirrorStatusCard(state, actions, null, currentComposer, 0) }
        }
        if (state.connection != CastConnection.Idle) {
            // Disconnect shows in every state but Idle, AwaitingCode included.
            list.item(key = "disconnect") {
                IconsKt.OutlinedButton(actions::disconnect, null, true, null, null, null, { CastLabel(0)(null) }, currentComposer, 0)
            }
        }
        list.item(key = "settings", content = CastSettingsItem(actions::openLocalNetworkSettings, 0).cast<@Composable LazyItemScope.() -> Unit>())
        if (onCancel != null) {
            // Cancel appears only when the caller passed onCancel.
            list.item(key = "cancel") {
                IconsKt.TextButton(onCancel, null, true, null, null, null, { CastLabel(9)(null) }, currentComposer, 0)
            }
        }
    }

    /** One TV: its name and address, its icon marking the connected one; a tap connects to it. */
    @JvmStatic
    fun CastDeviceRow(device: CastDevice, connected: Boolean, onClick: () -> Unit, modifier: Modifier?, composer: Composer, changed: Int): Unit =
        composer.emit(-1443800002, CastDeviceRowRestart(device, connected, onClick, modifier, changed)) {
            // The clickable modifier wraps the caller's, so the whole row is the tap target. The
            // two CastDeviceRowText objects differ only in their second argument and fill the
            // headline and supporting slots.
            IconsKt.ListItem(
                (modifier ?: Modifier).clickable(onClick = onClick), true,
                wrap(-1443800003, CastDeviceRowText(device, 1)).cast(),
                wrap(-1443800004, CastDeviceRowText(device, 0)).cast(),
                null, null, null, wrap(-1443800005, CastDeviceRowIcon(connected)).cast(), currentComposer, 0,
            )
        }

    /** The card asking for the code the TV shows. */
    @JvmStatic
    fun CastPairCodeCard(state: CastUiState, actions: CastActions, modifier: Modifier?, composer: Composer, changed: Int): Unit =
        composer.emit(-1443800006, CastCardRestart(state, actions, modifier, changed, 0)) {
            // remember keeps the typed code across recompositions of this group. It starts empty
            // and is handed to CastScreenContent together with the state and actions.
            val code = remember { mutableStateOf("") }
            // fillMaxWidth applies only when the caller passed no modifier; a given modifier
            // replaces it entirely.
            IconsKt.Card(
                modifier ?: Modifier.fillMaxWidth(), null, null, null,
                wrap(-1443800007, CastScreenContent(state, actions, code, 0)).cast(), currentComposer, 0,
            )
        }

    /** Mirroring on the connected TV: start it, its progress, stop it, or its failure with retry. */
    @JvmStatic
    fun CastMirrorStatusCard(state: CastUiState, actions: CastActions, modifier: Modifier?, composer: Composer, changed: Int): Unit =
        composer.emit(-1443800008, CastCardRestart(state, actions, modifier, changed, 1)) {
            // The branches are tried in order, so a failure wins over any phase: with
            // mirrorFailure set during Mirroring, the card offers retry, not stop. The audio
            // notice follows whichever branch ran.
            val body: @Composable ColumnScope.() -> Unit = {
                val c = currentComposer
                val inner = Modifier.padding(16.dp).fillMaxWidth()
                when {
                    state.mirrorFailure != null -> {
                        Notice(state.mirrorFailure, true, c, 0, 0)
                        IconsKt.Button(actions::startMirroring, inner, true, null, null, null, null, { CastLabel(4)(null) }, c, 0, 0)
                    }
                    // The zero colour, stroke width and track colour take Material's defaults
                    // inside the wrapper.
                    state.mirrorPhase == MirrorPhase.Negotiating ->
                        IconsKt.CircularProgressIndicator_tAjK0ZQ(Modifier.padding(16.dp), 0L, 0f, 0L, c, 0, 14)
                    state.mirrorPhase == MirrorPhase.Mirroring ->
                        IconsKt.OutlinedButton(actions::stopMirroring, inner, true, null, null, null, { CastLabel(6)(null) }, c, 0)
                    else -> IconsKt.Button(actions::startMirroring, inner, true, null, null, null, null, { CastLabel(7)(null) }, c, 0, 0)
                }
                if (state.degradation.audioUnavailable) Notice(stringResource(R.string.cast_mirror_tv_no_audio), false, c, 0, 2)
            }
            // Like the pair-code card, it fills the width only when no modifier is given.
            IconsKt.Card(modifier ?: Modifier.fillMaxWidth(), null, null, null, body, currentComposer, 0)
        }

    /** A line of text for the user, in the error colour when [isError] (false unless given: default bit 1). */
    @JvmStatic
    fun Notice(text: String, isError: Boolean, composer: Composer, changed: Int, default: Int): Unit =
        composer.emit(-1443800009, NoticeRestart(text, isError, changed, default)) {
            // Default bit 2 overrides isError. Notice(text, true, c, 0, 0) uses scheme.error,
            // while Notice(text, true, c, 0, 2) uses onSurfaceVariant.
            val scheme = MaterialTheme.colorScheme
            Text(
                text, Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
                color = if (isError && default and 2 == 0) scheme.error else scheme.onSurfaceVariant,
                style = MaterialTheme.typography.bodyMedium,
            )
        }
}

/** The Cast screen, for Kotlin callers. */
@Composable
fun CastPickerContent(state: CastUiState, actions: CastActions, title: String?, onCancel: (() -> Unit)?, modifier: Modifier = Modifier) =
    CastScreenKt.CastPickerContent(state, actions, title, onCancel, modifier, currentComposer, 0)
