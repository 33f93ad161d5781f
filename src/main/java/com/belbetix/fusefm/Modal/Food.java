/*
 * Holds one menu item's data as plain fields read and written through getters and setters.
 * MainActivity parses the stored subMenuList JSON into an array of these with Gson and uses
 * submenu_type to choose between cmsdata, audioUrl and urls. The drawer tests read name, key,
 * login_required, image and the sub-menu fields from the same class.
 */
package com.belbetix.fusefm.Modal;

/**
 * One drawer row or one sub-menu entry. Gson stores it as JSON under the field names.
 */
public class Food {
    /**
     * Gson maps fields to JSON keys by name, so renaming any field here changes its key, and
     * entries already stored under the old key lose that value when read back.
     */
    private String name;
    private String key;
    private String image;
    private String urls;
    /**
     * An int, not a boolean: the tests read 1 for the Schedule row, and tapping that row stores 1
     * under login_required.
     */
    private int login_required;
    private String r;
    private String g;
    private String b;
    private String submenu_title;
    /**
     * Compared case-insensitively with "cms" and "audio" in MainActivity, which needs it to be
     * non-null there.
     */
    private String submenu_type;
    /**
     * Raw HTML that MainActivity appends into its list unchanged, right after the title.
     */
    private String cmsdata;
    private String audioUrl;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrls() {
        return urls;
    }

    public void setUrls(String urls) {
        this.urls = urls;
    }

    public int getLogin_required() {
        return login_required;
    }

    public void setLogin_required(int login_required) {
        this.login_required = login_required;
    }

    public String getR() {
        return r;
    }

    public void setR(String r) {
        this.r = r;
    }

    public String getG() {
        return g;
    }

    public void setG(String g) {
        this.g = g;
    }

    public String getB() {
        return b;
    }

    public void setB(String b) {
        this.b = b;
    }

    public String getSubmenu_title() {
        return submenu_title;
    }

    public void setSubmenu_title(String submenu_title) {
        this.submenu_title = submenu_title;
    }

    public String getSubmenu_type() {
        return submenu_type;
    }

    public void setSubmenu_type(String submenu_type) {
        this.submenu_type = submenu_type;
    }

    public String getCmsdata() {
        return cmsdata;
    }

    public void setCmsdata(String cmsdata) {
        this.cmsdata = cmsdata;
    }

    public String getAudioUrl() {
        return audioUrl;
    }

    public void setAudioUrl(String audioUrl) {
        this.audioUrl = audioUrl;
    }
}
