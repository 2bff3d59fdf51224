package com.calrivik.cast.protocol

/**
 * Identifier of an encoded frame, ordered by its numeric value.
 */
@JvmInline
value class FrameId(val value: Long) : Comparable<FrameId> {
    /**
     * Numeric order, so FrameId(2) sorts before FrameId(10).
     */
    override fun compareTo(other: FrameId): Int = value.compareTo(other.value)

    override fun toString(): String = value.toString()

    companion object
}
