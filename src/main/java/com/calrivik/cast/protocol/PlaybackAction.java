package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * What a PLAYBACK_COMMAND asks of the player; Seek (position in ms), Volume and Speed take
 * PlaybackCommand.value.
 */
public enum PlaybackAction {
	Play,
	Pause,
	Seek,
	Next,
	Previous,
	Stop,
	Volume,
	Speed;

	public static final PlaybackAction$Companion Companion = new PlaybackAction$Companion();
	public static final Lazy $cachedSerializer$delegate;

	static {
		$cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerFactory((byte) 19));
	}
}
