/*
 * Holds one frame: its id, the id of the frame it references, an RTP timestamp, a key-frame flag
 * and the payload bytes. equals, hashCode and toString work on the payload's contents rather than
 * on the array reference. Two frames whose identical bytes sit in separate arrays therefore
 * compare equal and hash alike.
 */
package com.calrivik.cast.protocol;

import java.util.Arrays;

public final class EncryptedFrame {
	public final long frameId;
	public final long referencedFrameId;
	public final long rtpTimestamp;
	public final boolean isKeyFrame;
	/**
	 * The constructor stores the given array as it is, so later writes to that array by the caller
	 * show through this field and change hashCode.
	 */
	public final byte[] payload;

	public EncryptedFrame(long frameId, long referencedFrameId, long rtpTimestamp, boolean isKeyFrame, byte[] payload) {
		this.frameId = frameId;
		this.referencedFrameId = referencedFrameId;
		this.rtpTimestamp = rtpTimestamp;
		this.isKeyFrame = isKeyFrame;
		this.payload = payload;
	}

	@Override
	public final boolean equals(final Object other) {
		if (!(other instanceof EncryptedFrame)) {
			return false;
		} else {
			EncryptedFrame frame = (EncryptedFrame) other;
			if (this.frameId != frame.frameId) {
				return false;
			} else if (this.referencedFrameId != frame.referencedFrameId) {
				return false;
			} else if (this.rtpTimestamp != frame.rtpTimestamp) {
				return false;
			} else if (this.isKeyFrame != frame.isKeyFrame) {
				return false;
			} else {
				// Arrays.equals compares length and each element, and it treats two null payloads
				// as equal.
				return Arrays.equals(this.payload, frame.payload);
			}
		}
	}

	@Override
	public final int hashCode() {
		int result = Long.hashCode(this.frameId);
		result = result * 31 + Long.hashCode(this.referencedFrameId);
		result = result * 31 + Long.hashCode(this.rtpTimestamp);
		result = result * 31 + Boolean.hashCode(this.isKeyFrame);
		// Arrays.hashCode is based on content, which keeps it consistent with the content
		// comparison in equals.
		result = result * 31 + Arrays.hashCode(this.payload);
		return result;
	}

	@Override
	public final String toString() {
		// Arrays.toString prints every byte, so a large payload produces a long string.
		return "EncryptedFrame(frameId=" + this.frameId + ", referencedFrameId=" + this.referencedFrameId + ", rtpTimestamp=" + this.rtpTimestamp + ", isKeyFrame=" + this.isKeyFrame + ", payload=" + Arrays.toString(this.payload) + ")";
	}
}
