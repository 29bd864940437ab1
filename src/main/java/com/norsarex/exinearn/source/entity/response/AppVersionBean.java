/*
 * Response holder for version data: content text, latest_version, two int flags, a link and a list
 * of strings named unavailable. All of them are filled through setters after the implicit
 * constructor.
 */
package com.norsarex.exinearn.source.entity.response;

import java.util.List;

public class AppVersionBean {
    private String content;
    private String latest_version;
    /**
     * This is an int, not a boolean, so callers must compare it against the int values in use;
     * like upgrade_popup, it reads 0 when never set.
     */
    private int mandatory_upgrade;
    private int upgrade_popup;
    private String link;
    /**
     * Stays null until setUnavailable is called, and the getter returns that same list.
     */
    private List<String> unavailable;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLatest_version() {
        return latest_version;
    }

    public void setLatest_version(String latest_version) {
        this.latest_version = latest_version;
    }

    public int getMandatory_upgrade() {
        return mandatory_upgrade;
    }

    public void setMandatory_upgrade(int mandatory_upgrade) {
        this.mandatory_upgrade = mandatory_upgrade;
    }

    public int getUpgrade_popup() {
        return upgrade_popup;
    }

    public void setUpgrade_popup(int upgrade_popup) {
        this.upgrade_popup = upgrade_popup;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public List<String> getUnavailable() {
        return unavailable;
    }

    public void setUnavailable(List<String> unavailable) {
        this.unavailable = unavailable;
    }
}
