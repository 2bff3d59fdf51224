/*
 * Hands out PlaybackAction's serializer from the lazily built value that PlaybackAction caches
 * statically.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class PlaybackAction$Companion {
    public final KSerializer serializer() {
        return (KSerializer) PlaybackAction.$cachedSerializer$delegate.getValue();
    }
}
