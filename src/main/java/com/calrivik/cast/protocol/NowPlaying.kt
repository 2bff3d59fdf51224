package com.calrivik.cast.protocol

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/** Describes the audio that is currently playing, with its lyrics. */
@Serializable @SerialName("NOW_PLAYING") data class NowPlaying(val resourceId: String = "", val title: String = "", val author: String = "", val album: String = "", val artworkResourceId: String = "", val lyrics: List<String> = emptyList(), val plainLyrics: String = "") : ControlMessage
