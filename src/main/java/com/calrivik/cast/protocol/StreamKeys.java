/*
 * StreamKeys pairs a key with an IV mask and compares both by array content.
 */
package com.calrivik.cast.protocol;

import java.util.Arrays;

public final class StreamKeys {

   public final byte[] key;
   public final byte[] ivMask;


   /**
    * The arrays are kept by reference, so changing them afterwards changes both equality and
    * hashCode.
    */
   public StreamKeys(byte[] key, byte[] ivMask) {
      this.key = key;
      this.ivMask = ivMask;
   }

   @Override
   public final boolean equals(Object other) {
      if(other instanceof StreamKeys) {
         StreamKeys keys = (StreamKeys)other;
         // Arrays.equals treats two null arrays as equal.
         if(Arrays.equals(this.key, keys.key) && Arrays.equals(this.ivMask, keys.ivMask)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      int result = Arrays.hashCode(this.key) * 31;
      return Arrays.hashCode(this.ivMask) + result;
   }
}
