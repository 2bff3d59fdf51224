/*
 * Value object for capture width, height, screen density and bit rate. Equality and hashing cover
 * all four fields, so two geometries that differ only in bitRate count as different.
 */
package com.calrivik.cast.platform.mirror;

public final class CaptureGeometry {
    public final int width;
    public final int height;
    public final int densityDpi;
    public final int bitRate;

    public CaptureGeometry(int width, int height, int densityDpi, int bitRate) {
        this.width = width;
        this.height = height;
        this.densityDpi = densityDpi;
        this.bitRate = bitRate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CaptureGeometry)) {
            return false;
        }
        CaptureGeometry geometry = (CaptureGeometry) o;
        return width == geometry.width
                && height == geometry.height
                && densityDpi == geometry.densityDpi
                && bitRate == geometry.bitRate;
    }

    @Override
    public int hashCode() {
        // Folds the fields in order with multiplier 31. For width 1, height 2, densityDpi 3 and
        // bitRate 4 this gives ((1*31+2)*31+3)*31+4 = 31810.
        int result = Integer.hashCode(width);
        result = result * 31 + Integer.hashCode(height);
        result = result * 31 + Integer.hashCode(densityDpi);
        return result * 31 + Integer.hashCode(bitRate);
    }

    @Override
    public String toString() {
        return "CaptureGeometry(width=" + width + ", height=" + height + ", densityDpi=" + densityDpi
                + ", bitRate=" + bitRate + ")";
    }
}
