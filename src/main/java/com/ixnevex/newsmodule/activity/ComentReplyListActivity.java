/*
 * Shows one top-level comment with its paginated replies underneath, and lets the user reply to
 * either from a bottom input bar. onCreate reads the parent comment from the intent, builds the
 * views and fetches page 1. The pull-to-refresh and load-more callbacks change the shared page
 * counter and re-run getNetInfo. The parent comment sits as a list header, and the reply adapter
 * fills the rows below it. Both share one share layer and one set of reply listeners, which show
 * the input view and hide the "let me say" bar until hideInputComment restores it.
 */
package com.ixnevex.newsmodule.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.comment.CommentItemHolder;
import com.ixnevex.newsmodule.adaptor.comment.ReplaysAdapter;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONObject;

public class ComentReplyListActivity extends BaseBackActivity implements XRefreashListView.IXListViewListener{


    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_reply;
    }
    /**
     * 跟评论
     */
    NewsCommentItem mCommentItem ;

    ReplaysAdapter mReplaysAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "isp" extra overrides the parcelled support flag, defaulting to 0 when absent, so
        // the header reflects the like state passed by the caller.
        mCommentItem = getIntent().getParcelableExtra("parent");
        if(mCommentItem != null){
            mCommentItem.setIssupport(getIntent().getIntExtra("isp",0));
        }
        setTitle("评论详情");



        initView();
        getNetInfo();
    }



    XRefreashListView mXRefreashListView;
    private void initView() {
        // The adapter gets its share data and the parent comment id before the list is wired up,
        // because rows and header both rely on them.
        mReplaysAdapter = new ReplaysAdapter();
        mReplaysAdapter.mShareUrl = getIntent().getStringExtra("shareUrl");
        mReplaysAdapter.newsTitle = getIntent().getStringExtra("newsTitle");
        mReplaysAdapter.mShareViewHolder = new ShareViewHolder(Utility.findViewById(mRootView,R.id.commentShareLayer));
        mReplaysAdapter.commentid = mCommentItem.getCommentid();

        mXRefreashListView = (XRefreashListView) findViewById(R.id.list_container);
        mXRefreashListView.setPullLoadEnable(true);
        // Load-more starts enabled and is switched off in getNetInfo once the last page arrives;
        // onRefresh turns it back on.
        mXRefreashListView.setPullRefreshEnable(true);


        commentInputView  = (CommentInputView) Utility.findViewById(mRootView,R.id.commentInputView);
        lemesaylinly = Utility.findViewById(mRootView,R.id.lemesaylinly);
        letmeSaybtn = Utility.findViewById(mRootView,R.id.letmeSaybtn);
        // The bare button is hidden, so the "let me say" bar is the only way to open the input
        // view.
        letmeSaybtn.setVisibility(View.GONE);
        letmeSay = (TextView) Utility.findViewById(mRootView,R.id.letmeSay);
        
        
        
        rootCommentView = LayoutInflater.from(this).inflate(
                R.layout.aappfactory_comment_itemcontent, null);
        rootCommentHolder = new CommentItemHolder(rootCommentView);
        // the root comment shares like the replies below it
        rootCommentHolder.mShareUrl = mReplaysAdapter.mShareUrl;
        rootCommentHolder.newsTitle = mReplaysAdapter.newsTitle;
        rootCommentHolder.setShareViewHolder(mReplaysAdapter.mShareViewHolder);
        // The header is drawn as a child item with the parent comment's data, and it opens the
        // input view the same way as the replies do.
        rootCommentHolder.isChild = true;
        rootCommentHolder.setItemHolderData(mCommentItem);
        rootCommentHolder.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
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
        // Added before setAdapter, so the root comment occupies the first list position and
        // getHeaderViewsCount counts it when scrolling to new replies.
        mXRefreashListView.addHeaderView(rootCommentView);


        mXRefreashListView.setAdapter(mReplaysAdapter);
        mXRefreashListView.setXListViewListener(this);

        // The article being commented on comes from a static field on CommentPopFactroy, so it
        // must already be set by the screen that opened this one.
        commentInputView.articleItem = CommentPopFactroy.articleItem;
        
        
        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                lemesaylinly.setVisibility(View.GONE);
                commentInputView.isReply = true;
                // Tapping the bar replies to the root comment itself rather than to any reply.
                commentInputView.setReplyData(mCommentItem);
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
        mReplaysAdapter.setOnReplyListener(new CommentItemHolder.OnReplyListener() {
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
        // Runs last because it styles views that initView has only just looked up.
        updataThem();
    }





    View rootCommentView;
    CommentItemHolder rootCommentHolder;
    protected View lemesaylinly;
    protected View letmeSaybtn;
    TextView letmeSay;

    protected CommentInputView commentInputView;
    
    /**
     * Restores the "let me say" bar that every reply path hides, then collapses the input view.
     */
    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);

        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }
    
    /**
     * 获取网络的详细
     */
    protected int page = 1;
    /**
     * Requests one page of replies for the root comment using the page field, where 1 means
     * replace and anything higher means append. The callback restores the list state in every case
     * by stopping both the refresh and load-more indicators.
     */
    private void getNetInfo() {
        String interfaces = "api/comment/reply-list/" + mCommentItem.getCommentid() + "?";
        RequestParams param = new RequestParamsX();
        param.put("page",page);
        // the signed-in user, so each reply's "issupport" is this user's like
        param.put("uid", com.ixnevex.model.user.UserInfo.getUserInfo(this).getUserid());
        new HTTPClient<ReplyListHelper>().getNetData(new LoadNetworkBack<ReplyListHelper>() {
                              @Override
                              public void Suceess(final ReplyListHelper result) {
                                  // When the returned page equals the total page count, load-more
                                  // is turned off so the list stops asking for pages that don't
                                  // exist.
                                  if(result.page == result .pages){
                                      mXRefreashListView.setPullLoadEnable(false);
                                  }
                                  if(page == 1){
                                      mReplaysAdapter.setData(result.datas,true);
                                  }else{
                                      mReplaysAdapter.setDataAll(result.datas,true);
                                      try{
                                          mXRefreashListView.postDelayed(new Runnable() {
                                              @Override
                                              public void run() {
                                                  mXRefreashListView.requestFocusFromTouch();
                                                  // Scrolls to the first newly appended reply. For
                                                  // example, with 1 header, 10 old replies and 10 new
                                                  // ones, getCount is 20 and the selection is 1 + 20 -
                                                  // 10 = 11. The 500 ms delay lets the list lay out
                                                  // the new rows first.
                                                  mXRefreashListView.setSelection( mXRefreashListView.getHeaderViewsCount() + mReplaysAdapter.getCount() - result.datas.length());
                                              }
                                          },500);
                                      }catch (Exception e){
                                      }
                                  }
                                  // The adapter is set again after every load, which re-binds the
                                  // list to the updated data.
                                  mXRefreashListView.setAdapter(mReplaysAdapter);
                                  mXRefreashListView.stopLoadMore();
                                  mXRefreashListView.stopRefresh();
                              }

                              @Override
                              public void otherData(String result) {
                              }

                              @Override
                              public void Failure(Object obj) {
                                  // Undoes the increment from onLoadMore, so the next load-more
                                  // retries the same page.
                                  page--;
                                  mXRefreashListView.stopLoadMore();
                                  mXRefreashListView.stopRefresh();
                              }
                          }, DataInvokeUtil.ServerURL + interfaces, new ReplyListHelper(), param);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    @Override
    public void onRefresh() {
        // A refresh restarts from page 1 and re-enables load-more, which a previous last-page
        // result may have turned off.
        page = 1;
        mXRefreashListView.setPullLoadEnable(true);
        getNetInfo();

    }

    @Override
    public void onLoadMore() {
        // page is advanced before the request; getNetInfo's Failure branch rolls it back.
        page ++ ;
        getNetInfo();
    }

    @Override
    public void updataThem() {

        super.updataThem();
        // Applies the day or night background to the bar and the input hint, choosing by the
        // global NightModelUtils.isDay flag.
        if(NightModelUtils.isDay){
            lemesaylinly.setBackgroundResource(R.drawable.let_me_say_bg);
            letmeSay.setBackgroundResource(R.drawable.edtextbiankuang);
            letmeSay.setHintTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_TITLE));
        }else {
            lemesaylinly.setBackgroundResource(R.drawable.let_me_say_bg_night);
            letmeSay.setBackgroundResource(R.drawable.edtextbiankuang_night);
            letmeSay.setHintTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
        }
    }
}
