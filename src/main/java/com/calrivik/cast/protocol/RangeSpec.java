package com.calrivik.cast.protocol;

/** A single byte-range spec, exactly one of three forms. */
public interface RangeSpec {}
