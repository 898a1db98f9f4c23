/*
 * Builds the comment list's rows. Each row's CommentItemHolder is made only when its view is first
 * inflated, and it is kept in the view's tag. On every bind the holder gets the adaptor's share
 * URL, article title, share panel and reply listener, and only then the comment itself. A recycled
 * row therefore picks up the adaptor's current settings, not the ones it had when it was made.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;

/** The comment list of an article: one CommentItemHolder row per comment. */
public class NewsCommentItemAdaptor extends BaseAdaptor<NewsCommentItem> {
    public String mShareUrl;
    public String newsTitle;
    private ShareViewHolder mShareViewHolder;
    private CommentItemHolder.OnReplyListener mOnReplyListener;

    public NewsCommentItemAdaptor(Context context) {
        super(context);
    }

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener onReplyListener) {
        mOnReplyListener = onReplyListener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CommentItemHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.aappfactory_comment_itemcontent, null);
            holder = new CommentItemHolder(convertView);
            holder.adapter = this;
            convertView.setTag(holder);
        } else {
            holder = (CommentItemHolder) convertView.getTag();
        }
        holder.mShareUrl = mShareUrl;
        holder.newsTitle = newsTitle;
        holder.setShareViewHolder(mShareViewHolder);
        // Set before binding: the holder hands the listener to its reply preview while binding.
        holder.setOnReplyListener(mOnReplyListener);
        // The content view's tag holds the row's position. It is set again on each bind because a
        // recycled view can move to another position.
        holder.commentContent.setTag(position);
        holder.setItemHolderData(getItem(position));
        return convertView;
    }
}
