/*
 * Collects the four values shown when a comment or reply is shared. Both factories take the
 * article title and link as given. One reads the name and text through a NewsCommentItem's
 * getters; the other reads them from a reply's JSON.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import com.ixnevex.newsmodule.model.NewsCommentItem;

import org.json.JSONObject;

/** What is shared of a comment or a reply: who said what, under which article, and its link. */
public class ShareCommentItem {
    public String nickname;
    public String content;
    public String newsTitle;
    public String shareUrl;

    public static ShareCommentItem create(NewsCommentItem comment, String newsTitle, String shareUrl) {
        ShareCommentItem item = new ShareCommentItem();
        item.nickname = comment.getNickname();
        item.content = comment.getContent();
        item.newsTitle = newsTitle;
        item.shareUrl = shareUrl;
        return item;
    }

    public static ShareCommentItem create(JSONObject reply, String newsTitle, String shareUrl) {
        ShareCommentItem item = new ShareCommentItem();
        // optString does not throw when "nickName" or "content" is missing from the reply. The
        // field then gets optString's default instead of null.
        item.nickname = reply.optString("nickName");
        item.content = reply.optString("content");
        item.newsTitle = newsTitle;
        item.shareUrl = shareUrl;
        return item;
    }
}
