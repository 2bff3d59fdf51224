/*
 * Gives out the single StreamReady serializer instance, created once statically.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class StreamReady$Companion {
   public final KSerializer serializer() {
      return StreamReady$$serializer.INSTANCE;
   }
}
