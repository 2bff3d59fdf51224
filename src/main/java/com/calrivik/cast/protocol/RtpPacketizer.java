package com.calrivik.cast.protocol;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Frames an encrypted frame into RTP packets of at most MAX_PAYLOAD payload bytes. Each packet is
 * a 12-byte RTP header (version 2, marker on a frame's last packet, payloadType, sequenceNumber,
 * the frame's 32-bit RTP timestamp, senderSsrc) and a 13-byte frame header: flags (bit 0: key
 * frame), frame id (32 bits), packet id and last packet id (16 bits each), referenced frame id
 * (32 bits); then the packet's part of the payload.
 */
public final class RtpPacketizer {
    public static final int MAX_PAYLOAD = 1200;
    public static final int HEADER_SIZE = 25;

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

    /** The packets of frame with the given packet ids, or all of them for null. */
    public List<byte[]> packetize(EncryptedFrame frame, List<Integer> packetIds) {
        int count = Math.max(1, (frame.payload.length + MAX_PAYLOAD - 1) / MAX_PAYLOAD);
        List<byte[]> packets = new ArrayList<>();
        for (int id = 0; id < count; id++) {
            if (packetIds != null && !packetIds.contains(id)) {
                continue;
            }
            int from = id * MAX_PAYLOAD;
            int size = Math.min(MAX_PAYLOAD, frame.payload.length - from);
            ByteBuffer packet = ByteBuffer.allocate(HEADER_SIZE + size);
            packet.put((byte) 0x80).put((byte) ((id == count - 1 ? 0x80 : 0) | payloadType))
                    .putShort((short) sequenceNumber++).putInt((int) frame.rtpTimestamp).putInt((int) senderSsrc);
            packet.put((byte) (frame.isKeyFrame ? 1 : 0)).putInt((int) frame.frameId).putShort((short) id)
                    .putShort((short) (count - 1)).putInt((int) frame.referencedFrameId);
            packet.put(frame.payload, from, size);
            packets.add(packet.array());
        }
        return packets;
    }
}
