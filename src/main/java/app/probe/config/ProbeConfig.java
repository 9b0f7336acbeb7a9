/*
 * Holds mutable public settings with defaults, read directly as fields; toString gives a one-line
 * summary that counts map entries rather than printing them.
 */
package app.probe.config;

import java.util.Map;

public class ProbeConfig {

    public boolean localEnable = false;
    public boolean probeEnable = true;
    public Map<String, Integer> hostFilter = null;
    public Map<String, String> hostMap = null;

    public int reqTimeout = 10;
    public int reqRetryCount = 1;
    public int reqRetryInterval = 1;

    public int errTimeout = 10;
    public int errRetryCount = 1;
    public int errRetryInterval = 1;

    /**
     * Defaults to 15 * 60 = 900; updateRandom defaults to 2 * 60 = 120.
     */
    public int updateInterval = 15 * 60;
    public int updateRandom = 2 * 60;

    public String httpBlack = null;

    @Override
    public String toString() {
        // A null map prints as 0, the same as an empty one; each timeout, retry count and interval
        // triple is joined with #, so the defaults give reqTo: 10#1#1.
        return ""
            + " localEnable: " + localEnable
            + " probeEnable: " + probeEnable
            + " hostFilter: " + (hostFilter != null ? hostFilter.size() : 0)
            + " hostMap: " + (hostMap != null ? hostMap.size() : 0)
            + " reqTo: " + reqTimeout + "#" + reqRetryCount + "#" + reqRetryInterval
            + " reqErr: " + errTimeout + "#" + errRetryCount + "#" + errRetryInterval
            + " updateInterval: " + updateInterval
            + " updateRandom: " + updateRandom
            + " httpBlack: " + httpBlack;
    }
}
