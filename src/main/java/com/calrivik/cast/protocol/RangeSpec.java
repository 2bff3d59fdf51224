/*
 * Parses one HTTP byte-range header into one of three results: a clamped inclusive range, an
 * unsatisfiable range, or a request for the whole resource. Satisfiable compares by value, while
 * the other two rely on shared instances.
 */
package com.calrivik.cast.protocol;

/** A single byte-range spec, exactly one of three forms. */
public interface RangeSpec {

   /**
    * Reads a Range header against a resource of [length] bytes (RFC 9110, one range): none, a
    * malformed one or several give Whole; one starting past the end gives Unsatisfiable.
    */
   static RangeSpec parse(String header, long length) {
      // The prefix check is case-sensitive, and any comma means several ranges, so both cases fall
      // back to Whole.
      if (header == null || !header.trim().startsWith("bytes=") || header.contains(",")) {
         return Whole.INSTANCE;
      }
      String spec = header.trim().substring(6).trim();
      int dash = spec.indexOf('-');
      try {
         // Math.max keeps substring from failing when there is no dash; that case is then caught
         // by the check below.
         String from = spec.substring(0, Math.max(dash, 0)).trim();
         String to = spec.substring(dash + 1).trim();
         if (dash < 0 || from.isEmpty() && to.isEmpty()) {
            return Whole.INSTANCE;
         }
         if (from.isEmpty()) {
            // A suffix: the last [to] bytes.
            long suffix = Long.parseLong(to);
            // For a length of 1000, bytes=-500 gives 500..999 and bytes=-2000 clamps to 0..999,
            // while bytes=-0 is unsatisfiable.
            return suffix <= 0 || length <= 0 ? Unsatisfiable.INSTANCE : new Satisfiable(Math.max(0, length - suffix), length - 1);
         }
         long first = Long.parseLong(from);
         // An open end such as bytes=500- reads as Long.MAX_VALUE and is clamped below, giving
         // 500..999 for a length of 1000.
         long last = to.isEmpty() ? Long.MAX_VALUE : Long.parseLong(to);
         if (first < 0 || last < first) {
            return Whole.INSTANCE;
         }
         // bytes=1000- on 1000 bytes starts past the end and is unsatisfiable; otherwise last is
         // capped at length - 1.
         return first >= length ? Unsatisfiable.INSTANCE : new Satisfiable(first, Math.min(last, length - 1));
      } catch (NumberFormatException e) {
         return Whole.INSTANCE;
      }
   }

   final class Satisfiable implements RangeSpec {
      public final long first;
      public final long last;

      public Satisfiable(long first, long last) {
         this.first = first;
         this.last = last;
      }

      @Override
      public final String toString() {
         return "Satisfiable(first=" + this.first + ", last=" + this.last + ")";
      }

      @Override
      public final int hashCode() {
         int result = Long.hashCode(this.first) * 31;
         return Long.hashCode(this.last) + result;
      }

      @Override
      public final boolean equals(Object other) {
         if(this == other) {
            return true;
         } else if(!(other instanceof Satisfiable)) {
            return false;
         } else {
            Satisfiable satisfiable = (Satisfiable)other;
            if(this.first != satisfiable.first) {
               return false;
            }
            return this.last == satisfiable.last;
         }
      }
   }

   final class Unsatisfiable implements RangeSpec {

      public static final Unsatisfiable INSTANCE = new Unsatisfiable();
   }

   final class Whole implements ExchangeOutcome, RangeSpec {

      public static final Whole INSTANCE$1 = new Whole();
      public static final Whole INSTANCE = new Whole();
   }
}
