package com.calrivik.cast.platform

/** What [CastController.startServedSession] reports to the app that asked for the session. */
sealed interface ContentSessionResult {
    /** The TV plays the content; [receiverName] names it. */
    data class Serving(val receiverName: String, val smallScreen: Boolean) : ContentSessionResult

    /** Nothing is served; [reason] is the end code also given to onContentSessionEnded (4: failure). */
    data class Failed(val reason: Int) : ContentSessionResult
}
