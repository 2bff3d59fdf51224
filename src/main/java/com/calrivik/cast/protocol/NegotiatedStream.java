/*
 * Holds, in final fields, the settings agreed for one stream: its kind, two Ssrc values, payload
 * type, timebase and keys. Equality, hashing and the text form use every field.
 */
package com.calrivik.cast.protocol;


public final class NegotiatedStream {

    public final StreamKind kind;
    public final long senderSsrc;
    public final long receiverSsrc;
    public final int payloadType;
    public final int timebase;
    public final StreamKeys keys;

    public NegotiatedStream(StreamKind kind, long senderSsrc, long receiverSsrc, int payloadType, int timebase, StreamKeys keys) {
        this.kind = kind;
        this.senderSsrc = senderSsrc;
        this.receiverSsrc = receiverSsrc;
        this.payloadType = payloadType;
        this.timebase = timebase;
        this.keys = keys;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NegotiatedStream)) {
            return false;
        }
        NegotiatedStream negotiatedStream = (NegotiatedStream) obj;
        // kind is compared with ==, so equal streams need the identical kind instance; keys is
        // compared with equals and must be non-null here.
        return this.kind == negotiatedStream.kind && this.senderSsrc == negotiatedStream.senderSsrc && this.receiverSsrc == negotiatedStream.receiverSsrc && this.payloadType == negotiatedStream.payloadType && this.timebase == negotiatedStream.timebase && this.keys.equals(negotiatedStream.keys);
    }

    public int hashCode() {
        // Standard 31-multiplier chain over the six fields in declaration order; kind and keys
        // must be non-null or this throws. Long.hashCode folds the high and low 32 bits of each
        // Ssrc together.
        int hash = this.kind.hashCode() * 31;
        hash = (hash + Long.hashCode(this.senderSsrc)) * 31;
        hash = (hash + Long.hashCode(this.receiverSsrc)) * 31;
        hash = (hash + Integer.hashCode(this.payloadType)) * 31;
        hash = (hash + Integer.hashCode(this.timebase)) * 31;
        return this.keys.hashCode() + hash;
    }

    public String toString() {
        return "NegotiatedStream(kind=" + this.kind + ", senderSsrc=" + this.senderSsrc + ", receiverSsrc=" + this.receiverSsrc + ", payloadType=" + this.payloadType + ", timebase=" + this.timebase + ", keys=" + this.keys + ")";
    }
}
