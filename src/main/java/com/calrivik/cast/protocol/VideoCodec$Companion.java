/*
 * Returns the kotlinx.serialization serializer for VideoCodec, read from VideoCodec's cached
 * serializer delegate.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class VideoCodec$Companion {

    public final KSerializer serializer() {
        return (KSerializer) VideoCodec.$cachedSerializer$delegate.getValue();
    }
}
