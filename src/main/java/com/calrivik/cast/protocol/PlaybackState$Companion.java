/*
 * Gives out the single PlaybackState serializer instance, without lazy caching.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class PlaybackState$Companion {
   public final KSerializer serializer() {
      return PlaybackState$$serializer.INSTANCE;
   }
}
