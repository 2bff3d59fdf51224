/*
 * Reads and writes PairFailed as a two-field structure, attemptsLeft then codeChanged, through
 * kotlinx serialization's Encoder and Decoder. One shared instance and one descriptor are built
 * once. deserialize records which fields arrived in a bit mask and passes it to the PairFailed
 * constructor, which enforces the required field and fills in the default.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class PairFailed$$serializer implements GeneratedSerializer {

    public static final PairFailed$$serializer INSTANCE = new PairFailed$$serializer();

    private static final SerialDescriptor descriptor;

    static {
        // PAIR_FAILED is the serial name; when encoded polymorphically it is the value written to
        // the class discriminator. The 2 is the element count.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("PAIR_FAILED", INSTANCE, 2);
        // The second argument marks an element optional: attemptsLeft is required, codeChanged may
        // be omitted.
        pluginGeneratedSerialDescriptor.addElement("attemptsLeft", false);
        pluginGeneratedSerialDescriptor.addElement("codeChanged", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public PairFailed$$serializer() {
    }

    @Override
    public final KSerializer[] childSerializers() {
        return new KSerializer[]{IntSerializer.INSTANCE, BooleanSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        boolean reading = true;
        // Fields may arrive in any order; input with only attemptsLeft ends with seenFields 1,
        // input with both ends with 3.
        int seenFields = 0;
        int attemptsLeft = 0;
        boolean codeChanged = false;
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            // -1 is the decoder's signal that no elements remain.
            if (decodeElementIndex == -1) {
                reading = false;
            } else if (decodeElementIndex == 0) {
                attemptsLeft = beginStructure.decodeIntElement(descriptor2, 0);
                seenFields |= 1;
            } else {
                if (decodeElementIndex != 1) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                codeChanged = beginStructure.decodeBooleanElement(descriptor2, 1);
                seenFields |= 2;
            }
        }
        beginStructure.endStructure(descriptor2);
        // The local starting values (0, false) are passed even for absent fields; the constructor
        // decides from the mask, not from these values.
        return new PairFailed(seenFields, attemptsLeft, codeChanged);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        PairFailed pairFailed = (PairFailed) value;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        int attemptsLeft = pairFailed.attemptsLeft;
        boolean codeChanged = pairFailed.codeChanged;
        beginStructure.encodeIntElement(descriptor2, 0, attemptsLeft);
        // codeChanged is only written when it differs from its default (false)
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || codeChanged) {
            beginStructure.encodeBooleanElement(descriptor2, 1, codeChanged);
        }
        beginStructure.endStructure(descriptor2);
    }
}
