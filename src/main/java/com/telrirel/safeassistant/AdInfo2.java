/*
 * Mutable record for one ad's fields: title, author, package name, price, ttl, size, version,
 * priority, weight, type, icon and image URLs, status and floor. Every field is public, so callers
 * can read or write it directly or through the accessors. None of the setters checks its input.
 * Strings stay null and numbers stay zero until something assigns them.
 */
package com.telrirel.safeassistant;

/**
 * 广告信息实体类
 */
public class AdInfo2 {
    public String author;
    public String title;
    public String packageName;
    /**
     * Stored as a double with no rounding; this class fixes no currency or unit.
     */
    public double price;
    public int ttl;
    public int size;
    public String version;
    public int priority;
    public int weight;
    public int type;
    public String iconUrl;
    public String imageUrl;

    /**
     * status can be set through setStatus. floor has a getter but no setter, so it is only ever
     * written by direct field assignment.
     */
    public int status;
    public int floor;

    public int getFloor() {
        return floor;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public int getTtl() {
        return ttl;
    }

    public void setTtl(int ttl) {
        this.ttl = ttl;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Unlike the other setters, this name does not match its field: setVersionName writes the
     * version field that getVersion returns.
     */
    public void setVersionName(String version) {
        this.version = version;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void reset(String packageName) {

    }

    /**
     * The getter and setter pairs below only read and write their fields, so a setter accepts any
     * value, including null or a negative number.
     */
    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
