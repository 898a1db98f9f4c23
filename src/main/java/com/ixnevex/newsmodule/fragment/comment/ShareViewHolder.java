package com.ixnevex.newsmodule.fragment.comment;

import android.view.View;
import android.widget.TextView;

import com.ixnevex.newsmodule.R;

/**
 * The share panel of a comment screen (layout comment_share_layer). It takes the screen's root or
 * the panel itself, since findViewById also matches the view it is called on.
 */
public class ShareViewHolder {
    public View shareLayer;
    public TextView shareCommentUser;
    public TextView shareCommentContent;
    public TextView shareNewsTitle;
    public View shareCommentSend;
    public View shareCommentCancel;

    public ShareViewHolder(View view) {
        shareLayer = view.findViewById(R.id.commentShareLayer);
        shareCommentUser = (TextView) shareLayer.findViewById(R.id.shareCommentUser);
        shareCommentContent = (TextView) shareLayer.findViewById(R.id.shareCommentContent);
        shareNewsTitle = (TextView) shareLayer.findViewById(R.id.shareNewsTitle);
        shareCommentSend = shareLayer.findViewById(R.id.shareCommentSend);
        shareCommentCancel = shareLayer.findViewById(R.id.shareCommentCancel);
    }
}
