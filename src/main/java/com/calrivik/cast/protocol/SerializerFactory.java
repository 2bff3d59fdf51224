package com.calrivik.cast.protocol;

import java.lang.annotation.Annotation;

import kotlin.jvm.functions.Function0;
import kotlinx.serialization.internal.EnumsKt;
import kotlinx.serialization.internal.ObjectSerializer;

/**
 * The app's serializer factory: each classId builds the serializer of one enum or object, for the
 * lazy delegates of those classes.
 */
public final class SerializerFactory implements Function0 {
    public final byte classId;

    public SerializerFactory(byte classId) {
        this.classId = classId;
    }

    @Override
    public final Object invoke() {
        switch (this.classId) {
            case 16:
                return EnumsKt.createSimpleEnumSerializer("com.calrivik.cast.protocol.AudioCodec", AudioCodec.values());
            case 17:
                return EnumsKt.createSimpleEnumSerializer("com.calrivik.cast.protocol.VideoCodec", VideoCodec.values());
            case 18:
                return new ObjectSerializer("CONTENT_ENDED", ContentEnded.INSTANCE, new Annotation[0]);
            case 19:
                return EnumsKt.createSimpleEnumSerializer("com.calrivik.cast.protocol.PlaybackAction", PlaybackAction.values());
            case 22:
                return new ObjectSerializer("PING", Ping.INSTANCE, new Annotation[0]);
            default:
                throw new IllegalArgumentException("No serializer for class id " + this.classId);
        }
    }
}
