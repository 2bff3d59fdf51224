package com.calrivik.cast.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * Reads a channel by absolute position, leaving the channel's own position
 * untouched.
 */
public final class ClientResourceResolver$PositionalStream extends InputStream {
    public final FileChannel channel;
    public long position;

    public ClientResourceResolver$PositionalStream(FileChannel channel, long position) {
        this.channel = channel;
        this.position = position;
    }

    /**
     * Does nothing, so the shared channel stays open for other readers.
     */
    @Override
    public final void close() {}

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Returns 0 without reading, as InputStream requires for a zero length.
        if (len == 0) {
            return 0;
        }
        ByteBuffer buffer = ByteBuffer.wrap(b, off, len);
        long position = this.position;
        // Returns -1 at the end of the channel, and the position advances only on a positive
        // count.
        int read = channel.read(buffer, position);
        if (read > 0) {
            this.position += (long) read;
        }
        return read;
    }

    @Override
    public final int read() throws IOException {
        byte[] b = new byte[1];
        if (read(b, 0, 1) == 1) {
            return b[0] & 0xff;
        }
        // Reached on end of stream and also on any read that returns 0.
        return -1;
    }
}
