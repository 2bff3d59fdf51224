/*
 * Pairs the UDP port with the list of negotiated streams and gives the pair value-style equality,
 * hashing and text form.
 */
package com.calrivik.cast.protocol;

import java.util.List;

public final class Negotiation {

    public static final Negotiation$Companion Companion = new Negotiation$Companion();
    public final int udpPort;
    public final List<NegotiatedStream> streams;

    /**
     * The list is stored as given; later changes to it show up in this object.
     */
    public Negotiation(int udpPort, List<NegotiatedStream> streams) {
        this.udpPort = udpPort;
        this.streams = streams;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof Negotiation)) {
            return false;
        }
        Negotiation negotiation = (Negotiation) obj;
        // List.equals compares element by element in order, so the same streams in another order
        // are not equal.
        return this.udpPort == negotiation.udpPort && this.streams.equals(negotiation.streams);
    }

    public int hashCode() {
        // Example: port 1 with an empty list gives 1*31 + 1 = 32, since an empty List hashes to 1.
        return (Integer.hashCode(this.udpPort) * 31) + this.streams.hashCode();
    }

    public String toString() {
        return "Negotiation(udpPort=" + this.udpPort + ", streams=" + this.streams + ")";
    }
}
