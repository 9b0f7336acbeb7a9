/*
 * Holds one app package's traffic byte counts for today and for the month, with Gson keys matching
 * the field names. Equality and hashing use the package name alone, while ordering uses the byte
 * counts.
 */
package com.telrirel.safeassistant;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Objects;

public class PackageTraffic implements Comparable<PackageTraffic>, Serializable {

    @SerializedName("monthTotalBytes")
    public Long monthTotalBytes;

    @SerializedName("packageName")
    public String packageName;

    @SerializedName("todayTotalBytes")
    public Long todayTotalBytes;

    // Sorts by today's traffic descending, then by this month's traffic descending
    @Override // java.lang.Comparable
    public int compareTo(PackageTraffic packageTraffic) {
        // Both Long fields are unboxed, so a null count in either object throws
        // NullPointerException. signum keeps the sign of the long difference without narrowing it
        // to int, so a difference of 5,000,000,000 returns 1.
        long j = packageTraffic.todayTotalBytes - this.todayTotalBytes;
        return j == 0 ? Long.compare(packageTraffic.monthTotalBytes, this.monthTotalBytes) : Long.signum(j);
    }

    public Long getMonthTotalBytes() {
        return this.monthTotalBytes;
    }

    public String getPackageName() {
        return this.packageName;
    }

    public Long getTodayTotalBytes() {
        return this.todayTotalBytes;
    }

    public void setMonthTotalBytes(Long l) {
        this.monthTotalBytes = l;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setTodayTotalBytes(Long l) {
        this.todayTotalBytes = l;
    }

    public PackageTraffic(String packageName, Long monthTotalBytes, Long todayTotalBytes) {
        this.packageName = packageName;
        this.monthTotalBytes = monthTotalBytes;
        this.todayTotalBytes = todayTotalBytes;
    }

    @Override // java.lang.Object
    public boolean equals(Object obj) {
        // Byte counts are ignored, so two entries for one package with different totals are equal;
        // the exact class match excludes subclasses.
        return obj != null && PackageTraffic.class == obj.getClass() && Objects.equals(((PackageTraffic) obj).packageName, this.packageName);
    }

    @Override // java.lang.Object
    public int hashCode() {
        return Objects.hash(this.packageName);
    }

    public PackageTraffic() {
    }

    public PackageTraffic(String packageName) {
        this.packageName = packageName;
    }
}
