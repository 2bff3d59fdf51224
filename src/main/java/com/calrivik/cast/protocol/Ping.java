/*
 * Ping is a stateless control message with one shared instance: any two Ping objects are equal,
 * share one fixed hash and print as Ping. Its serializer is built on first request and then cached
 * in a static field.
 */
package com.calrivik.cast.protocol;

import kotlin.Lazy;
import kotlin.LazyThreadSafetyMode;
import kotlin.LazyKt;

import kotlinx.serialization.KSerializer;

public final class Ping implements ControlMessage {
    public static final Ping INSTANCE = new Ping();
    public final KSerializer serializer() {
        Lazy $cachedSerializer$delegate = Ping.$cachedSerializer$delegate;
        return (KSerializer) $cachedSerializer$delegate.getValue();
    }
    public static final Lazy $cachedSerializer$delegate;
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Ping)) {
            return false;
        }
        return true;
    }
    @Override
    public final int hashCode() {
        return -36169400;
    }
    @Override
    public final String toString() {
        return "Ping";
    }
    static {
        // PUBLICATION mode lets racing first calls each run the factory, but every caller then
        // sees the one value stored first.
        $cachedSerializer$delegate = LazyKt.lazy(LazyThreadSafetyMode.PUBLICATION, new SerializerFactory((byte) 22));
    }
}
