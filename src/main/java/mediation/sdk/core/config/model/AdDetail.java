/*
 * Carries an ad's icon, title, content and button text through plain getters and setters; values
 * passed to the subtitle and footer setters are not kept, so no getter can return them.
 */
package mediation.sdk.core.config.model;

public class AdDetail {
    public String icon;
    public String title;
    public String content;
    public String button;

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIcon() {
        return icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    // 空实现
    public void setSubtitle(String subtitle) {
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    // 空实现
    public void setFooter(String footer) {
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getButton() {
        return button;
    }
}
