package com.ixnevex.model.news;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixnevex.interactsdk.model.Ambush;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * A news catalog (channel) of the navigation, parsed from the server's catalog JSON:
 * {"catid":"12","catname":"...","snavigate_type":1,"catalog_type":"1","catalogStyle":0,
 * "lbs":{...},"ambush":[{"id":..,"type":..}]}.
 */
public class CatalogItem implements Parcelable {

    private String catid = "";
    private String catname = "";
    private int snavigate_type;
    private String catalog_type = "";
    private String catalogCode = "";
    private int catalogStyle;
    private JSONObject lbsItem;
    private ArrayList<Ambush> ambushArrayList;

    /** the catalog's JSON as the server sent it */
    private JSONObject orginData = new JSONObject();

    public CatalogItem() {
    }

    public static CatalogItem parse(JSONObject json) {
        CatalogItem item = new CatalogItem();
        if (json == null) {
            return item;
        }
        item.orginData = json;
        item.catid = json.optString("catid", "");
        item.catname = json.optString("catname", "");
        item.snavigate_type = json.optInt("snavigate_type", 0);
        item.catalog_type = json.optString("catalog_type", "");
        item.catalogCode = json.optString("catalogCode", "");
        item.catalogStyle = json.optInt("catalogStyle", 0);
        item.lbsItem = json.optJSONObject("lbs");
        JSONArray ambush = json.optJSONArray("ambush");
        if (ambush != null) {
            item.ambushArrayList = new ArrayList<Ambush>();
            for (int i = 0; i < ambush.length(); i++) {
                item.ambushArrayList.add(Ambush.parse(ambush.optJSONObject(i)));
            }
        }
        return item;
    }

    /** numeric text; the channel editor parses it as an int */
    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

    public String getCatname() {
        return catname;
    }

    public void setCatname(String catname) {
        this.catname = catname;
    }

    /** 3: an "other" channel (offered in the editor, not shown as a tab); else a shown channel */
    public int getSnavigate_type() {
        return snavigate_type;
    }

    /** what kind of page opens the catalog (news list, components, ...) */
    public String getCatalog_type() {
        return catalog_type;
    }

    public void setCatalog_type(String catalog_type) {
        this.catalog_type = catalog_type;
    }

    public void setCatalogCode(String catalogCode) {
        this.catalogCode = catalogCode;
    }

    /** 0 default rows, 1 channel grid, 2 video-channel rows */
    public int getCatalogStyle() {
        return catalogStyle;
    }

    /** the location settings of a catalog with a location chooser, else null */
    public JSONObject getLbsItem() {
        return lbsItem;
    }

    /** the catalog's interactive popups, or null */
    public ArrayList<Ambush> getAmbushArrayList() {
        return ambushArrayList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(orginData.toString());
        dest.writeString(catid);
        dest.writeString(catname);
        dest.writeString(catalog_type);
        dest.writeString(catalogCode);
    }

    public static final Creator<CatalogItem> CREATOR = new Creator<CatalogItem>() {
        @Override
        public CatalogItem createFromParcel(Parcel source) {
            CatalogItem item;
            try {
                item = parse(new JSONObject(source.readString()));
            } catch (JSONException e) {
                item = new CatalogItem();
            }
            item.catid = source.readString();
            item.catname = source.readString();
            item.catalog_type = source.readString();
            item.catalogCode = source.readString();
            return item;
        }

        @Override
        public CatalogItem[] newArray(int size) {
            return new CatalogItem[size];
        }
    };
}
