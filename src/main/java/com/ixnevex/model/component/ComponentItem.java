package com.ixnevex.model.component;

import org.json.JSONObject;

/**
 * A page component (banner bar, palace grid, tab strip...) parsed from its JSON:
 * {"widget":11,"width":750,"height":120,"color":"#RRGGBB","element":[...]}.
 */
public class ComponentItem {

    private int widget;
    private int width;
    private int height;
    private String color = "#FFFFFF";

    /** the component's JSON as the server sent it */
    public JSONObject orginDataObject = new JSONObject();

    /** Fills this item from json (nothing when null) and returns it. */
    public ComponentItem parse(JSONObject json) {
        if (json == null) {
            return this;
        }
        orginDataObject = json;
        widget = json.optInt("widget", 0);
        width = json.optInt("width", 0);
        height = json.optInt("height", 0);
        String value = json.optString("color", "");
        color = value.startsWith("#") ? value : "#FFFFFF";
        return this;
    }

    /** the component kind; 11 and 12 are tab strips */
    public int getWidget() {
        return widget;
    }

    /** the design width */
    public int getWidth() {
        return width;
    }

    /** the design height */
    public int getHeight() {
        return height;
    }

    /** "#RRGGBB" */
    public String getColor() {
        return color;
    }

    /** the component's JSON text */
    public String getOrginData() {
        return orginDataObject.toString();
    }
}
