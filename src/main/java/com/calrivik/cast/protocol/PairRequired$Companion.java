/*
 * Hands out the shared PairRequired serializer, so callers need not name it.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class PairRequired$Companion {
    public final KSerializer serializer() {
        return PairRequired$$serializer.INSTANCE;
    }
}
