/*
 * Returns the one shared CodecLimits$$serializer instance.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class CodecLimits$Companion {
	public final KSerializer serializer() {
		return CodecLimits$$serializer.INSTANCE;
	}
}
