package com.calrivik.cast.service;

import android.os.ParcelFileDescriptor;

import java.nio.channels.FileChannel;

/** A descriptor's bytes: a length, a content type and the live parcel's channel. */
public final class ClientResourceResolver$DescriptorResource {
    /**
     * Volatile so that waiting readers on other threads see the failure without locking.
     */
    public volatile boolean hasFailed;
    public final String contentType;
    public final ParcelFileDescriptor.AutoCloseInputStream stream;
    public final FileChannel channel;
    // Negative while the resource is still being produced.
    public volatile long length;

    public ClientResourceResolver$DescriptorResource(ParcelFileDescriptor descriptor, long length, String contentType) {
        this.contentType = contentType;
        // Closing the stream also closes the descriptor, and the channel below shares that stream.
        this.stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
        this.channel = this.stream.getChannel();
        this.length = length;
    }
}
