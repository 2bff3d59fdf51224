package com.calrivik.cast.platform

import com.calrivik.cast.protocol.PlaybackState

/** The TV's PLAYBACK_STATE, handed to [CastController.onTvPlaybackState] during a served session. */
data class TvPlaybackState(val state: PlaybackState)
