/*
 * Identifies one packet by its frame number and packet number, with value equality over both
 * numbers.
 */
package com.calrivik.cast.protocol;

public final class PacketNack {

    public static final PacketNack$Companion Companion = new PacketNack$Companion();
    public final long frameId;
    public final int packetId;

    /**
     * Parameters come packetId first, the reverse of the field order that equals, hashCode and
     * toString use.
     */
    public PacketNack(int packetId, long frameId) {
        this.frameId = frameId;
        this.packetId = packetId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PacketNack)) {
            return false;
        }
        PacketNack packetNack = (PacketNack) obj;
        return this.frameId == packetNack.frameId && this.packetId == packetNack.packetId;
    }

    public int hashCode() {
        // Example: frameId 2 and packetId 7 hash to 2*31 + 7 = 69.
        return (Long.hashCode(this.frameId) * 31) + Integer.hashCode(this.packetId);
    }

    public String toString() {
        return "PacketNack(frameId=" + String.valueOf(this.frameId) + ", packetId=" + this.packetId + ")";
    }
}
