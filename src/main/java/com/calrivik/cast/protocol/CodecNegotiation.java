/*
 * Holds only a static list named PREFERENCE with two video codecs, Av1 first and then Hevc.
 */
package com.calrivik.cast.protocol;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class CodecNegotiation {
	public static final List<VideoCodec> PREFERENCE = CollectionsKt.listOf(new VideoCodec[]{VideoCodec.Av1, VideoCodec.Hevc});
}
