package com.calrivik.cast.platform

/** The TV's answer to CONTENT_SESSION: accepted, or refused with the TV's [Refused.detail]. */
sealed interface ContentOutcome {
    /**
     * MirrorClient also gives Refused with an empty detail when the reply is not CONTENT_READY.
     */
    data object Accepted : ContentOutcome

    data class Refused(val detail: String) : ContentOutcome
}
