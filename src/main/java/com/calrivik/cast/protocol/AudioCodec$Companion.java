/*
 * Returns the serializer held in AudioCodec's lazy delegate, building it on the first call.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class AudioCodec$Companion {
	public final KSerializer serializer() {
		return (KSerializer) AudioCodec.$cachedSerializer$delegate.getValue();
	}
}
