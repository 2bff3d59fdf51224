package com.calrivik.cast.protocol;

import java.util.List;
import java.util.Set;

/**
 * The outcome of choosing a video codec: the one chosen, or none, with what each side offered.
 */
public sealed interface CodecSelection permits CodecSelection.Chosen, CodecSelection.None {
	/**
	 * Selected codec with the receiver's limits and a bit-rate ceiling. All three fields take part in
	 * equals and hashCode.
	 */
	final class Chosen implements CodecSelection {
		public final VideoCodec codec;
		public final CodecLimits receiverLimits;
		public final int bitRateCeiling;

		static {
			// Ensures CodecLimits is initialized.
			CodecLimits$Companion companion = CodecLimits.Companion;
		}

		public Chosen(final VideoCodec codec, final CodecLimits receiverLimits, final int bitRateCeiling) {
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
			} else if (!(other instanceof Chosen)) {
				return false;
			} else {
				Chosen chosen = (Chosen) other;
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

	/**
	 * Outcome carrying both offer lists and the demoted set. Lists compare element by element in
	 * order, while demoted compares as a set.
	 */
	final class None implements CodecSelection {
		public final List<VideoCodec> senderOffered;
		public final List<VideoCodec> receiverOffered;
		public final Set<VideoCodec> demoted;

		public None(final List<VideoCodec> senderOffered, final List<VideoCodec> receiverOffered, final Set<VideoCodec> demoted) {
			this.senderOffered = senderOffered;
			this.receiverOffered = receiverOffered;
			this.demoted = demoted;
		}

		@Override
		public final String toString() {
			return "None(senderOffered=" + this.senderOffered + ", receiverOffered=" + this.receiverOffered + ", demoted=" + this.demoted + ")";
		}

		@Override
		public final int hashCode() {
			// All three fields are dereferenced here, so none may be null.
			return (this.senderOffered.hashCode() * 31 + this.receiverOffered.hashCode()) * 31 + this.demoted.hashCode();
		}

		@Override
		public final boolean equals(final Object other) {
			if (this == other) {
				return true;
			} else if (!(other instanceof None)) {
				return false;
			} else {
				None none = (None) other;
				if (!this.senderOffered.equals(none.senderOffered)) {
					return false;
				} else if (!this.receiverOffered.equals(none.receiverOffered)) {
					return false;
				} else {
					return this.demoted.equals(none.demoted);
				}
			}
		}
	}
}
