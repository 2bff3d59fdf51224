/*
 * Turns StreamReady to and from kotlinx.serialization formats as a structure of three required
 * elements: udpPort as an int, then audioSsrc and videoSsrc as longs. Decoding reads the elements
 * in whatever order the format yields them and records each one seen as a mask bit. It passes that
 * mask to StreamReady's constructor, which rejects input missing any element. Encoding always
 * writes all three in index order.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.UnknownFieldException;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.encoding.CompositeDecoder;
import kotlinx.serialization.encoding.Decoder;
import kotlinx.serialization.internal.GeneratedSerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor;
import kotlinx.serialization.encoding.CompositeEncoder;
import kotlinx.serialization.encoding.Encoder;

public final class StreamReady$$serializer implements GeneratedSerializer {

   public static final StreamReady$$serializer INSTANCE = new StreamReady$$serializer();


   private static final SerialDescriptor descriptor;

   static {
      // The element count of 3 must agree with the addElement calls and with childSerializers;
      // false marks each element as required.
      PluginGeneratedSerialDescriptor serialDescriptor = new PluginGeneratedSerialDescriptor("STREAM_READY", INSTANCE, 3);
      serialDescriptor.addElement("udpPort", false);
      serialDescriptor.addElement("audioSsrc", false);
      serialDescriptor.addElement("videoSsrc", false);
      descriptor = serialDescriptor;
   }

   @Override
   public final KSerializer[] childSerializers() {
      KSerializer[] serializers = new KSerializer[3];
      // Index 0 is the int port, and indices 1 and 2 share the long serializer.
      serializers[0] = IntSerializer.INSTANCE;
      LongSerializer longSerializer = LongSerializer.INSTANCE;
      serializers[1] = longSerializer;
      serializers[2] = longSerializer;
      return serializers;
   }

   @Override
   public final Object deserialize(Decoder decoder) {
      SerialDescriptor descriptor = StreamReady$$serializer.descriptor;
      CompositeDecoder composite = decoder.beginStructure(descriptor);
      // Bits 1, 2 and 4 mark udpPort, audioSsrc and videoSsrc, so a complete input gives 7.
      int mask = 0;
      int udpPort = 0;
      long audioSsrc = 0L;
      long videoSsrc = 0L;
      boolean reading = true;

      while(reading) {
         int index = composite.decodeElementIndex(descriptor);
         switch(index) {
         // -1 signals the end of the structure and stops the loop.
         case -1:
            reading = false;
            break;
         case 0:
            udpPort = composite.decodeIntElement(descriptor, 0);
            mask |= 1;
            break;
         case 1:
            audioSsrc = composite.decodeLongElement(descriptor, 1);
            mask |= 2;
            break;
         case 2:
            videoSsrc = composite.decodeLongElement(descriptor, 2);
            mask |= 4;
            break;
         default:
            // Any index other than 0..2 is rejected with an exception.
            throw new UnknownFieldException(index);
         }
      }

      composite.endStructure(descriptor);
      return new StreamReady(mask, udpPort, audioSsrc, videoSsrc);
   }

   @Override
   public final SerialDescriptor getDescriptor() {
      return descriptor;
   }

   @Override
   public final void serialize(Encoder encoder, Object value) {
      StreamReady ready = (StreamReady) value;
      SerialDescriptor descriptor = StreamReady$$serializer.descriptor;
      CompositeEncoder composite = encoder.beginStructure(descriptor);
      // There are no default checks: all three elements are written every time, matching their
      // required status.
      composite.encodeIntElement(descriptor, 0, ready.udpPort);
      composite.encodeLongElement(descriptor, 1, ready.audioSsrc);
      composite.encodeLongElement(descriptor, 2, ready.videoSsrc);
      composite.endStructure(descriptor);
   }
}
