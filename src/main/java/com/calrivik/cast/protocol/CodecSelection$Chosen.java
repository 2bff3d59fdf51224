package com.calrivik.cast.protocol;

/**
 * Selected codec with the receiver's limits and a bit-rate ceiling. All three fields take part in
 * equals and hashCode.
 */
public final class CodecSelection$Chosen {
	public static final int $r8$clinit;
	public final VideoCodec codec;
	public final CodecLimits receiverLimits;
	public final int bitRateCeiling;

	static {
		$r8$clinit = 0;
		// Ensures CodecLimits is initialized.
		CodecLimits$Companion companion = CodecLimits.Companion;
	}

	public CodecSelection$Chosen(final VideoCodec codec, final CodecLimits receiverLimits, final int bitRateCeiling) {
		this.codec = codec;
		this.receiverLimits = receiverLimits;
		this.bitRateCeiling = bitRateCeiling;
	}

	@Override
	public final String toString() {
		return "Chosen(codec=" + this.codec + ", receiverLimits=" + this.receiverLimits + ", bitRateCeiling=" + this.bitRateCeiling + ")";
	}

	@Override
	public final int hashCode() {
		// codec and receiverLimits must be non-null, or this throws.
		return (this.codec.hashCode() * 31 + this.receiverLimits.hashCode()) * 31 + Integer.hashCode(this.bitRateCeiling);
	}

	@Override
	public final boolean equals(final Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof CodecSelection$Chosen)) {
			return false;
		} else {
			CodecSelection$Chosen chosen = (CodecSelection$Chosen) other;
			if (this.codec != chosen.codec) {
				return false;
			} else if (!this.receiverLimits.equals(chosen.receiverLimits)) {
				return false;
			} else {
				return this.bitRateCeiling == chosen.bitRateCeiling;
			}
		}
	}
}
