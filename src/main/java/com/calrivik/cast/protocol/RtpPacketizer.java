package com.calrivik.cast.protocol;

public final class RtpPacketizer {
    public final int payloadType;
    public final long senderSsrc;
    /**
     * Mutable counter starting at 0; the instance is not synchronized for shared use.
     */
    public int sequenceNumber;

    public RtpPacketizer(int payloadType, long senderSsrc) {
        this.payloadType = payloadType;
        this.senderSsrc = senderSsrc;
        this.sequenceNumber = 0;
    }
}
