package com.calrivik.cast.platform

import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.platform.mirror.MirrorDegradation

/** Where the connection to a TV stands, as the Cast screen shows it. */
enum class CastConnection { Idle, Connecting, AwaitingCode, Connected, Failed }

/** What the Cast screen shows: the found TVs, the session with one of them and its mirroring. */
data class CastUiState(
    @JvmField val devices: List<CastDevice> = emptyList(),
    @JvmField val isScanning: Boolean = false,
    @JvmField val connection: CastConnection = CastConnection.Idle,
    @JvmField val connectedDevice: CastDevice? = null,
    @JvmField val pairAttemptsLeft: Int = 0,
    @JvmField val pairCodeChanged: Boolean = false,
    @JvmField val mirrorPhase: MirrorPhase = MirrorPhase.Idle,
    @JvmField val mirrorFailure: String? = null,
    @JvmField val degradation: MirrorDegradation = MirrorDegradation(false, false),
)

/** The Cast screen's actions. */
interface CastActions {
    fun startScan()
    fun connect(device: CastDevice)
    fun submitPairCode(code: String)
    fun disconnect()
    /**
     * CastViewModel opens the system Wi-Fi settings here, and shows a message when no app can
     * handle that.
     */
    fun openLocalNetworkSettings()
    /**
     * The mirroring actions do nothing by default, so implementations without mirroring need not
     * override them.
     */
    fun startMirroring() {}
    fun stopMirroring() {}
}
