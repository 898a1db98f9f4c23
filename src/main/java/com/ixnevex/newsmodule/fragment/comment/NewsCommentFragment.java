/*
 * Shows a paged, pull-to-refresh list of comments for one article, with an empty-state view and an
 * input box for new comments or replies. initView reads the article and the "tag" flag from the
 * fragment arguments and wires the views. initOther then creates the callback and data invoker and
 * loads page 1. onRefresh sets page to 1 and onLoadMore raises it; both request data through
 * getNewsComment, and CommentListCallBack replaces or appends the adapter data and sets the
 * loading, empty and load-more states. The page field is shared between the pull handlers and the
 * callback, and a successful submit hides the input and reloads from page 1.
 */
package com.ixnevex.newsmodule.fragment.comment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.NewsCommentItemAdaptor;
import com.ixnevex.newsmodule.model.CommentListDataReciver;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.utils.CommentListDataInvoker;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentInputView;

import org.json.JSONObject;

public class NewsCommentFragment extends BaseFragment implements XRefreashListView.IXListViewListener {

    private NewsCommentItemAdaptor newsCommentItemAdaptor;
    protected CommentListDataInvoker commentListInvoker;
    protected CommentInputView commentInputView;
    public ArticleItem articleItem;

    protected XRefreashListView mCommentListView;
    protected View mLoadingView;
    /**
     * Page number for the next request; 1 means the result replaces the list, any larger value
     * means it is appended.
     */
    protected int page = 1;
    protected TextView emptyTipsText;
    View mEmptyContent;
    protected View lemesaylinly;
    ShareViewHolder mShareViewHolder;
    protected TextView letmeSay;
    protected ImageView letmeSaybnt;
    protected View rootCommentLayout;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    /**
     * Reloads from page 1 on every resume, for example after coming back from CommentActivity;
     * this needs the views from initView and the invoker from initOther.
     */
    @Override
    public void onResume() {
        super.onResume();
        onRefresh();
    }

    CommentListCallBack commentListCallBack;

    @Override
    public void initView() {

        // "tag" set means the button that opens the full comment page stays hidden
        boolean embedTag = getFragmentArguments().getBoolean("tag", false);
        // The article under "data" is required, because the next line calls getUrl on it without a
        // null check.
        articleItem = getFragmentArguments().getParcelable("data");

        shareUrl = articleItem.getUrl();
        newsCommentItemAdaptor = new NewsCommentItemAdaptor(getActivity());
        newsCommentItemAdaptor.mShareUrl = shareUrl;
        newsCommentItemAdaptor.newsTitle = articleItem.getTitle();
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        letmeSaybnt.setVisibility(embedTag ? View.GONE : View.VISIBLE);
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                gotoCommentActivity();

            }
        });
        rootCommentLayout = Utility.findViewById(mRootView, R.id.root_newsComment_layout);
        mShareViewHolder = new ShareViewHolder(mRootView);
        newsCommentItemAdaptor.setShareViewHolder(mShareViewHolder);
        emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        mCommentListView = (XRefreashListView) Utility.findViewById(mRootView, R.id.mCommentListView);
        mCommentListView.setAdapter(newsCommentItemAdaptor);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        letmeSay = (TextView) Utility.findViewById(mRootView, R.id.letmeSay);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);

        if (NightModelUtils.isDay == false) {
            letmeSay.setHintTextColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
            letmeSay.setBackground(getActivity().getResources().getDrawable(R.drawable.edtextbiankuang_night));
            rootCommentLayout.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mEmptyContent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
        mCommentListView.setPullRefreshEnable(true);
        mCommentListView.setXListViewListener(this);
        mCommentListView.setPullLoadEnable(true);
        // Returning false lets the list still scroll and take the touch, while any open input box
        // is closed.
        mCommentListView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });
        mEmptyContent.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideInputComment();
                return false;
            }
        });
        // Tapping the bar opens the input for a top-level comment (isReply false) and hides the
        // bar until hideInputComment shows it again.
        lemesaylinly.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = false;
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }
        });
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        mEmptyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                onRefresh();
            }
        });
        commentInputView.articleItem = articleItem;
        // The article is assigned to a static field on CommentPopFactroy, so it holds the article
        // of whichever instance ran initView most recently.
        CommentPopFactroy.articleItem = articleItem;
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
                onRefresh();
            }

            @Override
            public void failed() {

            }
        };

        // Both reply paths set isReply to true; onReplys passes a parsed NewsCommentItem, while
        // onComment passes the raw JSONObject.
        newsCommentItemAdaptor.setOnReplyListener(new CommentItemHolder.OnReplyListener() {

            @Override
            public void onReplys(NewsCommentItem commentItem) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyData(commentItem);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();
            }

            @Override
            public void onComment(JSONObject obj) {
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                commentInputView.setReplyJsData(obj);
                commentInputView.setVisibility(View.VISIBLE);
                commentInputView.show();

            }
        });

    }

    String shareUrl = null;

    @Override
    protected void initOther() {
        commentListCallBack = new CommentListCallBack();
        commentListInvoker = new CommentListDataInvoker(commentListCallBack);
        onRefresh();
    }

    /**
     * Returns the screen to its idle state. The "tag" flag is read again from the arguments so the
     * open-page button follows the same rule as in initView.
     */
    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        letmeSay.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        boolean embedTag = getFragmentArguments().getBoolean("tag", false);
        letmeSaybnt.setVisibility(embedTag ? View.GONE : View.VISIBLE);
        commentInputView.hide();
    }

    /**
     * Does nothing when there is no article; otherwise it asks for the current page with the
     * stored user's id, and the answer arrives in CommentListCallBack.
     */
    protected void getNewsComment() {
        mCommentListView.setRefreshTime(null);
        if (articleItem != null) {
            UserInfo userInfo = UserInfo.getUserInfo(getContext());
            commentListInvoker.getCommentList(String.valueOf(articleItem.getId()), page,
                    userInfo.getUserid());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (commentListInvoker != null) {
            commentListInvoker.destory();
        }
        // commentInputView is used without a null check, so this relies on initView having run; it
        // is set to null after being destroyed.
        commentInputView.destory();
        commentInputView = null;
    }

    protected class CommentListCallBack implements DataInvokeCallBack<CommentListDataReciver> {
        @Override
        public void success(CommentListDataReciver data) {
            // A response with state false takes the same path as a failed request, including the
            // page decrement.
            if (data.state) {
                if (page == 1) {
                    if (newsCommentItemAdaptor.getListContentData() != null) {

                        newsCommentItemAdaptor.setListContentData(data.commentList);
                    }
                    newsCommentItemAdaptor.setListContentData(data.commentList);
                } else {
                    // A later page is appended to the existing list, so that list must be
                    // non-null, which a successful page-1 load provides.
                    newsCommentItemAdaptor.getListContentData().addAll(data.commentList);
                }
                newsCommentItemAdaptor.notifyDataSetChanged();
                // The last page turns off pull-to-load. For example, with page 3 of pages 3 there
                // is nothing more to fetch, while page 2 of 3 leaves pull-to-load on.
                if (data.page == data.pages) {
                    mCommentListView.setPullLoadEnable(false);
                }
                mLoadingView.setVisibility(View.GONE);
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();
                // The count is taken after the merge, so an empty first page shows the empty view
                // and also turns off pull-to-load.
                if (newsCommentItemAdaptor.getCount() > 0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.empty_comment);
                    mCommentListView.setPullLoadEnable(false);
                }
            } else {
                this.fault(null);
            }
        }

        @Override
        public void fault(Object data) {
            // Undoes the increment from onLoadMore so the next pull-up asks for the same page
            // again; a failed first-page load leaves page at 0, so the next pull-up or onRefresh asks
            // for page 1.
            page--;
            // The empty view appears only when nothing is listed, so a failed pull-up leaves the
            // comments that were already loaded on screen.
            mEmptyContent.setVisibility(newsCommentItemAdaptor.getCount() > 0 ? View.GONE : View.VISIBLE);
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.empty_comment);
            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            // Pull-to-load stays on only if some comments are listed, so the user can retry the
            // page that failed.
            mCommentListView.setPullLoadEnable(newsCommentItemAdaptor.getCount() > 0);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-load is turned back on here because the last page or an empty result may have
        // turned it off. Clearing the tip text keeps the empty message hidden while the request is
        // running.
        page = 1;
        mCommentListView.setPullLoadEnable(true);
        emptyTipsText.setText("");
        getNewsComment();
    }

    @Override
    public void onLoadMore() {
        // The page number is raised before the request. For example, with pages 1 and 2 shown, it
        // becomes 3; if the request fails, fault sets it back to 2 and the next pull-up asks for
        // page 3 again.
        page++;
        emptyTipsText.setText("");
        getNewsComment();
    }

    /**
     * Opens the full comment screen and passes the same article under the "data" key.
     */
    public void gotoCommentActivity() {
        Intent intent = new Intent();
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The article and the "tag" flag are written under the same keys that initView reads from
        // the fragment arguments.
        outState.putParcelable("data", articleItem);
        boolean embedTag = getFragmentArguments().getBoolean("tag", false);
        outState.putBoolean("tag", embedTag);
        super.onSaveInstanceState(outState);
    }

}
