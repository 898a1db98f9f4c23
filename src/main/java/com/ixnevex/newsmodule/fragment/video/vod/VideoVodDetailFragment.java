/*
 * Shows the detail area under a video-on-demand player: a stack of headers with title, counters
 * and action buttons, an optional introduction and a grid of related videos, plus comment entry,
 * likes, collection, sharing and download. initView reads the article and catalog from the
 * fragment arguments and inflates the three headers into headerViewContainer in that order. It
 * then starts a related-video request whose result arrives in success or fault; both hide the
 * loading view and decide whether the comment bar shows. Like results return through the
 * ILikesNumUpdate callbacks from NewsLikePresenter. Share and recommendation clicks reach the host
 * through the public handler, and updataThem applies day or night colours.
 */
package com.ixnevex.newsmodule.fragment.video.vod;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.news.JingHuaItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.StatisticItemBuilder;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.newsmodule.activity.VideoDownloadActivity;
import com.ixnevex.newsmodule.activity.VideoVodDetailActivity;
import com.ixnevex.newsmodule.adaptor.jinghua.GridItemListener;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaGridItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaItemViewHolder;
import com.ixnevex.newsmodule.adaptor.jinghua.JingHuaNewsItemAdaptor;
import com.ixnevex.newsmodule.adaptor.jinghua.MoreListener;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.p.NewsLikePresenter;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.RelativeNewsInvoker;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.view.BadgeView;
import com.ixnevex.newsmodule.view.CommentDialogFram;
import com.ixnevex.newsmodule.view.CommentInputView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.StatisticUtil;

import java.util.List;

public class VideoVodDetailFragment extends BaseFragment implements DataInvokeCallBack<ArticleListData>, ILikesNumUpdate, View.OnClickListener {
    protected CommentInputView commentInputView;
    /**
     * Adaptor that binds jingHuaItem into jinghuaItemViewHolder; it is created as a
     * RecommendAdaptor, so the grid binding below is what runs.
     */
    JingHuaNewsItemAdaptor newsItemAdaptor;
    JingHuaItemViewHolder jinghuaItemViewHolder;
    /**
     * Holder for the related list. success fills it, and refreshRecommendList rebinds it later, so
     * it must keep the last list received.
     */
    JingHuaItem jingHuaItem = new JingHuaItem();
    LinearLayout headerViewContainer;
    ScrollView headerScroller;
    View introduceViewHeader;
    TextView videoIntroduce;
    protected TextView playedTime;
    protected TextView videoTitile;
    protected TextView videoCommentLabel;
    ImageView downloadVideo;
    ImageButtonX collectionVideo;
    protected View shareBtn;
    /**
     * Video currently shown. It starts as the "data" argument and is replaced when a video-type
     * recommendation is clicked, so comments, likes, collection and saved state all follow the
     * latest pick.
     */
    public ArticleItem articleItem;
    CatalogItem catalogItem;
    VideoVodDetailActivity mVideoVodDetailActivity;//点击下载按钮文件数据

    protected View lemesaylinly;
    protected View mLoadingView;
    private View recommendVideoView;
    View infoHeadView;
    /**
     * Public and never assigned in this class. The share button sends what=0, video
     * recommendations send what=1, and the recommend adaptor and refreshRecommendList post delayed
     * tasks to it, so it must be set before any of these run.
     */
    public Handler handler;
    CommentDialogFram commentDialogFram;
    /**
     * Shared by every RecommendItemClickListener, so the 1200 ms debounce spans all grids and
     * rebinds. Starting at 0 lets the first click through.
     */
    protected long lastClickTime = 0;
    ImageView letmeSaybnt;
    BadgeView badgeView;
    BadgeView vido_likes_badgeView;
    TextViewX letmeSay;
    ImageView vido_likes;
    NewsLikePresenter newsLikePresenter;
    RelativeNewsInvoker relativeNewsInvoker;
    View gapLayout;

    @Override
    public void initView() {
        headerViewContainer = (LinearLayout) Utility.findViewById(mRootView, R.id.headerViewContainer);
        lemesaylinly = Utility.findViewById(mRootView, R.id.lemesaylinly);
        commentInputView = (CommentInputView) Utility.findViewById(mRootView, R.id.commentInputView);
        mLoadingView = Utility.findViewById(mRootView, R.id.mLoadingView);
        if (!NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
        headerScroller = (ScrollView) Utility.findViewById(mRootView, R.id.headerScroller);
        letmeSaybnt = (ImageView) Utility.findViewById(mRootView, R.id.letmeSaybtn);
        articleItem = getFragmentArguments().getParcelable("data");
        catalogItem = getFragmentArguments().getParcelable("catalog");
        // Call order sets the stacking order in headerViewContainer: info header first, then
        // introduction, then the related grid.
        initVideoInfoHeader();
        initIntroduceHeader();
        initVideoRecommendHeader();
        lemesaylinly.setVisibility(View.GONE);
        letmeSaybnt = (ImageView) findViewById(R.id.letmeSaybtn);
        letmeSay = (TextViewX) findViewById(R.id.letmeSay);
        badgeView = new BadgeView(getActivity());
        badgeView.setTargetView(letmeSaybnt);
        // badgeView shows the comment count on the comment button. success sets the same text
        // again once the related list arrives.
        badgeView.setBadgeCount(-7);
        badgeView.setText(articleItem.getCommentCount() + "");
        // Hard cast: the fragment only works inside VideoVodDetailActivity, whose mp4Data and item
        // the download button reads.
        mVideoVodDetailActivity = (VideoVodDetailActivity) getActivity();
        commentDialogFram = new CommentDialogFram(getActivity());
        commentDialogFram.articleItem = articleItem;
        // Runs last because it styles letmeSay, recommendVideoView, infoHeadView and gapLayout,
        // which are all created above.
        updataThem();
    }

    @Override
    protected void initOther() {
        // Listeners here use letmeSaybnt, commentDialogFram and articleItem from initView, so
        // initView must have run first.
        super.initOther();
        letmeSaybnt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gotoCommentActivity();
            }
        });

        lemesaylinly.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d(TAG, "let me say");
                commentDialogFram.show(mRootView);
            }
        });
        commentInputView.cancelComment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInputComment();
            }
        });
        // articleItem is handed to the input view by reference. A later switch to another video
        // must reassign it, as the recommendation click does.
        commentInputView.articleItem = articleItem;
        commentInputView.commentListener = new CommentInputView.SubmitCommentListener() {
            @Override
            public void success() {
                hideInputComment();
            }

            @Override
            public void failed() {

            }
        };
    }

    /**
     * Restores the "let me say" bar and hides the inline input, both after cancel and after a
     * successful submit. A failed submit leaves the input open.
     */
    protected void hideInputComment() {
        lemesaylinly.setVisibility(View.VISIBLE);
        commentInputView.setVisibility(View.GONE);
        commentInputView.hide();
    }

    /**
     * The bar shows only when the article allows comments and the server config's is_member is
     * above 0. For example, isComment "1" with is_member 0 hides it, and isComment "0" hides it
     * whatever the member flag is.
     */
    public void decideLetmeSayVisible() {
        if ("0".equals(articleItem.getIsComment()) || AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() <= 0) {
            lemesaylinly.setVisibility(View.GONE);
        } else {
            lemesaylinly.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The grid starts hidden and only becomes visible in success with a non-empty list. moreNews
     * is hidden because this section has no "more" page.
     */
    protected void initVideoRecommendHeader() {
        recommendVideoView = LayoutInflater.from(getActivity()).inflate(
                getRecommentGridResID(), null);
        gapLayout = recommendVideoView.findViewById(R.id.gapLayout);
        jinghuaItemViewHolder = new JingHuaItemViewHolder(recommendVideoView);
        newsItemAdaptor = new RecommendAdaptor(getActivity());
        jinghuaItemViewHolder.moreNews.setVisibility(View.GONE);
        headerViewContainer.addView(recommendVideoView);
        recommendVideoView.setVisibility(View.GONE);
        invokeRelativeVideo();
    }

    /**
     * Passes this fragment as the callback, so the response comes back through success or fault.
     * The request is keyed by the article id as a string.
     */
    protected void invokeRelativeVideo() {
        relativeNewsInvoker = new RelativeNewsInvoker(this);
        relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
    }

    /**
     * Both branches first hide the loading view and settle the comment bar, which stay hidden
     * while a request is pending.
     */
    @Override
    public void success(ArticleListData result) {
        decideLetmeSayVisible();
        mLoadingView.setVisibility(View.GONE);
        // A false state, a null list or an empty list all count as "nothing related" and hide the
        // whole section.
        if (!result.state || result.articleList == null || result.articleList.size() == 0) {
            recommendVideoView.setVisibility(View.GONE);
        } else {
            recommendVideoView.setVisibility(View.VISIBLE);
            badgeView.setText(articleItem.getCommentCount() + "");
            // jingHuaItem.catalogItem is the same object as catalogItem, so the rename below also
            // changes the name on the fragment's catalog, which later goes to statistics and to
            // opening items.
            jingHuaItem.catalogItem = catalogItem;
            jingHuaItem.catalogItem.setCatname(getResources().getString(R.string.guess_youlike));
            jingHuaItem.articleItems = result.articleList;
            newsItemAdaptor.setItemJingHuaData(jinghuaItemViewHolder, jingHuaItem);
            // Returns the scroller to the top, so that after switching to a recommended video the
            // new title and header are in view.
            headerScroller.scrollTo(0, 0);
        }
    }

    @Override
    public void fault(Object data) {
        decideLetmeSayVisible();
        mLoadingView.setVisibility(View.GONE);
        recommendVideoView.setVisibility(View.GONE);
    }

    /**
     * Collection state is read again on every resume, so the icon matches changes made while
     * another screen was in front.
     */
    @Override
    public void onResume() {
        super.onResume();
        showCollectionLabel();
        if (newsItemAdaptor != null) {
            newsItemAdaptor.notifyDataSetInvalidated();
        }
    }

    protected void initVideoInfoHeader() {
        // The presenter takes this fragment as its view, and its like results arrive in
        // updateLikesSuccess and updateLikesFault.
        newsLikePresenter = new NewsLikePresenter(this);
        infoHeadView = LayoutInflater.from(getActivity()).inflate(
                getVideoInfoHeadViewResID(), null);
        headerViewContainer.addView(infoHeadView);
        videoTitile = (TextView) Utility.findViewById(infoHeadView, R.id.videoTitile);
        playedTime = (TextView) Utility.findViewById(infoHeadView, R.id.playedTime);
        videoCommentLabel = (TextView) Utility.findViewById(infoHeadView, R.id.videoCommentLabel);

        downloadVideo = (ImageView) Utility.findViewById(infoHeadView, R.id.downloadVideo);
        downloadVideo.setOnClickListener(this);
        vido_likes = (ImageView) Utility.findViewById(infoHeadView, R.id.vido_likes);
        vido_likes_badgeView = new BadgeView(vido_likes.getContext());
        vido_likes_badgeView.setTargetView(vido_likes);
        // Both buttons are switched by string resources; only the exact value "1" turns a button
        // on.
        boolean openDownloadBtn = "1".equals(getActivity().getResources().getString(R.string.openDownloadBtn));
        if (openDownloadBtn) {
            downloadVideo.setVisibility(View.VISIBLE);
        } else {
            downloadVideo.setVisibility(View.GONE);
        }
        boolean openLikeBtn = "1".equals(getActivity().getResources().getString(R.string.openLikeBtn));
        if (openLikeBtn) {
            newsLikePresenter.setIsSupport(articleItem.getIsSupport());
            NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, vido_likes, vido_likes_badgeView, articleItem.getId(), articleItem.getIsSupport(), articleItem.getSupportCount(), getActivity());
        } else {
            // Hiding vido_likes here also stops later video switches from setting up likes, since
            // the recommendation click checks its visibility.
            vido_likes_badgeView.setVisibility(View.GONE);
            vido_likes.setVisibility(View.GONE);
        }
        collectionVideo = (ImageButtonX) Utility.findViewById(infoHeadView, R.id.collectionVideo);
        shareBtn = Utility.findViewById(infoHeadView, R.id.shareBtn);
        videoTitile.setText(articleItem.getTitle());
        videoCommentLabel.setText("" + articleItem.getCommentCount());
        collectionVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断用户是否登陆
                UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                if (!userInfo.isLogin()) {
                    userInfo.setUserid("UserInfo");
                }
                // Toggles the collection state. A new entry is a clone of the article with the
                // catalog id in extendField, leaving the live articleItem unchanged. The icon is
                // refreshed either way.
                if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
                    CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
                    showCollectionLabel();
                } else {
                    ArticleItem collectionItem = articleItem.clone();
                    collectionItem.extendField = catalogItem.getCatid();
                    CollectionUtils.addCollectionNewsItem(getActivity(), userInfo.getUserid(), collectionItem);
                    showCollectionLabel();
                }
            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // what=0 asks the handler's owner to share. No data is attached, so the owner must
                // work out what to share on its own side.
                Message msg = new Message();
                msg.what = 0;
                handler.sendMessage(msg);
            }
        });

    }

    /**
     * Uses the same guest id rule as the collect click, so the check looks up the same key the
     * toggle wrote.
     */
    public void showCollectionLabel() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        if (CollectionUtils.hadCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem)) {
            // The same drawable goes into both normal and pressed, so pressing shows no change,
            // only the collected or uncollected state. postInvalidate asks for a redraw.
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.video_collection_check);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        } else {
            Drawable drawable = getActivity().getResources().getDrawable(R.drawable.video_collection_uncheck);
            collectionVideo.normalImg = drawable;
            collectionVideo.pressImg = drawable;
            collectionVideo.updateEffDrawable();
        }
        collectionVideo.postInvalidate();
    }


    protected void initIntroduceHeader() {
        introduceViewHeader = LayoutInflater.from(getActivity()).inflate(
                getIntroduceLayoutResId(), null);
        headerViewContainer.addView(introduceViewHeader);
        videoIntroduce = (TextView) Utility.findViewById(introduceViewHeader, R.id.videoIntroduce);
        final RadioButtonX introduceTable = (RadioButtonX) Utility.findViewById(introduceViewHeader, R.id.introduceTable);
        // Unchecked text uses the light black colour and checked text uses the server-configured
        // colour, parsed with Color.parseColor.
        int textColor = getResources().getColor(R.color.light_black_color);
        introduceTable.setTextColor(textColor);
        introduceTable.uncheckedTextColor = textColor;
        int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
        introduceTable.checkedTextColor = color;

        Configuration configuration = getResources().getConfiguration();
        String language = getResources().getString(R.string.language_arabic);
        boolean isArabic = false;
        // The compound drawable goes on the right only when the device language is non-empty and
        // Utility reports a match with the Arabic language resource; otherwise it goes on the
        // left.
        if (!TextUtils.isEmpty(configuration.locale.getLanguage()) && Utility.checkLanguageCodeEquals(language, getContext())) {
            isArabic = true;
        }
        introduceTable.drawableType = isArabic ? RadioButtonX.right : RadioButtonX.left;
        final int btnWidth = getResources().getDimensionPixelSize(R.dimen.dime_five);
        introduceTable.setCompoundDrawablePadding(btnWidth);
        introduceTable.setText(R.string.introduce);
        // The drawable is built on the first pre-draw, when sizes are known. The listener removes
        // itself first, so this runs once.
        introduceTable.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                introduceTable.getViewTreeObserver().removeOnPreDrawListener(this);
                // If the summary was empty and the header was already GONE at that first pre-draw,
                // this skips, and with the listener removed the drawable is not built later.
                if (introduceViewHeader.getVisibility() != View.GONE) {
                    BitmapDrawable oldsrc = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
                    final int btnHeight = getResources().getDimensionPixelSize(R.dimen.dime_sixteendp);
                    // Scales the check bitmap to dime_five pixels wide by dime_sixteendp pixels
                    // high. Checked and unchecked drawables wrap the same bitmap and are tinted
                    // with the server main colour.
                    Bitmap newsrc = BitmapUtil.zoomBitmap(oldsrc.getBitmap(), btnWidth, btnHeight);
                    Drawable checkedDrawable = new BitmapDrawable(getResources(), newsrc);
                    Drawable uncheckedDrawable = new BitmapDrawable(getResources(), newsrc);
                    introduceTable.checkedDrawable = checkedDrawable;
                    introduceTable.uncheckedDrawable = uncheckedDrawable;
                    introduceTable.updateEffDrawable();
                    introduceTable.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                }
                // Returning true lets the current frame draw.
                return true;
            }
        });
        updateVideoIntroduce(articleItem.getSummary());
    }

    /**
     * A null or empty summary hides the whole introduction header; any text shows it.
     * Recommendation clicks call this again for the new video.
     */
    protected void updateVideoIntroduce(String introduce) {
        videoIntroduce.setText(introduce);
        if (TextUtils.isEmpty(introduce)) {
            introduceViewHeader.setVisibility(View.GONE);
        } else {
            introduceViewHeader.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Layout getters are protected or public, so a subclass can swap any section's layout as long
     * as the same view ids exist.
     */
    protected int getIntroduceLayoutResId() {
        return R.layout.aappfactory_videovoddetai_introducehead;
    }

    protected void intoLogin() {
        ToastUtil.show(getActivity(), R.string.please_login);
        Intent intent = new Intent();
        // Opens the login screen by class name string, so no compile-time reference to that
        // activity is needed.
        intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.sign.LoginActivity");
        startActivity(intent);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_videovod;
    }

    public int getRecommentGridResID() {
        return R.layout.aappfactory_videovod_relative_gridview;
    }

    public int getVideoInfoHeadViewResID() {
        return R.layout.aappfactory_voddetail_header_videoinfo;
    }

    public int getVideoTableNavigateFrameLayouResId() {
        return R.layout.aappfactory_videovoddetai_tablenavigate;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers destruction before invokeRelativeVideo has created the invoker.
        if (relativeNewsInvoker != null) {
            relativeNewsInvoker.destory();
        }
    }

    protected class RecommendAdaptor extends JingHuaNewsItemAdaptor {

        public RecommendAdaptor() {
        }

        public RecommendAdaptor(Context context) {
            super(context);
        }

        /**
         * The grid adaptor is cached in the grid's tag, so only the first bind creates and
         * attaches it; later binds swap in the new list on the same adaptor.
         */
        @Override
        public void setItemJingHuaData(final JingHuaItemViewHolder holder, final JingHuaItem itemData) {
            holder.catalogName.setText(itemData.catalogItem.getCatname());
            if (NightModelUtils.isDay) {
                holder.catalogName.setTextColor(getActivity().getResources().getColor(R.color.black));
            } else {
                holder.catalogName.setTextColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_TITLE));
            }
            MoreListener moreListener = new MoreListener(itemData.catalogItem);
            holder.moreNews.setOnClickListener(moreListener);
            int color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
            holder.leftImgView.setBackgroundColor(color);
            if (holder.jinghuaItemGridView.getTag() == null) {
                JingHuaGridItemAdaptor jingHuaGridItemAdaptor = new JingHuaGridItemAdaptor(mContext);
                holder.jinghuaItemGridView.setTag(jingHuaGridItemAdaptor);
                holder.jinghuaItemGridView.setAdapter(jingHuaGridItemAdaptor);
            }
            JingHuaGridItemAdaptor gridAdaptor = (JingHuaGridItemAdaptor) holder.jinghuaItemGridView.getTag();
            gridAdaptor.setListContentData(itemData.articleItems);
            // A new click listener is set on every bind so that it holds the current list and
            // catalog; clicks index into that list by position.
            holder.jinghuaItemGridView.setOnItemClickListener(new VideoVodDetailFragment.RecommendItemClickListener(itemData.articleItems, itemData.catalogItem));
            gridAdaptor.notifyDataSetInvalidated();
            // Redraws and relayouts the grid 1200 ms after binding, using the fragment's handler.
            // Exceptions there are swallowed.
            int delayMillis = 1200;
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        holder.jinghuaItemGridView.invalidate();
                        holder.jinghuaItemGridView.requestLayout();
                    } catch (Exception e) {
                    }
                }
            }, delayMillis);
        }
    }


    protected class RecommendItemClickListener extends GridItemListener {

        public RecommendItemClickListener(List<ArticleItem> list, CatalogItem catalogItem) {
            super(list, catalogItem);
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Debounce against the shared lastClickTime. For example, with lastClickTime 10000 a
            // click at 10900 (900 ms later) is dropped, and one at 11300 (1300 ms later) is
            // accepted and becomes the new lastClickTime.
            long currentTime = System.currentTimeMillis();
            Log.d(TAG, "delay :" + (currentTime - lastClickTime) + " lastClickTime:" + lastClickTime + " currentTime:" + currentTime);
            if (currentTime - lastClickTime > 1200) {
                lastClickTime = currentTime;
            } else {
                return;
            }
            ArticleItem item = list.get(position);
            // Only type 5 replaces articleItem and rebinds the header, and only type 9 opens
            // another screen.
            // A type 5 item is played inside this screen. The header, comment input and dialog,
            // likes and collection icon switch to it, the owner of handler gets what=1 with the
            // item in obj, and a "VideoVodBroadcast" broadcast carries it under "data".
            if (item.getType() == NewsItemClickUtils.TYPE_VIDEO) {
                videoTitile.setText(item.getTitle());
                videoCommentLabel.setText("" + item.getCommentCount());
                articleItem = item;
                commentInputView.articleItem = articleItem;
                commentDialogFram.articleItem = articleItem;
                if (vido_likes.getVisibility() == View.VISIBLE) {
                    newsLikePresenter.setIsSupport(articleItem.getIsSupport());
                    NewsLikePresenter.initLikes(newsLikePresenter.addLikeDataInvoke, vido_likes, vido_likes_badgeView, articleItem.getId(), articleItem.getIsSupport(), articleItem.getSupportCount(), getActivity());
                }
                showCollectionLabel();
                Message msg = new Message();
                msg.obj = item;
                msg.what = 1;
                handler.sendMessage(msg);
                // The click statistic uses this fragment's catalogItem, not the catalog passed to
                // the listener.
                StatisticUtil.addClickBuffer(getActivity(), StatisticItemBuilder.build(getActivity(), item, catalogItem));
                Intent intent = new Intent("VideoVodBroadcast");
                intent.putExtra("data", articleItem);
                getActivity().sendBroadcast(intent);
                updateVideoIntroduce(articleItem.getSummary());
                // The loading view is shown and the comment bar hidden until the new related-list
                // request reaches success or fault, which undo both.
                mLoadingView.setVisibility(View.VISIBLE);
                lemesaylinly.setVisibility(View.GONE);
                relativeNewsInvoker.getRelativeVideoList(String.valueOf(articleItem.getId()));
            } else if (item.getType() == 9) {
                NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
            }
        }
    }

    @Override
    public void updateLikesNum(int num) {

    }

    /**
     * The result is read against the icon's current selected state. For example, unselected with
     * state true and supportCount 3 becomes selected, isSupport becomes 1 and the badge shows "3".
     */
    @Override
    public void updateLikesSuccess(AddLikeDataInvoke.AddLikeDataReciver data) {
        if (!vido_likes.isSelected()) {
            if (data.state) {
                ToastUtil.show(vido_likes.getContext(), R.string.dianzan_true);
                vido_likes.setSelected(true);
                vido_likes_badgeView.setSelected(true);
                articleItem.setIsSupport(1);
            } else {
                // A false state shows the failure message for the current direction and returns
                // before any count or state is touched.
                updateLikesFault(null);
                return;
            }
        } else {
            if (data.state) {
                ToastUtil.show(vido_likes.getContext(), R.string.dianzan_fase);
                vido_likes.setSelected(false);
                vido_likes_badgeView.setSelected(false);
                articleItem.setIsSupport(0);
            } else {
                updateLikesFault(null);
                return;
            }
        }
        // A count of 0 or less hides the badge, but its text is still set, so it is current when a
        // later update shows it again.
        if (data.supportCount <= 0) {
            vido_likes_badgeView.setVisibility(View.GONE);
        } else {
            vido_likes_badgeView.setVisibility(View.VISIBLE);
        }
        vido_likes_badgeView.setText(String.valueOf(data.supportCount));
        articleItem.setSupportCount(data.supportCount);
        // Tells the presenter the new support flag, so the next tap sends the opposite action.
        newsLikePresenter.setIsSupport(articleItem.getIsSupport());
    }

    @Override
    public void updateLikesFault(Object obj) {
        // 如果当前一已经点赞此条新闻，用户点了下赞，此时发表失败提示：取消点赞失败；如果之前没有点赞旧提示：点赞失败。
        if (vido_likes.isSelected()) {
            ToastUtil.show(vido_likes.getContext(), R.string.cancel_dianzan_fase);
        } else {
            ToastUtil.show(vido_likes.getContext(), R.string.dianzan_fail);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.downloadVideo) {
            // The file data comes from the host activity, not this fragment. Without it a toast
            // shows and nothing opens; with it, mp4Data and the host's item are passed to
            // VideoDownloadActivity.
            if (mVideoVodDetailActivity.mp4Data == null) {
                Toast.makeText(getActivity(), "视频资源数据为空", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(getActivity(), VideoDownloadActivity.class);
                intent.putExtra("mp4", mVideoVodDetailActivity.mp4Data);
                intent.putExtra("data", mVideoVodDetailActivity.item);
                getActivity().startActivity(intent);
            }
        }
    }

    /**
     * Rebinds the stored jingHuaItem after 200 ms. It must only run after success has filled
     * jingHuaItem, since the adaptor reads its catalogItem and articleItems.
     */
    public void refreshRecommendList() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                newsItemAdaptor.setItemJingHuaData(jinghuaItemViewHolder, jingHuaItem);
            }
        }, 200);
    }

    public void gotoCommentActivity() {
        Intent intent = new Intent();
        // Sends the current articleItem, so after a video switch the comment screen shows the
        // newly picked video.
        intent.putExtra("data", articleItem);
        intent.setClass(getActivity(), CommentActivity.class);
        startActivity(intent);
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Uses the same "data" and "catalog" keys that initView reads from the arguments, and
        // stores the current video rather than the first one.
        outState.putParcelable("data", articleItem);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updataThem() {
        super.updataThem();
        // Refreshes the adaptor so that list rows pick up the new theme colours.
        if (newsItemAdaptor != null) {
            newsItemAdaptor.notifyDataSetInvalidated();
            newsItemAdaptor.notifyDataSetChanged();
        }
        // Day and night branches set the same views; only the colour and drawable choices differ.
        if (NightModelUtils.isDay) {
            letmeSay.setHintTextColor(getResources().getColor(R.color.black));
            letmeSay.setBackground(getResources().getDrawable(R.drawable.edtextbiankuang));
            recommendVideoView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            infoHeadView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            videoTitile.setTextColor(getActivity().getResources().getColor(R.color.light_black_color));
            gapLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.news_vod_detail_gap));
            lemesaylinly.setBackground(getActivity().getResources().getDrawable(R.drawable.let_me_say_bg));
        } else {
            letmeSay.setHintTextColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_TITLE));
            letmeSay.setBackground(getResources().getDrawable(R.drawable.edtextbiankuang_night));
            recommendVideoView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            infoHeadView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            videoTitile.setTextColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_TITLE));
            gapLayout.setBackground(getActivity().getResources().getDrawable(R.drawable.news_vod_detail_gap_night));
            mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            lemesaylinly.setBackground(getActivity().getResources().getDrawable(R.drawable.let_me_say_bg_night));
        }
    }

}
