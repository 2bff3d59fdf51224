/*
 * Turns PlaybackState to and from any kotlinx.serialization format as a structure of nine named
 * elements in a fixed index order. The static descriptor fixes the names, their order and which
 * are optional, and childSerializers, deserialize and serialize all rely on the same indices 0 to
 * 8. Decoding gathers values in any order and records each index it sees as a bit in a mask. It
 * then hands that mask to PlaybackState's mask constructor, which checks the required fields and
 * fills in defaults. Encoding always writes the four required elements and writes the optional
 * ones only when the format or the value calls for it.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class PlaybackState$$serializer implements GeneratedSerializer {

   public static final PlaybackState$$serializer INSTANCE = new PlaybackState$$serializer();


   private static final SerialDescriptor descriptor;

   static {
      // The third argument is the element count; it must match the addElement calls below and the
      // array built in childSerializers.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("PLAYBACK_STATE", INSTANCE, 9);
      serialDescriptor.addElement("positionMs", false);
      serialDescriptor.addElement("durationMs", false);
      serialDescriptor.addElement("playing", false);
      serialDescriptor.addElement("buffering", false);
      // true marks speed and the four elements after it as optional, so a decoder accepts input
      // that leaves them out.
      serialDescriptor.addElement("speed", true);
      serialDescriptor.addElement("volume", true);
      serialDescriptor.addElement("hasNext", true);
      serialDescriptor.addElement("hasPrevious", true);
      serialDescriptor.addElement("ended", true);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      // Entry i must be the serializer for element i of the descriptor: two longs, two booleans,
      // two floats, then three booleans.
      KSerializer[] serializers = new KSerializer[9];
      LongSerializer longSerializer = LongSerializer.INSTANCE;
      serializers[0] = longSerializer;
      serializers[1] = longSerializer;
      BooleanSerializer booleanSerializer = BooleanSerializer.INSTANCE;
      serializers[2] = booleanSerializer;
      serializers[3] = booleanSerializer;
      FloatSerializer floatSerializer = FloatSerializer.INSTANCE;
      serializers[4] = floatSerializer;
      serializers[5] = floatSerializer;
      serializers[6] = booleanSerializer;
      serializers[7] = booleanSerializer;
      serializers[8] = booleanSerializer;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = PlaybackState$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      long positionMs = 0L;
      long durationMs = 0L;
      boolean playing = false;
      boolean buffering = false;
      float speed = 0.0F;
      float volume = 0.0F;
      boolean hasNext = false;
      boolean hasPrevious = false;
      boolean ended = false;
      boolean reading = true;
      // Bit i is set when element i is read, so positionMs is bit 1 and ended is bit 256; decoding
      // only the four required elements gives 15.
      int mask = 0;

      while(reading) {
         // Returns the next element's index in input order, or -1 once the structure is done.
         int index = composite.decodeElementIndex(descriptor);
         switch(index) {
         case -1:
            reading = false;
            break;
         case 0:
            positionMs = composite.decodeLongElement(descriptor, 0);
            mask |= 1;
            break;
         case 1:
            durationMs = composite.decodeLongElement(descriptor, 1);
            mask |= 2;
            break;
         case 2:
            playing = composite.decodeBooleanElement(descriptor, 2);
            mask |= 4;
            break;
         case 3:
            buffering = composite.decodeBooleanElement(descriptor, 3);
            mask |= 8;
            break;
         case 4:
            speed = composite.decodeFloatElement(descriptor, 4);
            mask |= 16;
            break;
         case 5:
            volume = composite.decodeFloatElement(descriptor, 5);
            mask |= 32;
            break;
         case 6:
            hasNext = composite.decodeBooleanElement(descriptor, 6);
            mask |= 64;
            break;
         case 7:
            hasPrevious = composite.decodeBooleanElement(descriptor, 7);
            mask |= 128;
            break;
         case 8:
            ended = composite.decodeBooleanElement(descriptor, 8);
            mask |= 256;
            break;
         default:
            // An index outside 0..8 ends decoding with an exception rather than being skipped.
            throw new UnknownFieldException(index);
         }
      }

      composite.endStructure(descriptor);
      // Locals left at zero for absent optional fields are replaced by the constructor's defaults,
      // so an absent speed becomes 1.0, not 0.0.
      return new PlaybackState(mask, positionMs, durationMs, playing, buffering, speed, volume, hasNext, hasPrevious, ended);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      PlaybackState state = (PlaybackState) value;
      SerialDescriptor descriptor = PlaybackState$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      long positionMs = state.positionMs;
      boolean ended = state.ended;
      boolean hasPrevious = state.hasPrevious;
      boolean hasNext = state.hasNext;
      float volume = state.volume;
      float speed = state.speed;
      composite.encodeLongElement(descriptor, 0, positionMs);
      composite.encodeLongElement(descriptor, 1, state.durationMs);
      composite.encodeBooleanElement(descriptor, 2, state.playing);
      composite.encodeBooleanElement(descriptor, 3, state.buffering);
      // Optional fields are written only when they differ from their defaults.
      if(composite.shouldEncodeElementDefault(descriptor, 4) || Float.compare(speed, 1.0F) != 0) {
         composite.encodeFloatElement(descriptor, 4, speed);
      }
      if(composite.shouldEncodeElementDefault(descriptor, 5) || Float.compare(volume, 1.0F) != 0) {
         composite.encodeFloatElement(descriptor, 5, volume);
      }
      // The three flags default to false, so only true values are written unless the format asks
      // for defaults.
      if(composite.shouldEncodeElementDefault(descriptor, 6) || hasNext) {
         composite.encodeBooleanElement(descriptor, 6, hasNext);
      }
      if(composite.shouldEncodeElementDefault(descriptor, 7) || hasPrevious) {
         composite.encodeBooleanElement(descriptor, 7, hasPrevious);
      }
      if(composite.shouldEncodeElementDefault(descriptor, 8) || ended) {
         composite.encodeBooleanElement(descriptor, 8, ended);
      }
      composite.endStructure(descriptor);
   }
}
