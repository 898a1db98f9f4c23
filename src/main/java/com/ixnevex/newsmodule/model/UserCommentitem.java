/*
 * A read-only record filled once from JSON; it has no setters, so its fields don't change after
 * parse.
 */
package com.ixnevex.newsmodule.model;

import org.json.JSONObject;

/**
 * One of the signed-in user's own comments, as "api/comment/user-list" gives it: id, content,
 * add_time, title (of the commented article), area_grade and anonymous_flag.
 */
public class UserCommentitem {
    private int id;
    private String content;
    private String addTime;
    private String title;
    private String area_grade;
    private int anonymous_flag;

    /**
     * Missing keys give 0 or "" instead of throwing; "add_time" is the only key whose field name
     * differs.
     */
    public static UserCommentitem parse(JSONObject json) {
        UserCommentitem item = new UserCommentitem();
        item.id = json.optInt("id");
        item.content = json.optString("content");
        item.addTime = json.optString("add_time");
        item.title = json.optString("title");
        item.area_grade = json.optString("area_grade");
        // Kept as the raw int the server sends, with no mapping to a boolean.
        item.anonymous_flag = json.optInt("anonymous_flag");
        return item;
    }

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getTitle() {
        return title;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public int getAnonymous_flag() {
        return anonymous_flag;
    }
}
