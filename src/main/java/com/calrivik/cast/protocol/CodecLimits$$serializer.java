/*
 * Reads and writes CodecLimits as a structure of five required elements: a VideoCodec followed by
 * four ints. The shared descriptor fixes each element's index, and serialize and deserialize both
 * address elements by those indices. deserialize records each element it meets in a bitmask and
 * passes that mask to the CodecLimits constructor, which rejects input that lacks any element.
 */
package com.calrivik.cast.protocol;

import kotlin.Lazy;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class CodecLimits$$serializer implements GeneratedSerializer {
	public static final CodecLimits$$serializer INSTANCE = new CodecLimits$$serializer();
	private static final SerialDescriptor descriptor;

	static {
		// The false flag marks every element as non-optional, and the order of these calls sets
		// the indices 0 to 4 used in both directions.
		PluginGeneratedSerialDescriptor pluginDescriptor = new PluginGeneratedSerialDescriptor("com.calrivik.cast.protocol.CodecLimits", INSTANCE, 5);
		pluginDescriptor.addElement("codec", false);
		pluginDescriptor.addElement("maxWidth", false);
		pluginDescriptor.addElement("maxHeight", false);
		pluginDescriptor.addElement("maxFrameRate", false);
		pluginDescriptor.addElement("maxBitRate", false);
		descriptor = pluginDescriptor;
	}

	@Override
	public final KSerializer[] childSerializers() {
		// Only slot 0 of CodecLimits.$childSerializers is filled; the four int elements use
		// IntSerializer directly, so the null slots are never read.
		Lazy codecSerializer = CodecLimits.$childSerializers[0];
		return new KSerializer[]{(KSerializer) codecSerializer.getValue(), IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE, IntSerializer.INSTANCE};
	}

	@Override
	public final Object deserialize(Decoder decoder) {
		SerialDescriptor serialDescriptor = descriptor;
		CompositeDecoder composite = decoder.beginStructure(serialDescriptor);
		Lazy[] childSerializers = CodecLimits.$childSerializers;
		// Each element sets its own bit (codec 1, maxWidth 2, maxHeight 4, maxFrameRate 8,
		// maxBitRate 16), so input carrying all five ends with seen equal to 31.
		int seen = 0;
		int maxWidth = 0;
		int maxHeight = 0;
		int maxFrameRate = 0;
		int maxBitRate = 0;
		VideoCodec codec = null;

		boolean reading = true;
		while (reading) {
			// Elements are taken in whatever order the decoder yields them; -1 means the structure
			// has no more elements.
			int index = composite.decodeElementIndex(serialDescriptor);
			switch (index) {
			case -1:
				reading = false;
				break;
			case 0:
				// The current codec is passed as the old value, so a repeated codec element is
				// decoded with it in hand.
				codec = (VideoCodec) composite.decodeSerializableElement(serialDescriptor, 0, (KSerializer) childSerializers[0].getValue(), codec);
				seen |= 1;
				break;
			case 1:
				maxWidth = composite.decodeIntElement(serialDescriptor, 1);
				seen |= 2;
				break;
			case 2:
				maxHeight = composite.decodeIntElement(serialDescriptor, 2);
				seen |= 4;
				break;
			case 3:
				maxFrameRate = composite.decodeIntElement(serialDescriptor, 3);
				seen |= 8;
				break;
			case 4:
				maxBitRate = composite.decodeIntElement(serialDescriptor, 4);
				seen |= 16;
				break;
			default:
				// Any index outside 0 to 4 aborts decoding.
				throw new UnknownFieldException(index);
			}
		}

		composite.endStructure(serialDescriptor);
		// A missing int is still 0 and a missing codec still null at this point, but the
		// constructor throws before such an object can exist.
		return new CodecLimits(seen, codec, maxWidth, maxHeight, maxFrameRate, maxBitRate);
	}

	@Override
	public final SerialDescriptor getDescriptor() {
		return descriptor;
	}

	@Override
	public final void serialize(Encoder encoder, Object value) {
		CodecLimits limits = (CodecLimits) value;
		SerialDescriptor serialDescriptor = descriptor;
		CompositeEncoder composite = encoder.beginStructure(serialDescriptor);
		// All five elements are always written, in descriptor index order.
		composite.encodeSerializableElement(serialDescriptor, 0, (KSerializer) CodecLimits.$childSerializers[0].getValue(), limits.codec);
		composite.encodeIntElement(serialDescriptor, 1, limits.maxWidth);
		composite.encodeIntElement(serialDescriptor, 2, limits.maxHeight);
		composite.encodeIntElement(serialDescriptor, 3, limits.maxFrameRate);
		composite.encodeIntElement(serialDescriptor, 4, limits.maxBitRate);
		composite.endStructure(serialDescriptor);
	}
}
