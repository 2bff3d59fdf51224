/*
 * Stand-in for the system's screen capture consent and its projection service, which Robolectric
 * lacks: the result the consent dialog gives when the user allows the capture, carrying the token
 * from which MediaProjectionManager makes the app's MediaProjection.
 */
package com.calrivik.stubs.device

import android.content.Intent
import android.media.projection.IMediaProjection
import android.media.projection.MediaProjectionManager
import android.os.Binder
import android.os.Bundle
import android.os.IInterface
import java.lang.reflect.Proxy

object ScreenCaptureStandIn {

    /** The consent dialog's result data when the user allows the capture. */
    fun allowed(): Intent {
        val binder = Binder()
        // Every boolean call here answers true and every int call 0, unlike a projection the
        // system issues.
        val projection = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IMediaProjection::class.java)) { _, method, _ ->
            when (method.returnType) {
                Boolean::class.javaPrimitiveType -> true
                Int::class.javaPrimitiveType -> 0
                else -> binder.takeIf { method.name == "asBinder" }
            }
        }
        binder.attachInterface(projection as IInterface, IMediaProjection::class.java.name)
        return Intent().putExtras(Bundle().apply { putBinder(MediaProjectionManager.EXTRA_MEDIA_PROJECTION, binder) })
    }
}
