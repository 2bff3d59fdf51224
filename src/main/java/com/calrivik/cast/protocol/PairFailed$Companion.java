/*
 * Hands out the shared PairFailed serializer, so callers need not name it.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.KSerializer;

public final class PairFailed$Companion {
    public final KSerializer serializer() {
        return PairFailed$$serializer.INSTANCE;
    }
}
