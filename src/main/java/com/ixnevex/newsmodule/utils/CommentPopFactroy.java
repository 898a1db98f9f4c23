package com.ixnevex.newsmodule.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;

/**
 * The pop-up over a tapped comment or reply: reply, like or unlike (comments only) and share.
 */
public class CommentPopFactroy {

    /** the article the comment screens are showing, set by NewsCommentFragment */
    public static ArticleItem articleItem;

    private static CommentPopFactroy instance;

    /** the tapped item's like state: 0 offers "like", 1 offers "unlike" */
    public int isSupport;

    private PopupWindow popupWindow;

    public static CommentPopFactroy getInstance() {
        if (instance == null) {
            instance = new CommentPopFactroy();
        }
        return instance;
    }

    public void showPopRecomd(Context context, View anchor, int position, final OnSelectListener listener,
                              boolean isReplyRow) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        View content = LayoutInflater.from(context).inflate(R.layout.comment_pop_window, null);
        final PopupWindow window = new PopupWindow(content, android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, true);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setOutsideTouchable(true);
        TextView praise = (TextView) content.findViewById(R.id.popPraise);
        // A reply row has no praise action from the pop-up; its like button is on the row.
        praise.setVisibility(isReplyRow ? View.GONE : View.VISIBLE);
        praise.setText(isSupport == 1 ? R.string.comment_cancel_praise : R.string.comment_praise);
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                window.dismiss();
                if (v.getId() == R.id.popReply) {
                    listener.onReply();
                } else if (v.getId() == R.id.popPraise) {
                    listener.onPraise();
                } else {
                    listener.onShare();
                }
            }
        };
        content.findViewById(R.id.popReply).setOnClickListener(click);
        praise.setOnClickListener(click);
        content.findViewById(R.id.popShare).setOnClickListener(click);
        popupWindow = window;
        window.showAsDropDown(anchor, 0, -anchor.getHeight());
    }

    public interface OnSelectListener {
        void onShare();

        void onReply();

        void onPraise();
    }
}
