package com.ixnevex.model.news;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** An article's CMS custom-field row style: its type (0 = none) and the images it shows. */
public class CmsCustomStyle {

    private int type;
    private final List<String> imgPath = new ArrayList<String>();

    /** Reads {"type":n,"imgPath":["url",...]}; null when json is null. */
    public static CmsCustomStyle parse(JSONObject json) {
        if (json == null) {
            return null;
        }
        CmsCustomStyle style = new CmsCustomStyle();
        style.type = json.optInt("type", 0);
        JSONArray images = json.optJSONArray("imgPath");
        for (int i = 0; images != null && i < images.length(); i++) {
            style.imgPath.add(images.optString(i));
        }
        return style;
    }

    public int getType() {
        return type;
    }

    public List<String> getImgPath() {
        return imgPath;
    }
}
