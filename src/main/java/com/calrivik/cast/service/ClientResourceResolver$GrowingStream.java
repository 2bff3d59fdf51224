package com.calrivik.cast.service;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okio.JvmSystemFileSystem$$ExternalSyntheticOutline1;
import okio.Path$$ExternalSyntheticBUOutline0;

/**
 * Reads a resource that may still be growing, waiting for more bytes until the
 * resource is finished, the app fails to produce it, or no bytes arrive for 10s.
 */
public final class ClientResourceResolver$GrowingStream extends InputStream {
    public final ClientResourceResolver$DescriptorResource resource;
    public final FileChannel channel;
    public long position;

    public ClientResourceResolver$GrowingStream(ClientResourceResolver$DescriptorResource resource, FileChannel channel,
            long position) {
        this.resource = resource;
        this.channel = channel;
        this.position = position;
    }

    /**
     * Does nothing, because the channel belongs to the resource and other streams may still use
     * it.
     */
    @Override
    public final void close() {}

    @Override
    public final int read(byte[] b, int off, int len) throws IOException {
        // Returns at once, without waiting or touching the deadline.
        if (len == 0) {
            return 0;
        }
        // The 10-second deadline starts at each read call, so the limit applies per call rather
        // than to the whole stream.
        long deadline = System.currentTimeMillis() + 10000L;
        while (true) {
            // A positional read leaves the channel's own position alone, so several streams can
            // share one channel.
            int read = channel.read(ByteBuffer.wrap(b, off, len), position);
            if (read > 0) {
                position += (long) read;
                return read;
            }
            // Failure is checked before completion, so a failed resource never reports a clean end
            // of stream.
            if (resource.hasFailed) {
                break;
            }
            if (resource.length >= 0L) {
                // Finished: read once more, the last bytes may have landed after the first read.
                int finalRead = channel.read(ByteBuffer.wrap(b, off, len), position);
                if (finalRead > 0) {
                    position += (long) finalRead;
                    return finalRead;
                }
                return -1;
            }
            // Polls every 25ms, which is at most about 400 tries before giving up.
            if (System.currentTimeMillis() < deadline) {
                try {
                    Thread.sleep(25L);
                    continue;
                } catch (InterruptedException e) {
                    // Restores the interrupt flag before reporting the wait as an I/O error.
                    Thread.currentThread().interrupt();
                    throw new IOException("interrupted waiting for more of this resource", e);
                }
            }
            Path$$ExternalSyntheticBUOutline0.m$2(JvmSystemFileSystem$$ExternalSyntheticOutline1.m(position,
                    "no new bytes for 10000ms at "));
            return 0;
        }
        Path$$ExternalSyntheticBUOutline0.m$2("the app failed to produce this resource");
        return 0;
    }

    @Override
    public final int read() throws IOException {
        // Returns -1 for anything other than exactly one byte read, including 0.
        byte[] b = new byte[1];
        if (read(b, 0, 1) == 1) {
            // Masks the byte to 0..255 so a byte such as 0xFF is not mistaken for -1.
            return b[0] & 0xff;
        }
        return -1;
    }
}
