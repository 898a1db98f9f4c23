package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;

/**
 * Shares one comment or reply as text through Android's ACTION_SEND chooser. With a share panel it
 * first shows the comment card there, and the panel's share button sends it; without one it sends
 * at once.
 */
public class CommentShareTask {

    public CommentShareTask(final Context context, final ShareViewHolder holder, final ShareCommentItem item) {
        if (holder == null) {
            send(context, item);
            return;
        }
        holder.shareCommentUser.setText(item.nickname);
        holder.shareCommentContent.setText(item.content);
        holder.shareNewsTitle.setText(item.newsTitle);
        holder.shareLayer.setVisibility(View.VISIBLE);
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
                send(context, item);
            }
        });
    }

    static void send(Context context, ShareCommentItem item) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, item.newsTitle);
        send.putExtra(Intent.EXTRA_TEXT, item.getShareText());
        Intent chooser = Intent.createChooser(send, context.getString(R.string.comment_share_title));
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
