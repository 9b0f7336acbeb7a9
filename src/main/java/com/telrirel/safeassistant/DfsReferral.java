/*
 * Referral record that is also a MacException, holding server, share, link, path and timing
 * fields, linked into a circular list through next.
 */
package com.telrirel.safeassistant;

import java.util.Map;

public class DfsReferral extends MacException {

    public String comment = null;

    public DfsReferral next = this;

    public String link;
    public String path;
    public String server;

    public Map properties;

    public boolean resolveHashes;

    public int pathConsumed;

    public long ttl;
    public long expiration;

    public String share;

    /**
     * Splices ref in right after this node; since next starts as the node itself, inserting into a
     * lone node makes a two-node ring.
     */
    public void insertAfter(DfsReferral ref) {
        ref.next = next;
        next = ref;
    }

    @Override
    public String toString() {
        return "DfsReferral[pathConsumed=" + pathConsumed + ",server=" + server + ",share=" + share + ",link=" + link + ",path=" + path + ",ttl=" + ttl
                + ",expiration=" + expiration + ",resolveHashes=" + resolveHashes + "]";
    }
}
