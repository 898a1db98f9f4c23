/*
 * Inflates an edit field, a cancel view and a send button into a horizontal bar. Sending checks
 * the text and sends a user who is not signed in to the login screen. Otherwise it posts the
 * article id, the text, the user's details, any reply ids and, optionally, the location to
 * api/comment/add. The send button stays disabled until the answer arrives; done() then re-enables
 * it, shows a toast, clears the text on success and tells commentListener. Callers set
 * articleItem, isReply and the reply data before show(), and destory() keeps later answers away
 * from the view.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONObject;

/**
 * The comment editor: posts a comment on articleItem, or (isReply) a reply to the comment or reply
 * given last to setReplyData / setReplyJsData, for the signed-in user.
 */
public class CommentInputView extends LinearLayout {
    /**
     * When true, submit adds commentid and reply_id from the last setReplyData or setReplyJsData
     * call, and show keeps the reply hint.
     */
    public boolean isReply;
    public View cancelComment;
    public ArticleItem articleItem;
    public SubmitCommentListener commentListener;

    EditText commentEdit;
    View submitComment;
    /** the root comment a reply goes under, and the reply it answers (empty for the root itself) */
    String replyCommentId;
    String replyId;
    /**
     * Set by destory(); done() then ignores any answer still arriving.
     */
    boolean destroyed;

    public CommentInputView(Context context) {
        super(context);
        init();
    }

    public CommentInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.let_me_say_bg);
        LayoutInflater.from(getContext()).inflate(R.layout.comment_input_view, this, true);
        commentEdit = (EditText) findViewById(R.id.commentEdit);
        cancelComment = findViewById(R.id.cancelComment);
        submitComment = findViewById(R.id.submitComment);
        submitComment.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    public void setReplyData(NewsCommentItem commentItem) {
        replyCommentId = commentItem.getCommentid();
        // A reply to the root comment itself sends an empty reply_id.
        replyId = "";
        commentEdit.setHint(getContext().getString(R.string.comment_reply_hint, commentItem.getNickname()));
    }

    public void setReplyJsData(JSONObject reply) {
        // optString gives an empty string for a missing key, so a reply lacking these fields sends
        // empty ids.
        replyCommentId = reply.optString("cmid");
        replyId = reply.optString("reply_id");
        commentEdit.setHint(getContext().getString(R.string.comment_reply_hint, reply.optString("nickName")));
    }

    public void show() {
        // A reply keeps the hint that names the person being answered, as set by setReplyData or
        // setReplyJsData.
        if (!isReply) {
            commentEdit.setHint(R.string.comment_hint);
        }
        commentEdit.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(commentEdit, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hide() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
    }

    /**
     * The request is not cancelled; only its answer is muted.
     */
    public void destory() {
        destroyed = true;
        hide();
    }

    void submit() {
        // The text is trimmed, so text made only of spaces counts as empty and is never posted.
        final String content = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(getContext(), R.string.comment_empty_text, Toast.LENGTH_SHORT).show();
            return;
        }
        UserInfo user = UserInfo.getUserInfo(getContext());
        // The typed text is kept, so after logging in the user can press send again.
        if (!user.isLogin()) {
            ToastUtil.show(getContext(), R.string.please_login);
            Intent login = new Intent();
            login.setClassName(getContext(), "com.ixnevex.appfactory.activity.sign.LoginActivity");
            getContext().startActivity(login);
            return;
        }
        RequestParamsX params = new RequestParamsX();
        // articleItem must be set before sending, since its id is read here.
        params.put("id", String.valueOf(articleItem.getId()));
        params.put("content", content);
        params.put("uid", user.getUserid());
        params.put("nickname", user.getNickname());
        params.put("avatar", user.getAvatar());
        // Both ids are sent only for replies; a plain comment has neither.
        if (isReply) {
            params.put("commentid", replyCommentId);
            params.put("reply_id", replyId);
        }
        // the fix goes along when the user shows the area (profile's 显示地区) and one is known
        if (new AppConfig(getContext()).isShowArea() && !TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)
                && !TextUtils.isEmpty(AppFactoryGlobalConfig.longitude)) {
            params.put("latitude", AppFactoryGlobalConfig.latitude);
            params.put("longitude", AppFactoryGlobalConfig.longitude);
        }
        // Disabled so that a second tap cannot post the same text twice; every outcome passes
        // through done(), which enables it again.
        submitComment.setEnabled(false);
        new HTTPClient<BaseMessageReciver>().postData(DataInvokeUtil.ServerURL + "api/comment/add", params,
                new LoadNetworkBack<BaseMessageReciver>() {
                    @Override
                    public void Suceess(BaseMessageReciver result) {
                        // A false state shows the server's message, or the default failure text
                        // when that message is empty.
                        if (result.state) {
                            done(true, getContext().getString(R.string.comment_send_ok));
                        } else {
                            done(false, result.message);
                        }
                    }

                    @Override
                    public void otherData(String result) {
                        // otherData and Failure both count as failure and show the default failure
                        // text.
                        done(false, null);
                    }

                    @Override
                    public void Failure(Object obj) {
                        done(false, null);
                    }
                }, new BaseMessageReciver());
    }

    private void done(boolean ok, String message) {
        // After destory() the view may be gone, so nothing is shown and no listener is called.
        if (destroyed) {
            return;
        }
        submitComment.setEnabled(true);
        // On success this is comment_send_ok; on failure it is the server's message or, when that
        // is null or empty, comment_send_fail.
        Toast.makeText(getContext(), TextUtils.isEmpty(message) ? getContext().getString(R.string.comment_send_fail)
                : message, Toast.LENGTH_SHORT).show();
        if (ok) {
            // The text is cleared only on success, so text that failed can be sent again.
            commentEdit.setText("");
        }
        // commentListener is optional; CommentDialogFram sets one so that it closes itself on
        // success.
        if (commentListener != null) {
            if (ok) {
                commentListener.success();
            } else {
                commentListener.failed();
            }
        }
    }

    public interface SubmitCommentListener {
        void success();

        void failed();
    }
}
