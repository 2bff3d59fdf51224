/*
 * These are serializable navigation destinations, and Cast is the only one declared.
 */
package com.calrivik.cast

@kotlinx.serialization.Serializable
sealed interface Route {
    @kotlinx.serialization.Serializable
    data object Cast: Route
}
