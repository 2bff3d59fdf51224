package com.calrivik.cast.protocol;

import java.util.ArrayList;
import java.util.Set;

/**
 * Outcome carrying both offer lists and the demoted set. Lists compare element by element in
 * order, while demoted compares as a set.
 */
public final class CodecSelection$None {
	public final ArrayList senderOffered;
	public final ArrayList receiverOffered;
	public final Set demoted;

	public CodecSelection$None(final ArrayList senderOffered, final ArrayList receiverOffered, final Set demoted) {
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
		} else if (!(other instanceof CodecSelection$None)) {
			return false;
		} else {
			CodecSelection$None none = (CodecSelection$None) other;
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
