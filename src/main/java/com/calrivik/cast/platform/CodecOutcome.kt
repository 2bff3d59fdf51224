package com.calrivik.cast.platform

import com.calrivik.cast.protocol.CodecSelection

/** The outcome of [CastController.chooseCodec]: the codec to stream, or why none can be used. */
sealed interface CodecOutcome {
    /**
     * Holds only the Chosen case, so a Chosen outcome always carries a codec.
     */
    data class Chosen(val selection: CodecSelection.Chosen) : CodecOutcome

    /** [message] is shown to the user as the mirror failure. */
    data class Refused(val message: String) : CodecOutcome
}
