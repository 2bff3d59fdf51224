/*
 * Builds the Cast screen's state and carries out its actions. CastController's session and
 * mirroring flows and the discovery manager's devices and scan flag are combined into one
 * CastUiState, which the screen collects. Actions go straight to the discovery manager or
 * CastController, except those that open another activity, which go through launch.
 */
package com.calrivik.cast.platform

import android.app.Application
import android.content.ActivityNotFoundException
import android.content.Intent
import android.provider.Settings
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.viewModelScope
import com.calrivik.cast.R
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.platform.discovery.CastDiscoveryManager
import com.calrivik.cast.platform.mirror.MirrorConsentActivity
import com.calrivik.library.util.AppMessages
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.stateIn

/** The Cast screen's state, built from [CastController]'s session and the TVs found on the network. */
class CastViewModel(application: Application) : AndroidViewModel(application), CastActions {
    private val app get() = getApplication<Application>()
    /**
     * Reuses the manager stored in CastController.discoveryManager and creates and stores one only
     * when none is set, so every view model built after that shares the same scanner.
     */
    private val discovery = CastController.discoveryManager
        ?: CastDiscoveryManager(application).also { CastController.discoveryManager = it }

    /**
     * The session and mirroring flows are first paired into triples so the state below combines
     * four flows, each triple destructured in the lambda.
     */
    private val session = combine(CastController.sessionState, CastController.device, CastController.isConnecting) { s, d, c -> Triple(s, d, c) }
    private val mirror = combine(CastController.mirrorPhase, CastController.mirrorFailure, CastController.degradation) { p, f, d -> Triple(p, f, d) }

    /**
     * Eagerly starts collecting at once and holds a default CastUiState until every combined flow
     * has given a first value.
     */
    val state: StateFlow<CastUiState> = combine(discovery.devices, discovery.isScanning, session, mirror) { devices, scanning, (s, device, connecting), (phase, failure, degradation) ->
        CastUiState(
            devices = devices,
            isScanning = scanning,
            connection = when {
                // The connecting flag wins over the phase: with isConnecting true and the phase
                // Paired, the screen shows Connecting, not Connected.
                connecting || s.phase == ClientPhase.Connecting -> CastConnection.Connecting
                s.phase == ClientPhase.AwaitingCode -> CastConnection.AwaitingCode
                // Both Paired and Streaming count as Connected; Idle and any other phase fall to
                // Idle.
                s.phase == ClientPhase.Paired || s.phase == ClientPhase.Streaming -> CastConnection.Connected
                s.phase == ClientPhase.Failed -> CastConnection.Failed
                else -> CastConnection.Idle
            },
            connectedDevice = device,
            pairAttemptsLeft = s.attemptsLeft,
            pairCodeChanged = s.codeChanged,
            mirrorPhase = phase,
            mirrorFailure = failure,
            degradation = degradation,
        )
    }.stateIn(viewModelScope, SharingStarted.Eagerly, CastUiState())

    override fun startScan() = discovery.startScan()

    override fun connect(device: CastDevice) = CastController.connect(app, device, true)

    override fun submitPairCode(code: String) = CastController.submitPairCode(app, code)

    override fun disconnect() = CastController.disconnect(app)

    override fun openLocalNetworkSettings() = launch(Intent(Settings.ACTION_WIFI_SETTINGS))

    /** Screen capture needs the user's consent first; MirrorConsentActivity asks for it. */
    override fun startMirroring() = launch(MirrorConsentActivity.intent(app))

    override fun stopMirroring() = CastController.stopMirroring(app)

    /**
     * The application context is not an activity, so FLAG_ACTIVITY_NEW_TASK is needed to start one
     * from it; with no activity to handle the intent, the user sees the no_app_found message
     * instead.
     */
    private fun launch(intent: Intent) {
        try {
            app.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (_: ActivityNotFoundException) {
            AppMessages.show(app.getString(R.string.no_app_found))
        }
    }
}
