@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS", "UNCHECKED_CAST")

package androidx.datastore.core

import android.app.Activity
import android.os.Bundle
import android.os.Message
import android.util.Log

import androidx.compose.foundation.text.input.internal.CursorAnimationState
import androidx.compose.material3.`SnackbarHostKt$SnackbarHost$1$1`
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.ComposeLifecycleOwner
import androidx.navigation3.scene.DialogScene

import com.calrivik.cast.platform.CastConnection
import com.calrivik.cast.platform.CastPickerActivity
import com.calrivik.cast.platform.CastUiState
import com.calrivik.cast.platform.MediaProxyServer
import com.calrivik.cast.protocol.PlaybackState
import com.calrivik.cast.service.ContentCastService

import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.net.Socket

import javax.net.ssl.SSLSocket

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * One suspend lambda type serves several unrelated bodies, chosen by classId. subject is the value
 * passed to invoke and startState is captured when the lambda is built.
 */
class `DataStoreImpl$data$1$3`(var subject: Any?, val startState: Any?, completion: Continuation<*>?, val classId: Byte) : SuspendLambda(2, completion as Continuation<Any?>?), Function2<Any?, Any?, Any?> {

    constructor(startState: Any?, completion: Continuation<*>?, classId: Byte) : this(null, startState, completion, classId)

    /**
     * For ids 0 and 1 the invoked value becomes the new subject. Any other id keeps the captured
     * subject and ignores value.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return when (classId.toInt()) {
            0 -> `DataStoreImpl$data$1$3`(value, startState, completion, 0)
            1 -> `DataStoreImpl$data$1$3`(value, startState, completion, 1)
            else -> `DataStoreImpl$data$1$3`(subject, startState, completion, classId)
        }
    }

    /**
     * Each call runs a fresh instance from create, so the fields of this one are never changed.
     */
    override fun invoke(value: Any?, completion: Any?): Any? {
        return (create(value, completion as Continuation<*>) as `DataStoreImpl$data$1$3`).invokeSuspend(Result.success(Unit))
    }

    public override fun invokeSuspend(result: Result<Any?>): Any? {
        when (classId.toInt()) {
            0 -> {
                result.getOrThrow()
                // startState is cast only when the current state is Data. For example, current
                // version 3 with start 5 gives true, and 6 with 5 gives false.
                val currentState = subject as State<*>
                // True only when the current state is data that is not newer than the start state
                return if (currentState !is Data<*> || currentState.version > (startState as Data<*>).version) false else true
            }
            1 -> {
                result.getOrThrow()
                val scope = subject as CoroutineScope
                val state = startState as CursorAnimationState
                // The old job is taken out first so the launched block can receive it as lastJob.
                val lastJob = state.animationJob.getAndSet(null) as Job?
                val endingJob = scope.launch(
                    block = `SnackbarHostKt$SnackbarHost$1$1`(
                        lastJob,
                        state,
                        null,
                        16
                    ) as suspend CoroutineScope.() -> Unit
                )
                // Install the new job unless another one got there first
                var installed = true
                // compareAndSet fails only while the slot is non-null. If the slot was cleared in
                // between, the loop retries. If another job holds it, the result is false.
                while (!state.animationJob.compareAndSet(null, endingJob)) {
                    if (state.animationJob.get() != null) {
                        installed = false
                        break
                    }
                }
                return installed
            }

            2 -> {
                result.getOrThrow()
                val lifecycleOwner = subject as ComposeLifecycleOwner
                lifecycleOwner.maxLifecycleState = startState as Lifecycle.State
                lifecycleOwner.updateLifecycleState()
                return kotlin.Unit
            }
            3 -> {
                result.getOrThrow()
                val list = subject as ArrayList<DialogScene<out Any>>
                val list2 = startState as SnapshotStateList<DialogScene<out Any>>

                // Only scenes whose key is not yet in list2 are appended, in list order. A second
                // element with the same key is skipped because the first one was already added.
                for (element in list) {
                    if (list2.map { it.key }.none { it == element.key }) {
                        list2.add(element)
                    }
                }
                return kotlin.Unit
            }
            4 -> {
                result.getOrThrow()
                val activity = subject as CastPickerActivity
                // The activity finishes with RESULT_OK only once the connection is Connected. Any
                // other state leaves it open.
                if ((startState as MutableState<CastUiState>).value.connection == CastConnection.Connected) {
                    activity.setResult(Activity.RESULT_OK)
                    activity.finish()
                }
                return kotlin.Unit
            }
            5 -> {
                result.getOrThrow()
                val server = subject as MediaProxyServer
                val socket = startState as Socket
                val active = server.connections
                val open = server.live
                var sslSocket: SSLSocket? = null
                try {
                    // A 30,000 ms read timeout makes a silent client raise an exception, which
                    // ends the handler through the finally block.
                    socket.soTimeout = 30_000
                    // Disables Nagle's algorithm so small responses are sent without delay.
                    socket.tcpNoDelay = true
                    val tls = server.tls
                    // When tls is null no request is read, and the finally block just closes the
                    // socket.
                    if (tls != null) {
                        // autoClose is true, so closing the wrapped socket also closes the raw
                        // one. useClientMode false makes this end act as the TLS server.
                        val wrapped = tls.createSocket(socket, socket.inetAddress?.hostAddress, socket.port, true) as SSLSocket
                        wrapped.useClientMode = false
                        // Limits the socket to TLS 1.2 and 1.3 when it supports them. If it
                        // supports neither, the default protocols stay enabled.
                        val intended = wrapped.supportedProtocols
                            .filter { it == "TLSv1.2" || it == "TLSv1.3" }
                        if (intended.isNotEmpty()) wrapped.enabledProtocols = intended.toTypedArray()
                        sslSocket = wrapped

                        // Streams are wrapped only if they are not already buffered. 8 * 1024
                        // gives an 8192-byte buffer.
                        val input = sslSocket.getInputStream().let {
                            if (it is BufferedInputStream) it
                            else BufferedInputStream(
                                it,
                                8 * 1024
                            )
                        }
                        val output = sslSocket.getOutputStream().let {
                            if (it is BufferedOutputStream) it
                            else BufferedOutputStream(
                                it,
                                8 * 1024
                            )
                        }

                        // Keep serving requests while the exchange allows reusing the connection
                        while (true) {
                            val ack = server.exchange.serve(input, output)
                            MediaProxyServer.report(ack.outcome, socket)
                            if (!(ack.reusable)) break
                        }
                    }
                } catch (e: Exception) {
                    // Any exception, including a read timeout, ends the connection. Only the
                    // exception's class name is logged.
                    Log.d("MediaProxyServer", "connection from ${socket.inetAddress?.hostAddress} ended: ${e.javaClass.simpleName}")
                } finally {
                    // Cleanup runs on every exit. Each close is inside runCatching so a failing
                    // close cannot skip the decrement.
                    open.remove(socket)
                    runCatching { sslSocket?.close() }
                    runCatching { socket.close() }
                    active.decrementAndGet()
                }
                return kotlin.Unit
            }
            else -> {
                result.getOrThrow()
                val service = subject as ContentCastService
                val playbackState = startState as PlaybackState
                // The playback fields are copied under fixed key names, which must match what
                // reads message 11.
                service.send(Message.obtain(null, 11).apply {
                    data = Bundle().apply {
                        putLong("positionMs", playbackState.positionMs)
                        putLong("durationMs", playbackState.durationMs)
                        putBoolean("playing", playbackState.playing)
                        putBoolean("buffering", playbackState.buffering)
                        putFloat("speed", playbackState.speed)
                        putFloat("volume", playbackState.volume)
                        putBoolean("hasNext", playbackState.hasNext)
                        putBoolean("hasPrevious", playbackState.hasPrevious)
                        putBoolean("ended", playbackState.ended)
                    }
                })
                return kotlin.Unit
            }
        }
    }
}
