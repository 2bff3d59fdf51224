package com.calrivik.cast.protocol;

/**
 * Inclusive byte range from first to last; no ordering between the two is enforced here.
 */
public final class RangeSpec$Satisfiable implements RangeSpec {
   public final long first;
   public final long last;

   public RangeSpec$Satisfiable(long first, long last) {
      this.first = first;
      this.last = last;
   }

   @Override
   public final String toString() {
      return "Satisfiable(first=" + this.first + ", last=" + this.last + ")";
   }

   @Override
   public final int hashCode() {
      // Hash combines both bounds so ranges with swapped values differ.
      int result = Long.hashCode(this.first) * 31;
      return Long.hashCode(this.last) + result;
   }

   @Override
   public final boolean equals(Object other) {
      if(this == other) {
         return true;
      } else if(!(other instanceof RangeSpec$Satisfiable)) {
         return false;
      } else {
         RangeSpec$Satisfiable satisfiable = (RangeSpec$Satisfiable)other;
         if(this.first != satisfiable.first) {
            return false;
         }
         return this.last == satisfiable.last;
      }
   }
}
