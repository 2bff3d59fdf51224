/*
 * Enumerates five named stop reasons for mirroring as plain constants.
 */
package com.calrivik.cast.platform.mirror;

public enum MirrorStopReason { UdpFailed, NoEncoder, ReceiverGone, CodecConfig, NoVideoOutput }
