/*
 * Immutable set of video limits for one codec: the codec plus a maximum width, height, frame rate
 * and bit rate. fit shrinks a frame size to the width and height caps. The six-argument
 * constructor is the entry point for CodecLimits$$serializer and checks that every field was
 * decoded. $childSerializers holds the lazy codec serializer that the serializer reads from slot
 * 0.
 */
package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.Pair;
import kotlin.LazyKt;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class CodecLimits {
	public static final CodecLimits$Companion Companion = new CodecLimits$Companion();
	public static final Lazy[] $childSerializers;
	public final VideoCodec codec;
	public final int maxWidth;
	public final int maxHeight;
	public final int maxFrameRate;
	public final int maxBitRate;

	static {
		SerializerFactory codecSerializerFactory = new SerializerFactory((byte) 17);
		// Slots follow the element indices; only the codec needs a looked-up serializer, so slots
		// 1 to 4 stay null.
		$childSerializers = new Lazy[]{LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, codecSerializerFactory), null, null, null, null};
	}

	public CodecLimits(final VideoCodec codec, final int maxWidth, final int maxHeight, final int maxFrameRate, final int maxBitRate) {
		this.codec = codec;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxFrameRate = maxFrameRate;
		this.maxBitRate = maxBitRate;
	}

	// Scales the size down to fit within the limits, keeping the aspect ratio.
	public final Pair fit(int width, final int height) {
		// A non-positive maxWidth or maxHeight turns scaling off, and so does a size already
		// within both caps; 1280x720 under 1920x1080, for example, comes back unchanged.
		if (this.maxWidth > 0 && this.maxHeight > 0 && (width > this.maxWidth || height > this.maxHeight)) {
			// The smaller ratio is chosen so that both sides fit: 2560x1080 under 1920x1080 gives
			// min(0.75, 1.0) = 0.75 and returns 1920x810.
			final double scale = Math.min((double) this.maxWidth / (double) width, (double) this.maxHeight / (double) height);
			// The int cast truncates, so a fractional product is rounded down and never pushed
			// above the cap.
			width = (int) ((double) width * scale);
			final int h = (int) ((double) height * scale);
			return new Pair(width, h);
		} else {
			return new Pair(width, height);
		}
	}

	// Used by the serializer; seen0 is a bitmask of decoded fields, all five are required.
	public CodecLimits(final int seen0, final VideoCodec codec, final int maxWidth, final int maxHeight, final int maxFrameRate, final int maxBitRate) {
		// 31 has all five field bits set; if only maxBitRate is missing, seen0 is 15, and the
		// check fails.
		if ((seen0 & 31) != 31) {
			PluginExceptionsKt.throwMissingFieldException(seen0, 31, CodecLimits$$serializer.INSTANCE.getDescriptor());
			// This runs only if the call above returns, and it keeps execution from reaching the
			// field assignments.
			throw null;
		}
		this.codec = codec;
		this.maxWidth = maxWidth;
		this.maxHeight = maxHeight;
		this.maxFrameRate = maxFrameRate;
		this.maxBitRate = maxBitRate;
	}

	@Override
	public final String toString() {
		return "CodecLimits(codec=" + this.codec + ", maxWidth=" + this.maxWidth + ", maxHeight=" + this.maxHeight + ", maxFrameRate=" + this.maxFrameRate + ", maxBitRate=" + this.maxBitRate + ")";
	}

	@Override
	public final int hashCode() {
		// Fields are folded in with the multiplier 31 in the same order that equals compares them,
		// so equal objects hash alike.
		int result = this.codec.hashCode();
		result = result * 31 + Integer.hashCode(this.maxWidth);
		result = result * 31 + Integer.hashCode(this.maxHeight);
		result = result * 31 + Integer.hashCode(this.maxFrameRate);
		result = result * 31 + Integer.hashCode(this.maxBitRate);
		return result;
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof CodecLimits)) {
			return false;
		} else {
			CodecLimits limits = (CodecLimits) other;
			// Fields are compared in declaration order, and the codec by reference.
			if (this.codec != limits.codec) {
				return false;
			} else if (this.maxWidth != limits.maxWidth) {
				return false;
			} else if (this.maxHeight != limits.maxHeight) {
				return false;
			} else if (this.maxFrameRate != limits.maxFrameRate) {
				return false;
			} else {
				return this.maxBitRate == limits.maxBitRate;
			}
		}
	}
}
