/*
 * Connects to a receiver by resetting any earlier session, publishing the new device with a
 * Connecting state, checking its protocol version and opening the control channel. A MirrorClient
 * is then built over that socket with the sender id and this device's stored pairing bytes, and
 * its handshake runs under the controller mutex. The outcome decides the next state: Paired hands
 * off to onPaired, NeedsCode moves to AwaitingCode, and Failed goes to fail.
 */
package com.calrivik.cast.platform

import android.content.Context
import android.content.Intent
import android.util.Log
import com.calrivik.cast.R
import com.calrivik.cast.domain.CastDevice
import com.calrivik.cast.domain.ClientFailure
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.domain.ClientState
import com.calrivik.cast.platform.mirror.MirrorPreferences
import com.calrivik.cast.service.CastService
import com.calrivik.library.util.AppMessages
import com.calrivik.library.util.DataStoreUtils
import kotlinx.coroutines.sync.withLock

/**
 * Opens the control channel to a receiver, starts the service and runs the handshake.
 */
internal suspend fun connectSession(device: CastDevice, context: Context, thenMirror: Boolean) {
    val preferences = MirrorPreferences
    // Teardown runs first so the previous session is gone before the new device and Connecting
    // state are published.
    CastController.teardown(false)
    CastController._device.value = device
    CastController._isConnecting.value = true
    CastController._sessionState.value = ClientState(phase = ClientPhase.Connecting)

    // Only versions 0 and 7 pass; a device reporting 5, for example, goes to fail with
    // VersionMismatch before any socket is opened.
    if (device.protocolVersion != 0 && device.protocolVersion != 7) {
        CastController.fail(context, ClientFailure.VersionMismatch)
        return
    }
    // A connect error does not go through fail; the device, connecting flag and state are reset by
    // hand and a message naming the device is shown.
    val socket = try {
        ControlChannel(device.host, device.port).also { it.connect() }
    } catch (e: Exception) {
        Log.w("CastController", "could not open a control channel to ${device.host}:${device.port}", e)
        CastController._isConnecting.value = false
        CastController._device.value = null
        CastController._sessionState.value = ClientState()
        AppMessages.show(context.getString(R.string.cast_connect_failed, device.friendlyName))
        return
    }
    CastController.socket = socket
    preferences.setTarget(context, device)

    // Pairing bytes are read per device under the key "cast_paired_" plus the device id.
    val client = MirrorClient(socket, preferences.senderId(context), DataStoreUtils.getInstance(context).getByteArrayAwait("cast_paired_${device.id}"))
    CastController.client = client
    val intent = Intent(context, CastService::class.java)
    try {
        context.startForegroundService(intent)
    } catch (e: Exception) {
    }

    // The handshake holds the shared mutex so it cannot interleave with other socket sends, such
    // as the Bye in disconnectSession.
    val outcome = CastController.mutex.withLock { client.begin() }
    when (outcome) {
        is HandshakeOutcome.Paired -> CastController.onPaired(context, device, client, outcome.deviceKey, thenMirror)
        is HandshakeOutcome.NeedsCode -> {
            CastController._sessionState.value = ClientState(
                phase = ClientPhase.AwaitingCode,
                receiverName = client.receiverName,
                attemptsLeft = outcome.attemptsLeft,
            )
            // The connecting flag drops while the session stays open, waiting for a code.
            CastController._isConnecting.value = false
        }
        is HandshakeOutcome.Failed -> CastController.fail(context, outcome.reason)
        is HandshakeOutcome.Ready -> {
        }
    }
}
