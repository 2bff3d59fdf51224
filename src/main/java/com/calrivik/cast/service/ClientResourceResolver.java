package com.calrivik.cast.service;

import android.os.ParcelFileDescriptor;

import com.calrivik.cast.platform.ContentHandle;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The resources a client app hands to ContentCastService, by the id the TV fetches them under;
 * answers the media proxy's fetches from their descriptors.
 */
public final class ClientResourceResolver implements ContentHandle {
    public final Map<String, DescriptorResource> resources = new ConcurrentHashMap<>();

    @Override
    public Answer resolve(String resourceId) {
        DescriptorResource resource = resources.get(resourceId);
        return resource == null ? null : new Answer(resource);
    }

    /** Closes every descriptor; a failure to close one changes nothing. */
    public void close() {
        for (DescriptorResource resource : resources.values()) {
            try { resource.stream.close(); } catch (IOException ignored) {}
        }
        resources.clear();
    }

    /** The resource a fetch is answered from. */
    public static final class Answer {
        public final DescriptorResource resource;

        /**
         * Keeps the given resource as it is, without copying it.
         */
        public Answer(DescriptorResource resource) {
            this.resource = resource;
        }
    }

    /** A descriptor's bytes: a length, a content type and the live parcel's channel. */
    public static final class DescriptorResource {
        /**
         * Volatile so that waiting readers on other threads see the failure without locking.
         */
        public volatile boolean hasFailed;
        public final String contentType;
        public final ParcelFileDescriptor.AutoCloseInputStream stream;
        public final FileChannel channel;
        // Negative while the resource is still being produced.
        public volatile long length;

        public DescriptorResource(ParcelFileDescriptor descriptor, long length, String contentType) {
            this.contentType = contentType;
            // Closing the stream also closes the descriptor, and the channel below shares that stream.
            this.stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
            this.channel = this.stream.getChannel();
            this.length = length;
        }

        /** The bytes from [position]: waited for while the resource still grows. */
        public InputStream open(long position) {
            return length < 0 ? new GrowingStream(this, channel, position) : new PositionalStream(channel, position);
        }
    }

    /**
     * Reads a resource that may still be growing, waiting for more bytes until the
     * resource is finished, the app fails to produce it, or no bytes arrive for 10s.
     */
    public static final class GrowingStream extends InputStream {
        public final DescriptorResource resource;
        public final FileChannel channel;
        public long position;

        public GrowingStream(DescriptorResource resource, FileChannel channel,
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
                throw new IOException("no new bytes for 10000ms at " + position);
            }
            throw new IOException("the app failed to produce this resource");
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

    /**
     * Reads a channel by absolute position, leaving the channel's own position
     * untouched.
     */
    public static final class PositionalStream extends InputStream {
        public final FileChannel channel;
        public long position;

        public PositionalStream(FileChannel channel, long position) {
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
}
