/*
 * Reads and writes PairRequired as a two-field structure, code then attemptsLeft, through kotlinx
 * serialization. deserialize gathers values and a presence mask in any order, then the
 * PairRequired constructor rejects a missing code and substitutes 3 for a missing attemptsLeft.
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

public final class PairRequired$$serializer implements GeneratedSerializer {

    public static final PairRequired$$serializer INSTANCE = new PairRequired$$serializer();

    private static final SerialDescriptor descriptor;

    static {
        // PAIR_REQUIRED is the serial name, used as the discriminator value when encoded
        // polymorphically; 2 is the element count.
        PluginGeneratedSerialDescriptor pluginGeneratedSerialDescriptor = new PluginGeneratedSerialDescriptor("PAIR_REQUIRED", INSTANCE, 2);
        // false marks code as required; attemptsLeft is optional.
        pluginGeneratedSerialDescriptor.addElement("code", false);
        pluginGeneratedSerialDescriptor.addElement("attemptsLeft", true);
        descriptor = pluginGeneratedSerialDescriptor;
    }

    public PairRequired$$serializer() {
    }

    @Override
    public final KSerializer[] childSerializers() {
        // Index order: 0 is the Boolean code, 1 the Int attemptsLeft, matching the descriptor.
        return new KSerializer[]{BooleanSerializer.INSTANCE, IntSerializer.INSTANCE};
    }

    @Override
    public final Object deserialize(Decoder decoder) {
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeDecoder beginStructure = decoder.beginStructure(descriptor2);
        boolean reading = true;
        int seenFields = 0;
        boolean code = false;
        // Example: input holding only code leaves seenFields at 1 and attemptsLeft at 0 here; the
        // constructor then turns it into 3.
        int attemptsLeft = 0;
        while (reading) {
            int decodeElementIndex = beginStructure.decodeElementIndex(descriptor2);
            // -1 means no elements remain.
            if (decodeElementIndex == -1) {
                reading = false;
            } else if (decodeElementIndex == 0) {
                code = beginStructure.decodeBooleanElement(descriptor2, 0);
                seenFields |= 1;
            } else {
                // Indices other than -1, 0 and 1 throw UnknownFieldException.
                if (decodeElementIndex != 1) {
                    throw new UnknownFieldException(decodeElementIndex);
                }
                attemptsLeft = beginStructure.decodeIntElement(descriptor2, 1);
                seenFields |= 2;
            }
        }
        beginStructure.endStructure(descriptor2);
        // The arguments go attemptsLeft before code, unlike the element order.
        return new PairRequired(seenFields, attemptsLeft, code);
    }

    @Override
    public final SerialDescriptor getDescriptor() {
        return descriptor;
    }

    @Override
    public final void serialize(Encoder encoder, Object value) {
        PairRequired pairRequired = (PairRequired) value;
        SerialDescriptor descriptor2 = getDescriptor();
        CompositeEncoder beginStructure = encoder.beginStructure(descriptor2);
        boolean code = pairRequired.code;
        int attemptsLeft = pairRequired.attemptsLeft;
        beginStructure.encodeBooleanElement(descriptor2, 0, code);
        // attemptsLeft is only written when it differs from its default (3)
        if (beginStructure.shouldEncodeElementDefault(descriptor2, 1) || attemptsLeft != 3) {
            beginStructure.encodeIntElement(descriptor2, 1, attemptsLeft);
        }
        beginStructure.endStructure(descriptor2);
    }
}
