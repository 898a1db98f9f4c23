/*
 * Shares a comment in one of two ways. With a holder, the constructor fills its share panel, and
 * the panel's send button hides it and opens the share grid anchored at that button. Without a
 * holder, the grid opens at once. In both cases showShareGrid wraps the comment in an ArticleItem,
 * because the share targets take one.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shares one comment or reply: the share panel shows the comment card, and its share button opens
 * the share grid, whose targets send the comment text and the article's link.
 * Without a panel the grid opens at once.
 */
public class CommentShareTask {

    public CommentShareTask(final Context context, final ShareViewHolder holder, final ShareCommentItem item) {
        if (holder == null) {
            showShareGrid(context, null, item);
            return;
        }
        holder.shareCommentUser.setText(item.nickname);
        holder.shareCommentContent.setText(item.content);
        holder.shareNewsTitle.setText(item.newsTitle);
        holder.shareLayer.setVisibility(View.VISIBLE);
        // The panel's listeners are set anew on each call, so a click acts on the latest item;
        // cancel only hides the panel.
        holder.shareCommentCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.shareLayer.setVisibility(View.GONE);
            }
        });
        holder.shareCommentSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                holder.shareLayer.setVisibility(View.GONE);
                showShareGrid(context, v, item);
            }
        });
    }

    /**
     * Builds a new grid for each share; the context must be an Activity, since both the click
     * handler and the fallback anchor cast it.
     */
    static void showShareGrid(final Context context, View anchor, ShareCommentItem item) {
        final ShareGridDataUtil shareGridDataUtil = new ShareGridDataUtil();
        shareGridDataUtil.initBaseShareGridData(context);
        // Comment, collection and like entries are dropped from the grid.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        // the share targets send an article's title, summary and url: here the comment's
        final ArticleItem shared;
        try {
            shared = ArticleItem.parse(new JSONObject().put("title", item.newsTitle)
                    .put("summary", item.nickname + "：" + item.content).put("url", item.shareUrl));
        } catch (JSONException e) {
            // A JSON failure ends the share silently, with no grid shown.
            return;
        }
        SharePopGridWindow window = new SharePopGridWindow(context);
        window.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
        window.setShareGirdListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The click passes an empty CatalogItem as the catalog; the grid position picks
                // the target from shareGridDataUtil's data.
                ShareGridClickUtil.ShareGridClickHandle(shareGridDataUtil, position, shared, new CatalogItem(),
                        (Activity) context, null);
            }
        });
        // With no anchor (the no-panel case), the window shows over the activity's decor view.
        window.show(anchor != null ? anchor : ((Activity) context).getWindow().getDecorView());
    }
}
