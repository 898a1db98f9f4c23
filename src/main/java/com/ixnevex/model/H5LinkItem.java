package com.ixnevex.model;

import org.json.JSONObject;

/** A link row (title and icon) of a menu such as the user centre. */
public class H5LinkItem {

    private String title = "";
    private String icon = "";

    public H5LinkItem(String title, String icon) {
        this.title = title;
        this.icon = icon;
    }

    /** Reads {"title":...,"icon":...}. */
    public static H5LinkItem parse(JSONObject json) {
        return new H5LinkItem(json.optString("title", ""), json.optString("icon", ""));
    }

    public String getTitle() {
        return title;
    }

    /** an image address, or a JSON array of addresses as text */
    public String getIcon() {
        return icon;
    }
}
