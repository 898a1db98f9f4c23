/*
 * Builds one comment from server JSON and carries it between screens as a Parcelable. The two
 * display flags, fisrtRelative and newest, never come from JSON; CommentListDataReciver sets them
 * on the first row of page 1. Only the like fields, supports and issupport, have setters, so a
 * like can update the item in place.
 */
package com.ixnevex.newsmodule.model;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One top-level comment of an article as the server lists it; "replays" keeps the preview
 * replies as JSON array text.
 */
public class NewsCommentItem implements Parcelable {
    private String commentid;
    private String content;
    private String created;
    private String nickname;
    private String avatar;
    /**
     * The like count.
     */
    private int supports;
    /**
     * A like flag kept as the server's int.
     */
    private int issupport;
    private String area_grade;
    /**
     * The reply count, held separately from the preview replies.
     */
    private int reply;
    private String replays;
    private boolean fisrtRelative;
    private boolean newest;

    /**
     * parse and CREATOR fill the fields directly after this empty constructor.
     */
    public NewsCommentItem() {
    }

    /**
     * The opt* getters never throw on missing keys: a missing string becomes "" and a missing
     * number becomes 0.
     */
    public static NewsCommentItem parse(JSONObject json) {
        NewsCommentItem item = new NewsCommentItem();
        item.commentid = json.optString("commentid");
        item.content = json.optString("content");
        item.created = json.optString("created");
        item.nickname = json.optString("nickname");
        item.avatar = json.optString("avatar");
        item.supports = json.optInt("supports");
        item.issupport = json.optInt("issupport");
        item.area_grade = json.optString("area_grade");
        item.reply = json.optInt("reply");
        JSONArray replays = json.optJSONArray("replays");
        // A missing or non-array "replays" is stored as "", so getReplays never returns null after
        // parse.
        item.replays = replays == null ? "" : replays.toString();
        return item;
    }

    public String getCommentid() {
        return commentid;
    }

    public String getContent() {
        return content;
    }

    public String getCreated() {
        return created;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getSupports() {
        return supports;
    }

    /**
     * Lets a like or unlike update the shown count without a reload.
     */
    public void setSupports(int supports) {
        this.supports = supports;
    }

    public int getIssupport() {
        return issupport;
    }

    public void setIssupport(int issupport) {
        this.issupport = issupport;
    }

    public String getArea_grade() {
        return area_grade;
    }

    public int getReply() {
        return reply;
    }

    public String getReplays() {
        return replays;
    }

    public boolean isFisrtRelative() {
        return fisrtRelative;
    }

    public void setFisrtRelative(boolean fisrtRelative) {
        this.fisrtRelative = fisrtRelative;
    }

    public boolean isNewest() {
        return newest;
    }

    public void setNewest(boolean newest) {
        this.newest = newest;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Fields must be written in the same order that createFromParcel reads them; a new field
        // has to go at the same position in both.
        dest.writeString(commentid);
        dest.writeString(content);
        dest.writeString(created);
        dest.writeString(nickname);
        dest.writeString(avatar);
        dest.writeInt(supports);
        dest.writeInt(issupport);
        dest.writeString(area_grade);
        dest.writeInt(reply);
        dest.writeString(replays);
        // Booleans travel as the ints 1 and 0 and are read back with == 1.
        dest.writeInt(fisrtRelative ? 1 : 0);
        dest.writeInt(newest ? 1 : 0);
    }

    public static final Creator<NewsCommentItem> CREATOR = new Creator<NewsCommentItem>() {
        @Override
        public NewsCommentItem createFromParcel(Parcel in) {
            NewsCommentItem item = new NewsCommentItem();
            item.commentid = in.readString();
            item.content = in.readString();
            item.created = in.readString();
            item.nickname = in.readString();
            item.avatar = in.readString();
            item.supports = in.readInt();
            item.issupport = in.readInt();
            item.area_grade = in.readString();
            item.reply = in.readInt();
            item.replays = in.readString();
            item.fisrtRelative = in.readInt() == 1;
            item.newest = in.readInt() == 1;
            return item;
        }

        @Override
        public NewsCommentItem[] newArray(int size) {
            return new NewsCommentItem[size];
        }
    };
}
