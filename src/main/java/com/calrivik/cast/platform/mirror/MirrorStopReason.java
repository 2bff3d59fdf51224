package com.calrivik.cast.platform.mirror;

/**
 * Why a mirror session ended.
 */
public enum MirrorStopReason { Udp, NoEncoders, ReceiverGone, CodecConfig, NoVideoOutput }
