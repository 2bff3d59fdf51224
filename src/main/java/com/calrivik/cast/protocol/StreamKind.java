/*
 * Names the two stream kinds, Audio and Video, with ordinals 0 and 1.
 */
package com.calrivik.cast.protocol;

public enum StreamKind {

   Audio,
   Video;

   StreamKind() {}
}
