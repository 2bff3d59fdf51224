package com.calrivik.e2ee;

/**
 * JNI bridge to the native e2ee_pqc library. Only ML-KEM encapsulation is exposed.
 */
public final class PqcNative {
    /**
     * Single shared instance; the static initializer loads the native library before any native
     * method can be called on it.
     */
    public static final PqcNative INSTANCE = new PqcNative();
    static { System.loadLibrary("e2ee_pqc"); }

    /** ML-KEM encapsulation against the given public key; returns the arrays produced by the native side. */
    public final native byte[][] nativeMlkemEncaps(byte[] publicKey);
}
