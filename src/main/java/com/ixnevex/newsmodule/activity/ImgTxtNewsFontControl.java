package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.content.SharedPreferences;
import android.webkit.WebView;

import com.ixnevex.newsmodule.R;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The font size of article pages: kept in preferences and applied to a WebView as its text zoom.
 */
public class ImgTxtNewsFontControl {
    public enum TYPE {
        SMALL(85), NORMAL(100), LARGE(120), LARGER(140);

        final int textZoom;

        TYPE(int textZoom) {
            this.textZoom = textZoom;
        }
    }

    private static final String PREFS = "news_font";
    private static final String KEY = "webview_font";

    /** Every size with its label, smallest first. */
    public Map<TYPE, String> fontSizeLable = new LinkedHashMap<TYPE, String>();
    private final SharedPreferences preferences;

    public ImgTxtNewsFontControl(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        fontSizeLable.put(TYPE.SMALL, context.getString(R.string.font_size_small));
        fontSizeLable.put(TYPE.NORMAL, context.getString(R.string.font_size_normal));
        fontSizeLable.put(TYPE.LARGE, context.getString(R.string.font_size_large));
        fontSizeLable.put(TYPE.LARGER, context.getString(R.string.font_size_larger));
    }

    public TYPE getWebViewFont() {
        try {
            return TYPE.valueOf(preferences.getString(KEY, TYPE.NORMAL.name()));
        } catch (IllegalArgumentException e) {
            return TYPE.NORMAL;
        }
    }

    public String getWebViewFontLabel(TYPE type) {
        return fontSizeLable.get(type);
    }

    /** Keeps the size and applies it to the WebView when one is given. */
    public void setWebViewFont(WebView webView, TYPE type) {
        preferences.edit().putString(KEY, type.name()).apply();
        if (webView != null) {
            webView.getSettings().setTextZoom(type.textZoom);
        }
    }
}
