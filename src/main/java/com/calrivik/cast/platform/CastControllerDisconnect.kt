/*
 * Ends work with a receiver in two ways: disconnectSession closes the whole session and stops the
 * service, while stopMirroringSession stops only mirroring and keeps the session. Both send on the
 * socket while holding the controller mutex.
 */
package com.calrivik.cast.platform

import android.content.Context
import com.calrivik.cast.domain.ClientPhase
import com.calrivik.cast.domain.ClientState
import com.calrivik.cast.protocol.Bye
import com.calrivik.cast.service.CastService
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.sync.withLock

/** Ends the session from our side: sends `Bye`, tears down and stops the service. */
internal suspend fun disconnectSession(context: Context) {
    CastController.client?.let { client ->
        CastController.mutex.withLock {
            // A failed Bye send is swallowed so teardown and the service stop still run.
            runCatching { client.socket.send(Bye("user disconnected")) }
        }
    }
    CastController.teardown(false)
    CastService.stop(context)
}

/**
 * Stops capturing only; the session survives.
 */
internal suspend fun stopMirroringSession(context: Context) {
    CastController.endContentSession(0)
    // The content-ended message is sent only when both a proxy and a client exist.
    if (CastController.proxy != null) {
        val client = CastController.client
        if (client != null) {
            CastController.mutex.withLock { client.sendContentEnded() }
        }
    }
    CastController.stopEngine()
    CastController._mirrorPhase.value = MirrorPhase.Idle
    // Only Streaming falls back to Paired; any other phase, such as AwaitingCode, is left
    // unchanged.
    CastController._sessionState.update { state ->
        if (state.phase == ClientPhase.Streaming) state.copy(phase = ClientPhase.Paired) else state
    }
    CastService.stopMirroring(context)
}
