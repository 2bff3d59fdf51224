package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;

/**
 * Video codecs a stream may use, with the name shown to the user and the MIME type the platform
 * codecs are looked up by.
 */
public enum VideoCodec {
	Av1("AV1", "video/av01"),
	Hevc("HEVC", "video/hevc");

	public static final VideoCodec$Companion Companion = new VideoCodec$Companion();
	public static final Lazy $cachedSerializer$delegate;

	static {
		$cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerFactory((byte) 17));
	}

	public final String label;
	public final String mimeType;

	VideoCodec(String label, String mimeType) {
		this.label = label;
		this.mimeType = mimeType;
	}

}
