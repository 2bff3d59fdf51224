/*
 * Control message with a required code flag and an attemptsLeft count that defaults to 3; the
 * serializer builds it through the mask-taking constructor below.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class PairRequired implements ControlMessage {

    public static final PairRequired$Companion Companion = new PairRequired$Companion();
    public final boolean code;
    public final int attemptsLeft;

    // seenFields: bit 0 set when code was present, bit 1 when attemptsLeft was present
    public PairRequired(int seenFields, int attemptsLeft, boolean code) {
        // A missing code (bit 0 clear) throws a missing-field exception built from the descriptor.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, PairRequired$$serializer.INSTANCE.getDescriptor());
        }
        this.code = code;
        // Example: seenFields 1 sets attemptsLeft to 3 whatever was passed; seenFields 3 keeps the
        // passed count, even 0.
        if ((seenFields & 2) == 0) {
            this.attemptsLeft = 3;
        } else {
            this.attemptsLeft = attemptsLeft;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if ((obj instanceof PairRequired) && this.code == ((PairRequired) obj).code && this.attemptsLeft == ((PairRequired) obj).attemptsLeft) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Example: code false and attemptsLeft 3 give 1237*31 + 3 = 38350, since false hashes to
        // 1237.
        return (Boolean.hashCode(this.code) * 31) + Integer.hashCode(this.attemptsLeft);
    }

    public String toString() {
        return "PairRequired(code=" + this.code + ", attemptsLeft=" + this.attemptsLeft + ")";
    }
}
