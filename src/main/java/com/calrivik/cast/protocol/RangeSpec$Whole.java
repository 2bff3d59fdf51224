package com.calrivik.cast.protocol;

/**
 * Singleton marker for the whole resource; it also serves as an ExchangeOutcome.
 */
public final class RangeSpec$Whole implements ExchangeOutcome, RangeSpec {

   public static final RangeSpec$Whole INSTANCE$1 = new RangeSpec$Whole();
   public static final RangeSpec$Whole INSTANCE = new RangeSpec$Whole();
}
