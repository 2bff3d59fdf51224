/*
 * Empty companion type; StreamingSession keeps one static instance of it.
 */
package com.calrivik.cast.protocol;

public final class StreamingSession$Companion {
}
