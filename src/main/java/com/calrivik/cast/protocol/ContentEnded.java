/*
 * A ControlMessage with no fields, reached through the shared INSTANCE. Every ContentEnded equals
 * every other. Its serializer is built once from a SerializerFactory behind a PUBLICATION lazy and
 * handed out by serializer().
 */
package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;

public final class ContentEnded implements ControlMessage {
	public static final ContentEnded INSTANCE = new ContentEnded();
	public static final Lazy $cachedSerializer$delegate;

	static {
		SerializerFactory serializerFactory = new SerializerFactory((byte) 18);
		$cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, serializerFactory);
	}

	@Override
	public final String toString() {
		return "ContentEnded";
	}

	@Override
	public final int hashCode() {
		// A fixed value is enough because all instances are equal, which keeps hashCode consistent
		// with equals.
		return 695528343;
	}

	@Override
	public final boolean equals(final Object other) {
		return this == other ? true : other instanceof ContentEnded;
	}

	public final KSerializer serializer() {
		return (KSerializer) $cachedSerializer$delegate.getValue();
	}
}
