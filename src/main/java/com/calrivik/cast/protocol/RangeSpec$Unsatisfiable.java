package com.calrivik.cast.protocol;

/**
 * Singleton marker for a range that cannot be served.
 */
public final class RangeSpec$Unsatisfiable implements RangeSpec {

   public static final RangeSpec$Unsatisfiable INSTANCE = new RangeSpec$Unsatisfiable();
}
