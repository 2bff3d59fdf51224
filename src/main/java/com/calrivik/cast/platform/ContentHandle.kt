package com.calrivik.cast.platform

import com.calrivik.cast.service.ClientResourceResolver

/** The served content's resources, looked up by the id the TV fetches; null for an unknown id. */
fun interface ContentHandle {
    /**
     * The proxy calls this for each request; null makes it answer 404.
     */
    fun resolve(resourceId: String): ClientResourceResolver.Answer?
}
