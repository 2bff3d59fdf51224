/*
 * Control message carrying attemptsLeft and codeChanged; its only constructor is the one the
 * serializer calls, so it also checks presence and applies defaults.
 */
package com.calrivik.cast.protocol;

import kotlinx.serialization.internal.PluginExceptionsKt;

public final class PairFailed implements ControlMessage {

    public static final PairFailed$Companion Companion = new PairFailed$Companion();
    public final int attemptsLeft;
    public final boolean codeChanged;

    // seenFields: bit 0 set when attemptsLeft was present, bit 1 when codeChanged was present
    public PairFailed(int seenFields, int attemptsLeft, boolean codeChanged) {
        // attemptsLeft is required: without bit 0 the plugin helper throws a missing-field
        // exception, naming the field from the descriptor.
        if (1 != (seenFields & 1)) {
            PluginExceptionsKt.throwMissingFieldException(seenFields, 1, PairFailed$$serializer.INSTANCE.getDescriptor());
        }
        this.attemptsLeft = attemptsLeft;
        // Example: seenFields 1 gives codeChanged false whatever value was passed; seenFields 3
        // keeps the passed value.
        if ((seenFields & 2) == 0) {
            this.codeChanged = false;
        } else {
            this.codeChanged = codeChanged;
        }
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Compares both fields; instanceof also rejects null.
        if ((obj instanceof PairFailed) && this.attemptsLeft == ((PairFailed) obj).attemptsLeft && this.codeChanged == ((PairFailed) obj).codeChanged) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        return (Integer.hashCode(this.attemptsLeft) * 31) + Boolean.hashCode(this.codeChanged);
    }

    public String toString() {
        return "PairFailed(attemptsLeft=" + this.attemptsLeft + ", codeChanged=" + this.codeChanged + ")";
    }
}
