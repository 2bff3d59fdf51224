package com.calrivik.cast.service;

/** The resource a fetch is answered from. */
public final class ClientResourceResolver$Answer {
    public final ClientResourceResolver$DescriptorResource resource;

    /**
     * Keeps the given resource as it is, without copying it.
     */
    public ClientResourceResolver$Answer(ClientResourceResolver$DescriptorResource resource) {
        this.resource = resource;
    }
}
