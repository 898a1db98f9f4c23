/*
 * On the first show it builds a title-less Dialog around a CommentInputView. The cancel view and a
 * successful post both close the dialog, and the window is pinned to the bottom at full width with
 * the keyboard requested. Every show resets the editor to a plain comment on the current
 * articleItem, then shows the dialog and the keyboard.
 */
package com.ixnevex.newsmodule.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixnevex.model.news.ArticleItem;

/** A comment editor in a dialog at the bottom of the screen, posting a comment on articleItem. */
public class CommentDialogFram {
    /**
     * Read on every show, so set it before calling show.
     */
    public ArticleItem articleItem;
    Context mContext;
    Dialog dialog;
    CommentInputView inputView;

    public CommentDialogFram(Context context) {
        mContext = context;
    }

    public void show(View parent) {
        // The dialog and the editor are made once and reused, so text typed but not sent is still
        // there at the next show.
        if (dialog == null) {
            dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            inputView = new CommentInputView(mContext);
            dialog.setContentView(inputView);
            inputView.cancelComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            inputView.commentListener = new CommentInputView.SubmitCommentListener() {
                @Override
                public void success() {
                    dismiss();
                }

                // A failed post leaves the dialog open, so the same text can be sent again.
                @Override
                public void failed() {
                }
            };
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        }
        // Forced to false so that submit sends neither commentid nor reply_id.
        inputView.isReply = false;
        inputView.articleItem = articleItem;
        dialog.show();
        inputView.show();
    }

    private void dismiss() {
        // The keyboard is hidden before the dialog closes, while the edit field is still attached
        // to its window.
        inputView.hide();
        dialog.dismiss();
    }
}
