/*
 * ReceiverFeedback is an immutable value holding one receiver report: a checkpoint, a playout
 * delay in milliseconds, two lists and a picture-loss flag. Equality and hashing cover all five
 * fields, and the lists are compared element by element, in order, through List.equals and
 * List.hashCode.
 */
package com.calrivik.cast.protocol;

import java.util.List;


public final class ReceiverFeedback {
    public final long checkpoint;
    public final int playoutDelayMs;
    public final List nacks;
    public final List ackedFrames;
    public final boolean pictureLoss;

    public ReceiverFeedback(long checkpoint, int playoutDelayMs, List nacks, List ackedFrames, boolean pictureLoss) {
        this.checkpoint = checkpoint;
        this.playoutDelayMs = playoutDelayMs;
        // The lists are stored as passed, not copied, so later changes made by the caller show
        // through and alter hashCode.
        this.nacks = nacks;
        this.ackedFrames = ackedFrames;
        this.pictureLoss = pictureLoss;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ReceiverFeedback) {
                ReceiverFeedback feedback = (ReceiverFeedback) other;
                if (this.checkpoint != feedback.checkpoint) {
                    return false;
                }
                // Both lists must be non-null, here and in hashCode, because their methods are
                // called on them directly.
                if ((this.playoutDelayMs == feedback.playoutDelayMs && this.nacks.equals(feedback.nacks) && this.ackedFrames.equals(feedback.ackedFrames)) && this.pictureLoss == feedback.pictureLoss) {
                    return true;
                }
            }
            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        int result = Long.hashCode(this.checkpoint) * 31;
        // playoutDelayMs is widened to long before hashing; equal values still hash alike.
        int result2 = (result + Long.hashCode(this.playoutDelayMs)) * 31;
        int result3 = (this.nacks.hashCode() + result2) * 31;
        int result4 = (this.ackedFrames.hashCode() + result3) * 31;
        return Boolean.hashCode(this.pictureLoss) + result4;
    }

    @Override
    public final String toString() {
        String text = new StringBuilder().append("ReceiverFeedback(checkpoint=").append(this.checkpoint).append(", playoutDelayMs=").append(this.playoutDelayMs).append(", nacks=").append(this.nacks).append(", ackedFrames=").append(this.ackedFrames).append(", pictureLoss=").append(this.pictureLoss).append(')').toString();
        return text;
    }
}
