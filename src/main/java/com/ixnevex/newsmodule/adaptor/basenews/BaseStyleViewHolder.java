package com.ixnevex.newsmodule.adaptor.basenews;

import android.view.View;

/**
 * Base of the news-row holders: the row's view and the label formats the rows share.
 */
public class BaseStyleViewHolder {
    public View view;

    public BaseStyleViewHolder(View view) {
        this.view = view;
    }

    /** "" for no comments (callers hide the label then), "12评", "1.2万评". */
    public String serializeCommentNum(int count) {
        if (count <= 0) {
            return "";
        }
        if (count < 10000) {
            return count + "评";
        }
        return String.format(java.util.Locale.US, "%.1f万评", count / 10000f);
    }

    /** A source name longer than 8 characters is cut to 8 and an ellipsis. */
    public String formatLongChar(String s) {
        if (s != null && s.length() > 8) {
            return s.substring(0, 8) + "…";
        }
        return s;
    }
}
