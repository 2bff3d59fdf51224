package com.calrivik.cast.protocol;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.collections.CollectionsKt;

/**
 * Per-session sender state: keeps the most recently sent frames, keyed by
 * frame id, so they can be retransmitted on request.
 */
public final class StreamingSession {

    private static final StreamingSession$Companion Companion = new StreamingSession$Companion();

    public final Object lock = new Object();
    /**
     * Holds at most 60 entries after each record call, in insertion order.
     */
    public final LinkedHashMap<Long, EncryptedFrame> retransmitBuffer = new LinkedHashMap<>();

    /** Stores a sent frame, keeping at most 60 and evicting the oldest first. */
    public final void record(EncryptedFrame frame) {
        // Callers that read or copy the buffer must hold this same lock, or they can see it
        // mid-eviction.
        synchronized (this.lock) {
            this.retransmitBuffer.put(Long.valueOf(frame.frameId), frame);
            // A LinkedHashMap iterates in insertion order, so the first key is the oldest frame.
            // Re-putting an existing id keeps its original slot, so a re-recorded frame is not
            // refreshed.
            while (this.retransmitBuffer.size() > 60) {
                this.retransmitBuffer.remove(Long.valueOf(((Number) CollectionsKt.first(this.retransmitBuffer.keySet())).longValue()));
            }
        }
    }

    /**
     * Collapses retransmissions of the same frame into one, merging their packet
     * ids into a distinct, sorted list. If either side has no packet-id list, the
     * merged entry has none either.
     */
    public static List mergePacketIds(ArrayList candidatePackets) {
        // An empty or single-element list has nothing to merge and is returned as the same list.
        if (candidatePackets.size() <= 1) {
            return candidatePackets;
        }
        // Keyed by frame id; the first occurrence fixes the output position, and later duplicates
        // replace the value in place.
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        for (Object obj : candidatePackets) {
            Long l = Long.valueOf(((Retransmission) obj).frame.frameId);
            Retransmission retransmission = (Retransmission) linkedHashMap.get(l);
            if (retransmission != null) {
                List plus = retransmission.packetIds;
                List list = ((Retransmission) obj).packetIds;
                // A null list on either side yields null, so a null absorbs every later list for
                // that frame. For example, [3,1] and [1,2] give [1,2,3], while [3] and null give
                // null.
                if (plus != null && list != null) {
                    plus = CollectionsKt.plus((Collection) plus, (Iterable) list);
                    List distinct = CollectionsKt.distinct(plus);
                    // Sorting is needed only with two or more distinct ids; a single id is just
                    // copied.
                    if (distinct.size() > 1) {
                        plus = CollectionsKt.sorted(distinct);
                    } else {
                        plus = CollectionsKt.toList(distinct);
                    }
                } else {
                    plus = null;
                }
                // The frame comes from the later occurrence, while the packet ids come from both.
                obj = new Retransmission(((Retransmission) obj).frame, plus);
            }
            linkedHashMap.put(l, obj);
        }
        return CollectionsKt.toList(linkedHashMap.values());
    }
}
