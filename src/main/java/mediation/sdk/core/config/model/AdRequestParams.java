/*
 * Gathers the options for one ad request; every setter returns this so calls can be chained, e.g.
 * new AdRequestParams().setAdType(2).setMinCount(3). Fields keep Java defaults (0, null, false)
 * until set.
 */
package mediation.sdk.core.config.model;

public class AdRequestParams {
    public int level;
    public int adType;
    public int priority;
    public int minCount;
    public String title;
    public boolean closeable;
    public String subtitle;

    public int getLevel() {
        return level;
    }

    public AdRequestParams setLevel(int level) {
        this.level = level;
        return this;
    }

    public int getAdType() {
        return adType;
    }

    public AdRequestParams setAdType(int adType) {
        this.adType = adType;
        return this;
    }

    /**
     * Type checks compare adType to fixed values; a fresh object has adType 0, so these checks all
     * return false until setAdType is called.
     */
    public boolean isTypeOne() {
        return adType == 1;
    }

    public boolean isTypeTwo() {
        return adType == 2;
    }

    /**
     * True for adType 1 or 2, e.g. 2 makes isTypeTwo true and so this true; any other value gives
     * false.
     */
    public boolean isTypeOneOrTwo() {
        return isTypeTwo() || isTypeOne();
    }

    public int getPriority() {
        return priority;
    }

    public AdRequestParams setPriority(int priority) {
        this.priority = priority;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public AdRequestParams setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean isCloseable() {
        return closeable;
    }

    public AdRequestParams setCloseable(boolean closeable) {
        this.closeable = closeable;
        return this;
    }

    public int getMinCount() {
        return minCount;
    }

    public AdRequestParams setMinCount(int minCount) {
        this.minCount = minCount;
        return this;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public AdRequestParams setSubtitle(String subtitle) {
        this.subtitle = subtitle;
        return this;
    }
}
