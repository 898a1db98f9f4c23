/*
 * Turns one list item's JSON into fields with safe defaults and carries the item between screens
 * as a Parcelable. parse(JSONObject) keeps the JSON and reads each field, falling back to "" or 0
 * (isComment to "1"), while parse(String) wraps it for text. Across a Parcel the JSON travels
 * first and is parsed again, which rebuilds the custom style. Every written field is then read
 * back over the parsed values, so changes made through setters survive. clone gives a shallow
 * copy.
 */
package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A news item of a list (article, video, live, topic, component block, ad...), parsed from the
 * server's item JSON; the JSON is kept in orginDataObject (component rows read it again).
 */
public class ArticleItem implements Parcelable, Cloneable {

    /**
     * Every String field starts non-null, so a bare new item or a missing key never hands callers
     * null; parse keeps the same defaults.
     */
    private int id;
    private String title = "";
    private String summary = "";
    private String logo = "";
    private String url = "";
    private int type;
    private String catalogId = "";
    private String cid = "";
    private String publishdate = "";
    private String listPic = "";
    private String icon = "";
    private String image = "";
    private int commentCount;
    private String prop4 = "";
    /**
     * Defaults to "1", so an item whose JSON lacks isComment counts as open to comments.
     */
    private String isComment = "1";
    private String referName = "";
    private int hitCount;
    private int isSupport;
    private int supportCount;
    private String parentId = "";
    /**
     * Not written to a Parcel; it comes back only because createFromParcel parses orginDataObject
     * again.
     */
    private CmsCustomStyle cmsCustomStyle;

    /** the item's JSON as the server sent it */
    public JSONObject orginDataObject = new JSONObject();
    /** the raw JSON text a caller chose to keep */
    public String orginData;
    /** caller data carried with the item (a catalog id, a play history, a play time...) */
    public Object extendField;

    public ArticleItem() {
    }

    /** Parses an item's JSON text; text that is not a JSON object gives an empty item. */
    public static ArticleItem parse(String json) {
        try {
            return parse(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            // The fallback item has every default and an empty orginDataObject, so callers can
            // read it without null checks.
            return new ArticleItem();
        }
    }

    public static ArticleItem parse(JSONObject json) {
        ArticleItem item = new ArticleItem();
        if (json == null) {
            return item;
        }
        // The same JSONObject is assigned, not copied, so later changes to it show through
        // orginDataObject.
        item.orginDataObject = json;
        item.id = json.optInt("id", 0);
        item.title = json.optString("title", "");
        item.summary = json.optString("summary", "");
        item.logo = json.optString("logo", "");
        item.url = json.optString("url", "");
        item.type = json.optInt("type", 0);
        item.catalogId = json.optString("catalogId", "");
        // cid falls back to the catalogId just read, so {"catalogId":"12"} gives cid "12" while an
        // explicit cid wins; this line must follow the catalogId line, or the fallback would be
        // the empty default.
        item.cid = json.optString("cid", item.catalogId);
        item.publishdate = json.optString("publishdate", "");
        item.listPic = json.optString("listPic", "");
        item.icon = json.optString("icon", "");
        // opt keeps the value whatever its kind: an array such as [{"src":"a.jpg"}] becomes its
        // JSON text, and a missing key becomes "".
        Object image = json.opt("image");
        item.image = image == null ? "" : image.toString();
        item.commentCount = json.optInt("commentCount", 0);
        item.prop4 = json.optString("prop4", "");
        item.isComment = json.optString("isComment", "1");
        item.referName = json.optString("referName", "");
        item.hitCount = json.optInt("hitCount", 0);
        item.isSupport = json.optInt("isSupport", 0);
        item.supportCount = json.optInt("supportCount", 0);
        item.parentId = json.optString("parentId", "");
        // A missing or non-object cmsCustomStyle leaves the style null, since CmsCustomStyle.parse
        // returns null for null.
        item.cmsCustomStyle = CmsCustomStyle.parse(json.optJSONObject("cmsCustomStyle"));
        // extendField is only touched when the key exists, so an item without it keeps null.
        if (json.has("extendField")) {
            item.extendField = json.opt("extendField");
        }
        return item;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** 3 live, 5 video, 9 opened outside, 10086 component block, 1001011 ad gallery... */
    public int getType() {
        return type;
    }

    public String getCatalogId() {
        return catalogId;
    }

    public String getCid() {
        return cid;
    }

    /** "yyyy-MM-dd HH:mm:ss" */
    public String getPublishdate() {
        return publishdate;
    }

    public String getListPic() {
        return listPic;
    }

    public String getIcon() {
        return icon;
    }

    /** the images as JSON text: [{"src":url},...] */
    public String getImage() {
        return image;
    }

    public int getCommentCount() {
        return commentCount;
    }

    /** the video duration text */
    public String getProp4() {
        return prop4;
    }

    /** "1" when comments are allowed, "0" when not */
    public String getIsComment() {
        return isComment;
    }

    public String getReferName() {
        return referName;
    }

    public int getHitCount() {
        return hitCount;
    }

    /** 1 when the user has liked the item */
    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }

    public int getSupportCount() {
        return supportCount;
    }

    public void setSupportCount(int supportCount) {
        this.supportCount = supportCount;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public CmsCustomStyle getCmsCustomStyle() {
        return cmsCustomStyle;
    }

    public Object getExtendField() {
        return extendField;
    }

    @Override
    public ArticleItem clone() {
        try {
            return (ArticleItem) super.clone();
        } catch (CloneNotSupportedException e) {
            // Cannot happen, because the class implements Cloneable; AssertionError marks that.
            throw new AssertionError(e);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here must match the read order in CREATOR field for field; a new field
        // has to go at the same position in both.
        dest.writeString(orginDataObject.toString());
        dest.writeString(orginData);
        dest.writeValue(extendField);
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeString(summary);
        dest.writeString(logo);
        dest.writeString(url);
        dest.writeInt(type);
        dest.writeString(catalogId);
        dest.writeString(cid);
        dest.writeString(publishdate);
        dest.writeString(listPic);
        dest.writeString(icon);
        dest.writeString(image);
        dest.writeInt(commentCount);
        dest.writeString(prop4);
        dest.writeString(isComment);
        dest.writeString(referName);
        dest.writeInt(hitCount);
        dest.writeInt(isSupport);
        dest.writeInt(supportCount);
        dest.writeString(parentId);
    }

    public static final Creator<ArticleItem> CREATOR = new Creator<ArticleItem>() {
        @Override
        public ArticleItem createFromParcel(Parcel source) {
            // parse rebuilds orginDataObject and cmsCustomStyle from the JSON text. The reads that
            // follow overwrite the parsed fields with the written ones, so a title changed through
            // setTitle after parsing survives the trip.
            ArticleItem item = parse(source.readString());
            item.orginData = source.readString();
            // readValue needs a class loader for values of app classes; the item's own loader is
            // used.
            item.extendField = source.readValue(ArticleItem.class.getClassLoader());
            item.id = source.readInt();
            item.title = source.readString();
            item.summary = source.readString();
            item.logo = source.readString();
            item.url = source.readString();
            item.type = source.readInt();
            item.catalogId = source.readString();
            item.cid = source.readString();
            item.publishdate = source.readString();
            item.listPic = source.readString();
            item.icon = source.readString();
            item.image = source.readString();
            item.commentCount = source.readInt();
            item.prop4 = source.readString();
            item.isComment = source.readString();
            item.referName = source.readString();
            item.hitCount = source.readInt();
            item.isSupport = source.readInt();
            item.supportCount = source.readInt();
            item.parentId = source.readString();
            return item;
        }

        @Override
        public ArticleItem[] newArray(int size) {
            return new ArticleItem[size];
        }
    };
}
