/*
 * Enumerates four phase values, in declaration order Idle, Negotiating, Mirroring, Failed.
 */
package com.calrivik.cast.platform;

public enum MirrorPhase {
    Idle,
    Negotiating,
    Mirroring,
    Failed
}
