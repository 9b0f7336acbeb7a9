package com.telrirel.safeassistant;

import java.io.Serializable;

/**
 * One row of the safe scan lists: a title, a name and a detail line, and whether its work is finished.
 * Two items are equal when their titles are.
 */
public class AppTrafficItem implements Serializable {
    public String title;
    public String name;
    public String detail;
    public boolean finished;

    public AppTrafficItem(String title, String name, String detail) {
        this.title = title;
        this.name = name;
        this.detail = detail;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFinished() {
        return finished;
    }

    public void setFinished(boolean finished) {
        this.finished = finished;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AppTrafficItem && title.equals(((AppTrafficItem) o).title);
    }

    @Override
    public int hashCode() {
        return title.hashCode();
    }
}
