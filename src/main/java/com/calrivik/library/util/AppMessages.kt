package com.calrivik.library.util

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.Toast

/** Short messages shown to the user, from any thread. */
object AppMessages {
    /** Set once by the application's first screen or service. */
    var context: Context? = null

    /**
     * Returns silently while no context has been set, so messages sent before then are dropped.
     */
    fun show(message: String) {
        val context = context ?: return
        // Posting to the main looper lets callers on any thread show a toast.
        Handler(Looper.getMainLooper()).post { Toast.makeText(context, message, Toast.LENGTH_LONG).show() }
    }
}
