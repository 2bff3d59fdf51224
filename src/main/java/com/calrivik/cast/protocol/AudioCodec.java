/*
 * Enum with the single constant Opus; its serializer comes from a SerializerFactory behind a
 * PUBLICATION lazy, built on first use and reached through Companion.serializer.
 */
package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

public enum AudioCodec {
	Opus;

	public static final AudioCodec$Companion Companion = new AudioCodec$Companion();
	public static final Lazy $cachedSerializer$delegate;

	static {
		SerializerFactory serializerFactory = new SerializerFactory((byte) 16);
		$cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
	}

	private AudioCodec() {
	}
}
