package com.calrivik.cast.protocol

import kotlinx.serialization.Serializable

/**
 * One timed line of a synced-lyrics track: the line begins at [atMs] media-ms into
 * the track and displays its [text].
 */
@Serializable
data class LyricLine(val atMs: Long, val text: String)
