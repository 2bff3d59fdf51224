package com.calrivik.cast.protocol

/**
 * What happened to a media-byte range. [Served] is a complete resource. [Truncated]
 * is a short read (byte count below the expected length). [Rejected] is a failed
 * request, distinct from a dropped stream.
 */
sealed interface ExchangeOutcome {
    /** A complete resource served. */
    data class Served(val resourceId: String, val range: RangeSpec, val bytes: Long) : ExchangeOutcome

    /** A request that could not be served at all. */
    data class Rejected(val detail: String, val status: Int) : ExchangeOutcome {
        /**
         * Combines both fields the generated equals compares, so equal rejections hash alike;
         * status 404 contributes 404 * 31.
         */
        override fun hashCode(): Int = status.hashCode() * 31 + detail.hashCode()

        /**
         * Lists status before detail, unlike constructor order.
         */
        override fun toString(): String = "Rejected(status=$status, detail=$detail)"
    }

    /** A short (truncated) read. */
    data class Truncated(val resourceId: String, val expected: Long, val actual: Long) : ExchangeOutcome
}
