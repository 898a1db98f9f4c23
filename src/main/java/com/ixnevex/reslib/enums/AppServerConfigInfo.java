package com.ixnevex.reslib.enums;

import android.graphics.Color;

import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.model.news.CatalogItem;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The app configuration the content server sends ("data" of api/app/config). Absent fields keep
 * the defaults below: the default colour, empty texts, 0 flags.
 */
public class AppServerConfigInfo {

    static final String DEFAULT_COLOR = "#E53935";

    private String color = DEFAULT_COLOR;
    private int mainColor = Color.parseColor(DEFAULT_COLOR);
    private String frame = "";
    private String top_color = "";
    private String header = "";
    private int is_member;
    private List<Ambush> memberAmbush = new ArrayList<Ambush>();
    private String navigate_show_selected_type = "";
    private String navigate_show_unselected_type = "";
    private String navigate_show_selected_color = "";
    private String navigate_show_unselected_color = "";
    private int navigate_show_underline;
    private String navigate_show_underline_color = "";
    private int underLineColor = mainColor;
    private int navigate_show_size;
    private boolean allow_show_comment;
    private String content_list = "";
    private String content_list_images = "";
    private String content_list_special = "";
    private int show_source;
    private int show_publish_date;
    private int show_hit_count;
    private String app_title = "";
    private String app_summary = "";
    private String share_qrcode = "";
    private String share_url = "";
    private String navigate_id = "";
    private String navigate_name = "";
    private ArrayList<CatalogItem> catalogs = new ArrayList<CatalogItem>();

    /** 1: comments show the author's area */
    public int is_area;
    /** which parts of the area comments show, e.g. "1,2,3" (province, city, district...) */
    public String area_type = "";

    public static AppServerConfigInfo parse(JSONObject json) {
        AppServerConfigInfo info = new AppServerConfigInfo();
        if (json == null) {
            return info;
        }
        info.color = colorText(json.optString("color"), DEFAULT_COLOR);
        info.mainColor = Color.parseColor(info.color);
        info.frame = json.optString("frame", "");
        info.top_color = json.optString("top_color", "");
        info.header = json.optString("header", "");
        info.is_member = json.optInt("is_member", 0);
        JSONArray ambush = json.optJSONArray("member_ambush");
        for (int i = 0; ambush != null && i < ambush.length(); i++) {
            info.memberAmbush.add(Ambush.parse(ambush.optJSONObject(i)));
        }
        info.navigate_show_selected_type = json.optString("navigate_show_selected_type", "");
        info.navigate_show_unselected_type = json.optString("navigate_show_unselected_type", "");
        info.navigate_show_selected_color = json.optString("navigate_show_selected_color", "");
        info.navigate_show_unselected_color = json.optString("navigate_show_unselected_color", "");
        info.navigate_show_underline = json.optInt("navigate_show_underline", 0);
        info.navigate_show_underline_color = json.optString("navigate_show_underline_color", "");
        info.underLineColor = Color.parseColor(colorText(info.navigate_show_underline_color, info.color));
        info.navigate_show_size = json.optInt("navigate_show_size", 0);
        info.allow_show_comment = json.optBoolean("allow_show_comment", false)
                || json.optInt("allow_show_comment", 0) > 0;
        info.content_list = json.optString("content_list", "");
        info.content_list_images = json.optString("content_list_images", "");
        info.content_list_special = json.optString("content_list_special", "");
        info.show_source = json.optInt("show_source", 0);
        info.show_publish_date = json.optInt("show_publish_date", 0);
        info.show_hit_count = json.optInt("show_hit_count", 0);
        info.app_title = json.optString("app_title", "");
        info.app_summary = json.optString("app_summary", "");
        info.share_qrcode = json.optString("share_qrcode", "");
        info.share_url = json.optString("share_url", "");
        info.is_area = json.optInt("is_area", 0);
        info.area_type = json.optString("area_type", "");
        JSONObject navigate = json.optJSONObject("navigate");
        if (navigate != null) {
            info.navigate_id = navigate.optString("id", "");
            info.navigate_name = navigate.optString("name", "");
            JSONArray catalogs = navigate.optJSONArray("catalogs");
            for (int i = 0; catalogs != null && i < catalogs.length(); i++) {
                info.catalogs.add(CatalogItem.parse(catalogs.optJSONObject(i)));
            }
        }
        return info;
    }

    /** value when it is a colour Color.parseColor reads, else fallback */
    private static String colorText(String value, String fallback) {
        try {
            Color.parseColor(value);
            return value;
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /** the main colour as "#RRGGBB" */
    public String getColor() {
        return color;
    }

    public int getMainColor() {
        return mainColor;
    }

    /** the home layout: "2", "3", "5", "8"... */
    public String getFrame() {
        return frame;
    }

    /** the top bar's colour text ("#RRGGBB"), or "" */
    public String getTop_color() {
        return top_color;
    }

    /** the top bar's background image address, or "" */
    public String getHeader() {
        return header;
    }

    /** > 0: the app has members (sign-in, comments) */
    public int getIs_member() {
        return is_member;
    }

    /** the popups of the sign-in ("login") and sign-up ("register") screens */
    public List<Ambush> getMemberAmbush() {
        return memberAmbush;
    }

    /** "", "2" (main colour) or "3" (navigate_show_selected_color) */
    public String getNavigate_show_selected_type() {
        return navigate_show_selected_type;
    }

    /** "2": navigate_show_unselected_color */
    public String getNavigate_show_unselected_type() {
        return navigate_show_unselected_type;
    }

    public String getNavigate_show_selected_color() {
        return navigate_show_selected_color;
    }

    public String getNavigate_show_unselected_color() {
        return navigate_show_unselected_color;
    }

    /** > 0: the chosen tab is underlined */
    public int getNavigate_show_underline() {
        return navigate_show_underline;
    }

    public String getNavigate_show_underline_color() {
        return navigate_show_underline_color;
    }

    /** the underline colour, else the main colour */
    public int getUnderLineColor() {
        return underLineColor;
    }

    /** 1: the chosen tab's text is larger */
    public int getNavigate_show_size() {
        return navigate_show_size;
    }

    public boolean isAllowShowComment() {
        return allow_show_comment;
    }

    /** "1": list rows show their image on the left */
    public String getContent_list() {
        return content_list;
    }

    /** "2": group-photo rows hide their summary */
    public String getContent_list_images() {
        return content_list_images;
    }

    /** the topic rows' style */
    public String getContent_list_special() {
        return content_list_special;
    }

    public int getShow_source() {
        return show_source;
    }

    public int getShow_publish_date() {
        return show_publish_date;
    }

    public int getShow_hit_count() {
        return show_hit_count;
    }

    /** the title shared with the app, or "" */
    public String getApp_title() {
        return app_title;
    }

    /** the summary shared with the app, or "" */
    public String getApp_summary() {
        return app_summary;
    }

    /** the app's QR code image address, for "share the app" */
    public String getShare_qrcode() {
        return share_qrcode;
    }

    /** the address shared with the app */
    public String getShare_url() {
        return share_url;
    }

    /** the id of the home navigation (its channels are kept under it) */
    public String getNavigate_id() {
        return navigate_id;
    }

    public String getNavigate_name() {
        return navigate_name;
    }

    /** the home navigation's catalogs, in order */
    public ArrayList<CatalogItem> getCatalogs() {
        return catalogs;
    }
}
