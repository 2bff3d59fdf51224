package com.calrivik.cast.protocol;

import java.util.Objects;

import kotlinx.coroutines.flow.StartedLazily;
import kotlinx.serialization.json.ClassDiscriminatorMode;
import kotlinx.serialization.json.Json;
import kotlinx.serialization.json.JsonConfiguration;
import kotlinx.serialization.json.JsonImpl;

import okio.Path$$ExternalSyntheticBUOutline0;

public abstract class HandshakeMessagesKt {
    public static final JsonImpl ControlJson;

    static {
        // Control messages are polymorphic JSON objects discriminated by their "type" field.
        Json json = Json.Default;
        JsonConfiguration configuration = json.configuration;
        String prettyPrintIndent = configuration.prettyPrintIndent;
        ClassDiscriminatorMode classDiscriminatorMode = configuration.classDiscriminatorMode;
        boolean useAlternativeNames = configuration.useAlternativeNames;
        StartedLazily serializersModule = json.serializersModule;
        boolean exceptionsWithDebugInfo = configuration.exceptionsWithDebugInfo;
        // The JSON builder accepts the default four-space indent only; any other indent with
        // pretty printing off is rejected and class initialisation fails.
        if (prettyPrintIndent.equals("    ")) {
            // Ignores unknown keys, encodes default values and uses "type" as the class
            // discriminator, so peers that add fields still decode.
            JsonConfiguration configuration1 = new JsonConfiguration(true, true, false, prettyPrintIndent, "type",
                    useAlternativeNames, classDiscriminatorMode, exceptionsWithDebugInfo);
            ControlJson = new JsonImpl(configuration1, Objects.requireNonNull(serializersModule));
        } else {
            Path$$ExternalSyntheticBUOutline0.m("Indent should not be specified when default printing mode is used");
            throw null;
        }
    }
}
