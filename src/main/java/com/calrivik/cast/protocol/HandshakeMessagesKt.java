/*
 * Creates ControlJson, the shared Json instance for control messages, copying the default settings
 * and adding the options set in the builder below.
 */
package com.calrivik.cast.protocol;

import kotlin.Unit;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonKt;

public abstract class HandshakeMessagesKt {
    public static final Json ControlJson;

    static {
        // Control messages are polymorphic JSON objects discriminated by their "type" field.
        Json json = Json.Default;
        ControlJson = JsonKt.Json(json, builder -> {
            // Keys the decoder doesn't know are skipped instead of failing.
            builder.setIgnoreUnknownKeys(true);
            builder.setEncodeDefaults(true);
            builder.setClassDiscriminator("type");
            builder.setSerializersModule(ControlMessageKt.getControlMessageModule());
            return Unit.INSTANCE;
        });
    }
}
