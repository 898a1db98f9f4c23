/*
 * Shows the signed-in user's comments in a paged pull-to-refresh list. initView wires the list,
 * adapter and listeners, and initOther builds the callback and data invoker and then starts the
 * first load through onRefresh. onRefresh resets page to 1 and onLoadMore advances it; both
 * request the current page for the stored user id. The callback reads the shared page field when
 * the response arrives: page 1 replaces the rows, later pages append them, and fault steps page
 * back.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.UserCommentitemAdapter;
import com.ixnevex.appfactory.utils.UserCommentListDataInvoker;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.model.UserCommentDataReciver;

/***
 * get user comment data.
 *
 */
public class UserCommentListFragment extends BaseNavigateFragment implements
        XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener {

    protected XRefreashListView mCommentListView;
    protected View mLoadingView;
    protected TextView emptyTipsText;
    protected View lemesaylinly;
    /**
     * One-based page number, written by onRefresh, onLoadMore and fault and read by the callback
     * to choose between replacing and appending rows.
     */
    protected int page = 1;
    protected UserCommentListDataInvoker commentListDataInvoker;
    UserCommentListCallBack commentListCallBack;

    View mEmptyContent;
    private UserCommentitemAdapter commentItemAdaptor;

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_newscomment;
    }

    @Override
    public void initView() {
        commentItemAdaptor = new UserCommentitemAdapter(getActivity());
        mLoadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        lemesaylinly = findViewById(R.id.lemesaylinly);
        // Hidden at start; nothing in this class shows it again.
        lemesaylinly.setVisibility(View.GONE);
        emptyTipsText = (TextView) Utility.findViewById(mRootView,
                R.id.emptyTipsText);
        mEmptyContent = Utility.findViewById(mRootView, R.id.mEmptyContent);
        mCommentListView = (XRefreashListView) Utility.findViewById(mRootView,
                R.id.mCommentListView);
        // The adapter stays empty until the first successful response fills it.
        mCommentListView.setAdapter(commentItemAdaptor);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        // Pull-down refresh is on, while pull-up loading stays off until a response reports more
        // data.
        mCommentListView.setPullRefreshEnable(true);
        mCommentListView.setXListViewListener(this);
        mCommentListView.setPullLoadEnable(false);
        mCommentListView.setOnItemClickListener(this);
        // Night mode paints the loading, empty and root backgrounds with the night colour; day
        // mode keeps the layout's colours.
        if (!NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager.getColor(
                    getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mEmptyContent.setBackgroundColor(NightModeManager.getColor(
                    getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mRootView.setBackgroundColor(NightModeManager.getColor(
                    getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
    }

    @Override
    protected void initOther() {
        // The callback must exist before the invoker that reports to it, and both must exist
        // before onRefresh sends the first request.
        commentListCallBack = new UserCommentListCallBack();
        commentListDataInvoker = new UserCommentListDataInvoker(commentListCallBack);
        onRefresh();
    }

    @Override
    public void onRefresh() {
        page = 1;
        getNewsComment();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; if it fails, fault steps it back so a retry asks for the
        // same page again.
        page++;
        getNewsComment();
    }

    protected void getNewsComment() {
        mCommentListView.setRefreshTime(null);
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // The response arrives later through commentListCallBack, which reads page at that time.
        commentListDataInvoker.getCommentList(userInfo.getUserid(), page);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before initOther has created the invoker.
        if (commentListDataInvoker != null) {
            commentListDataInvoker.destory();
        }
    }

    protected class UserCommentListCallBack implements
            DataInvokeCallBack<UserCommentDataReciver> {

        @Override
        public void success(UserCommentDataReciver result) {
            Log.i("msg", "*****************************************");
            Log.i("msg", "123 sd =" + result.toString()
            );
            Log.i("msg", result.state + "");
            // A response whose state is false is handled exactly like a failed request.
            if (result.state) {
                // Page 1 replaces the rows and later pages append. For example, if page 1 gave 20
                // rows and page 2 gives 20 more, the adapter then holds 40.
                if (page == 1) {
                    if (commentItemAdaptor.getListContentData() != null) {
                        commentItemAdaptor.setListContentData(result.commentList);
                    }
                    commentItemAdaptor.setListContentData(result.commentList);
                } else {
                    // Appending needs the list that an earlier page-1 success stored in the
                    // adapter.
                    commentItemAdaptor.getListContentData().addAll(
                            result.commentList);
                }
                commentItemAdaptor.notifyDataSetChanged();
                mCommentListView.setPullLoadEnable(result.more);

                mLoadingView.setVisibility(View.GONE);
                mCommentListView.stopLoadMore();
                mCommentListView.stopRefresh();
                mCommentListView.setPullLoadEnable(result.more);

                // The empty view and its text appear only when the adapter holds no rows after the
                // update.
                if (commentItemAdaptor.getCount() > 0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                    emptyTipsText.setText(R.string.empty_comment);
                }
            } else {
                fault(null);
            }
        }

        @Override
        public void fault(Object result) {
            // Undoes the increment from onLoadMore.
            page--;
            // Rows already shown stay, and so does pull-up loading, so the page can be asked again.
            boolean empty = commentItemAdaptor.getCount() == 0;
            mEmptyContent.setVisibility(empty ? View.VISIBLE : View.GONE);
            mLoadingView.setVisibility(View.GONE);
            emptyTipsText.setText(R.string.empty_comment);
            mCommentListView.stopLoadMore();
            mCommentListView.stopRefresh();
            // Pull-up loading is switched off only when no rows are shown at all.
            if (empty) {
                mCommentListView.setPullLoadEnable(false);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }
}
