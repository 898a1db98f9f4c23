/*
 * Binds one news comment row. The constructor looks up the row's views once and wires their
 * handlers, and setItemHolderData fills them from a NewsCommentItem each time the row is reused.
 * The bound item is kept in mCommentItem, which the popup menu, the like icon and the reply-list
 * launchers all read, so a bind must happen before any of them is tapped. Replies are shown in an
 * embedded list through a ReplaysAdapter, and only when a string resource enables that style and
 * the holder is not a child row. Liking sends a POST and unliking a DELETE to the comment support
 * endpoint; after either, the count, colour, icon and click handler switch to the other state.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.assembly.widget.EmbedListView;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.ComentReplyListActivity;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
import com.ixnevex.newsmodule.model.NewsCommentItem;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.CommentPopFactroy;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.newsmodule.utils.UpvoteCommentDataInvoker;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentItemHolder {
    Context mContext;
    public View commentTypeLayout;
    public ImageView leftImgView;
    public LinearLayout container_recoment;
    public EmbedListView list_recoment;
    public RoundImageView header_icon;// 头像
    public TextView commentUser;// 昵称
    public TextView likeNum;// 点赞数目
    public ImageView likeAction;// 点赞
    public TextView commentTime;// 评论时间
    public TextView commentContent;// 内容
    public TextView commentType;//推荐、最新评论
    public TextView commentArea;//地区
    /**
     * When true, the row is itself a reply inside another comment: it never shows its own reply
     * list and uses the child divider instead of the top divider. It must be set before
     * setItemHolderData to take effect.
     */
    public boolean isChild = false;
    View mParentView, drivers, driverchild;
    Button tx_showAll_recoment;
    OnReplyListener mOnReplyListener;
    UpvoteCommentDataInvoker commentDataInvoker;
    BaseAdapter adapter;
    ReplaysAdapter mReplaysAdapter;
    NewsCommentItem mCommentItem;
    /**
     * Passed on to the replies adapter and the reply-list intent; sharing from the popup is
     * skipped while it is null.
     */
    public String mShareUrl = null;
    public String newsTitle;
    /**
     * Area codes parsed once in the constructor from the server config. They are null when area
     * display is off or no type is configured, and then the area text stays empty.
     */
    protected String[] areaTypes;//地区类型
    /**
     * Actions of the popup opened by tapping the comment text. All three act on mCommentItem, so
     * they follow the most recent bind.
     */
    CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {

        @Override
        public void onShare() {
            // Sharing needs both a share view holder and a URL; if either is missing the tap does
            // nothing.
            if (mShareViewHolder != null && mShareUrl != null) {
                ShareCommentItem shareCommentItem = ShareCommentItem.create(mCommentItem, newsTitle, mShareUrl);
                new CommentShareTask(mContext, mShareViewHolder, shareCommentItem);
            }
        }

        @Override
        public void onReply() {
            // Called without a null check, so setOnReplyListener must run before a reply can be
            // chosen.
            mOnReplyListener.onReplys(mCommentItem);
        }

        @Override
        public void onPraise() {
            // Same rule as setPraise: 0 means not yet liked and 1 means liked. Any other value
            // does nothing.
            final int key = mCommentItem.getIssupport();
            switch (key) {
                case 0:
                    CommentItemHolder.this.onPraise(likeAction, mCommentItem);
                    break;

                case 1:
                    onCancelPraise(likeAction, mCommentItem);
                    break;
            }
        }
    };
    ShareViewHolder mShareViewHolder;

    public void setShareViewHolder(ShareViewHolder shareViewHolder) {
        mShareViewHolder = shareViewHolder;
    }

    /**
     * Only overrides colours in night mode and leaves the layout's own colours in day mode. It is
     * called once from the constructor, so the row keeps the mode that was current when it was
     * created.
     */
    public void setNightMode(View view) {
        if (!NightModelUtils.isDay) {
            view.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            container_recoment.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            commentContent.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
            commentTime.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_TIME));
            drivers.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_DIVIDER));
            driverchild.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_DIVIDER));
        }
    }

    public CommentItemHolder(View parentView) {
        this.mParentView = parentView;
        mContext = parentView.getContext();
        commentTypeLayout = Utility.findViewById(parentView, R.id.commentTypeLayout);
        leftImgView = (ImageView) Utility.findViewById(parentView, R.id.leftImgView);
        tx_showAll_recoment = (Button) Utility.findViewById(parentView, R.id.tx_showAll_recoment);
        container_recoment = (LinearLayout) Utility.findViewById(parentView, R.id.container_recoment);
        list_recoment = (EmbedListView) Utility.findViewById(parentView, R.id.list_recoment);
        drivers = Utility.findViewById(parentView, R.id.drivers);
        driverchild = Utility.findViewById(parentView, R.id.item_comment_divider);
        header_icon = (RoundImageView) Utility.findViewById(parentView, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(parentView, R.id.commentUser);
        likeNum = (TextView) parentView.findViewById(R.id.likeNum);
        likeAction = (ImageView) Utility.findViewById(parentView, R.id.likeAction);
        commentTime = (TextView) Utility.findViewById(parentView, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(parentView, R.id.commentContent);
        commentType = (TextView) Utility.findViewById(parentView, R.id.commentType);
        commentArea = (TextView) Utility.findViewById(parentView, R.id.commentArea);

        commentContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // mReplaysData is non-null only after a bind parsed a reply string with the reply
                // style on, so the popup appears only for those comments.
                if (mReplaysData != null && !mReplaysData.equals("")) {
                    // The popup reads the like state from its singleton so its praise action
                    // matches this comment.
                    CommentPopFactroy.getInstance().isSupport = mCommentItem.getIssupport();
                    int position = 0;
                    try {
                        // The row position comes from the view tag. A missing or non-Integer tag
                        // throws on the unboxing or the cast, is caught, and position stays 0.
                        position = (Integer) v.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), v, position, mOnSelectListener, false);
                }
            }
        });

        // Opens the full reply list for the bound comment. The share URL and title travel with it
        // so replies can be shared there too.
        tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 查看全部回复时 应该评论对象传过去 在查看全部回复展示
                Intent intent = new Intent(mContext, ComentReplyListActivity.class);
                intent.putExtra("shareUrl", mShareUrl);
                intent.putExtra("newsTitle", newsTitle);
                if (mCommentItem != null) {
                    intent.putExtra("parent", mCommentItem);
                }
                mContext.startActivity(intent);
            }
        });
        // On finger-up it starts the same reply list and also passes the like state under "isp".
        // Returning false leaves the touch unconsumed, so normal click dispatch still follows.
        tx_showAll_recoment.setOnTouchListener(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        // 查看全部回复时 应该评论对象传过去 在查看全部回复展示
                        if (event.getAction() == MotionEvent.ACTION_UP) {
                            Intent intent = new Intent(mContext, ComentReplyListActivity.class);
                            intent.putExtra("shareUrl", mShareUrl);
                            intent.putExtra("newsTitle", newsTitle);
                            if (mCommentItem != null) {
                                intent.putExtra("parent", mCommentItem);
                                intent.putExtra("isp", mCommentItem.getIssupport());
                            }
                            mContext.startActivity(intent);
                        }
                        return false;
                    }
                });

        areaTypes = initArea();
        setNightMode(parentView);
    }

    public void setOnReplyListener(OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }

    /**
     * Parsed replies of the bound comment, or null when none are shown.
     */
    JSONArray mReplaysData = null;

    public void setItemHolderData(final NewsCommentItem commentItem) {
        this.mCommentItem = commentItem;
        // Cleared first so a holder reused for another comment does not keep the previous
        // comment's replies. Without this it would still open the popup for the old ones.
        mReplaysData = null;

        // The value "1" turns on inline replies. Any other value hides the reply container
        // whatever the comment holds.
        String openNewsCommentStyle = mContext.getResources().getString(R.string.openNewsCommentStyle);

        String replays = commentItem.getReplays();
        try {
            if (!TextUtils.isEmpty(replays) && "1".equals(openNewsCommentStyle)) {
                mReplaysData = new JSONArray(replays);
                // Child rows never nest replies, and an empty array hides the container as well.
                if (((mReplaysData.length() > 0)) && !isChild) {
                    container_recoment.setVisibility(View.VISIBLE);
                    // The adapter is created once per holder and its fields are overwritten on
                    // every bind before setData. This stops a recycled row from carrying another
                    // comment's id or share data.
                    if (mReplaysAdapter == null) mReplaysAdapter = new ReplaysAdapter();
                    mReplaysAdapter.mShareUrl = mShareUrl;
                    mReplaysAdapter.newsTitle = newsTitle;
                    mReplaysAdapter.mShareViewHolder = mShareViewHolder;
                    mReplaysAdapter.commentid = commentItem.getCommentid();
                    // The button shows the total reply count from getReply, not the number of
                    // replies parsed here.
                    tx_showAll_recoment.setText("查看全部" + commentItem.getReply() + "条回复");
                    mReplaysAdapter.setOnReplyListener(mOnReplyListener);
                    mReplaysAdapter.setData(mReplaysData, false);
                    list_recoment.setAdapter(mReplaysAdapter);
                } else {
                    container_recoment.setVisibility(View.GONE);
                }
            } else {
                container_recoment.setVisibility(View.GONE);
            }
        } catch (JSONException e) {
            // A malformed reply string hides the container. mReplaysData stays null because the
            // assignment never completed.
            container_recoment.setVisibility(View.GONE);
            e.printStackTrace();
        }
        if (isChild) {
            driverchild.setVisibility(View.VISIBLE);
            drivers.setVisibility(View.GONE);
        } else {
            driverchild.setVisibility(View.GONE);
            drivers.setVisibility(View.VISIBLE);
        }
        // The placeholder is set first so a recycled row does not show the previous avatar while
        // the new one loads.
        header_icon.setImageResource(R.drawable.new_user_logo_login);
        ImageLoader.getInstance().displayImage(commentItem.getAvatar(), header_icon, new ImageLoadingListener() {

            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                header_icon.setImageResource(R.drawable.new_user_logo_login);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                // A completed load without a bitmap is handled like a failure, which restores the
                // placeholder.
                if (loadedImage == null) {
                    onLoadingFailed(imageUri, view, null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                // A cancelled load is restarted with this same listener while the holder still
                // shows this comment, so the avatar request is retried rather than left on the
                // placeholder.
                if (mCommentItem == commentItem) {
                    ImageLoader.getInstance().displayImage(commentItem.getAvatar(), header_icon, this);
                }

            }
        });

        // Only a comment marked as first of its group shows the section header, tinted with the
        // app's main colour. isNewest chooses between the newest and recent labels.
        if (commentItem.isFisrtRelative()) {
            commentTypeLayout.setVisibility(View.VISIBLE);
            Utility.setImageTintColor(AppFactoryGlobalConfig.getAppServerConfigInfo(commentTypeLayout.getContext()).getMainColor(), leftImgView);
            if (commentItem.isNewest()) {
                commentType.setText(R.string.the_newest_comment);
            } else {
                commentType.setText(R.string.the_recent_comment);
            }

        } else {
            commentTypeLayout.setVisibility(View.GONE);
        }

        commentContent.setText(commentItem.getContent());
        String commentTimeStr = DateParse.newsdays2(commentItem.getCreated(), "yyyy-MM-dd HH:mm", mContext);
        commentTime.setText(commentTimeStr);

        String nickeName = commentItem.getNickname();
        commentUser.setText(nickeName);
        // Concatenating with "" turns the count into text. Passing the int straight to setText
        // would instead treat it as a string resource id.
        likeNum.setText("" + commentItem.getSupports());
        // The is_area flag is read live on each bind, but areaTypes was fixed at construction. If
        // area display is off, the area view is hidden here.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {//是否开启地区显示
            if (commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
                String areaGrade = commentItem.getArea_grade();
                String area = "";
                // Example: area_type "1,2" with grade "X,Y" gives "XY". With grade "X,X", code 2
                // adds nothing because the second part repeats the first, so the text is "X". Code
                // 2 also adds nothing when no earlier code put text in front of it.
                String[] areas = areaGrade.split(",");
                if (areaTypes != null) {
                    // Each type code picks one comma-separated part of area_grade: "1" is index 0,
                    // "2" index 1, "3" index 2, "4" index 3. Codes 2 to 4 add nothing when the
                    // grade has no such part.
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1")) {
                            area += areas[0];
                        }

                        if (areaTypes[i].equals("2")) {
                            if (areas.length > 1 && !areas[0].equals(areas[1])) {
                                if(!TextUtils.isEmpty(area))
                                    area +=  areas[1];
                            }
                        }

                        if (areaTypes[i].equals("3")) {
                            if(areas.length > 2)
                                area +=  areas[2];
                        }

                        if (areaTypes[i].equals("4")) {
                            if(areas.length > 3)
                                area += areas[3] ;
                        }
                    }
                }
                commentArea.setText(area);
                commentArea.setVisibility(View.VISIBLE);
            } else {
                commentArea.setVisibility(View.GONE);
            }

        } else {
            commentArea.setVisibility(View.GONE);
        }
        this.mCommentItem = commentItem;
        Log.i("", "onReply:getIssupport()?===>" + commentItem.getIssupport());
        // The like state is drawn from issupport. 0 gives a grey count and the plain icon; any
        // other value gives the main colour and the tinted up icon.
        if (commentItem.getIssupport() == 0) {
            likeNum.setTextColor(Color.parseColor("#999999"));
            Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
            likeAction.setImageDrawable(comment);
        } else {
            likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor());
            Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);

            commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
            likeAction.setImageDrawable(commentup);
        }

        // After a bind, the show-all button's click listener is replaced with one that does
        // nothing. The touch listener set in the constructor stays and still opens the reply list.
        tx_showAll_recoment.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
            }
        });

        // This must follow the state drawing above so the icon's click handler matches what is
        // shown.
        setPraise();
    }

    /**
     * Rebinds the like icon's click to like or unlike according to the current issupport. It is
     * called after each bind and each state change so the next tap toggles. A value other than 0
     * or 1 leaves the previous listener in place.
     */
    private void setPraise() {
        final int key = mCommentItem.getIssupport();
        switch (key) {
            case 0:
                likeAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onPraise(v, mCommentItem);
                    }
                });
                break;

            case 1:
                likeAction.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        onCancelPraise(v, mCommentItem);
                    }
                });
                break;
        }
    }

    /**
     * Sends the unlike as a DELETE with the same parameters as a like. The item and views are then
     * updated at once without waiting for a reply, and all three callbacks ignore the result.
     * Example: 5 supports become 4, and issupport becomes 0.
     */
    private void onCancelPraise(View v, final NewsCommentItem commentItem) {
        UserInfo info = UserInfo.getUserInfo(v.getContext());
        String interfaces = "/api/comment/support?";
        RequestParams param = new RequestParamsX();
        param.put("id", commentItem.getCommentid());
        param.put("type", "3");
        param.put("uid", info.getUserid());
        HTTPClient helper = new HTTPClient();
        helper.deleteData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {

            @Override
            public void Suceess(ReplyListHelper result) {
            }

            @Override
            public void Failure(Object obj) {

            }

            @Override
            public void otherData(String result) {

            }
        }, new ReplyListHelper());
        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_fase), Toast.LENGTH_SHORT).show();
        likeNum.setTextColor(Color.parseColor("#999999"));
        Drawable comment = header_icon.getContext().getResources().getDrawable(R.drawable.comment);
        likeAction.setImageDrawable(comment);
        commentItem.setSupports(commentItem.getSupports() - 1);
        commentItem.setIssupport(0);
        Log.i("", "onReply:getIssupport()net?===>" + commentItem.getIssupport());
        likeNum.setText("" + commentItem.getSupports());
        // Lets the list holding this row rebind from the changed item so the count stays in step.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        // Switches the icon's click back to liking.
        setPraise();

    }

    /**
     * Without a login, only the login screen opens and nothing is sent. Otherwise a POST is made,
     * and the item and views change only when the result's state is true. A false state is
     * reported as already liked, and a Failure changes nothing.
     */
    private void onPraise(final View v, final NewsCommentItem commentItem) {

        UserInfo info = UserInfo.getUserInfo(v.getContext());
        if (!info.isLogin()) {
            intoLogin(v.getContext());
        } else {
            String interfaces = "/api/comment/support?";
            RequestParams param = new RequestParamsX();
            param.put("id", commentItem.getCommentid());
            param.put("type", "3");
            param.put("uid", info.getUserid());
            HTTPClient helper = new HTTPClient();
            helper.postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
                @Override
                public void Suceess(ReplyListHelper result) {

                    if (result.state) {
                        Toast.makeText(v.getContext(), v.getContext().getResources().getString(R.string.dianzan_true), Toast.LENGTH_SHORT).show();
                        likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(v.getContext()).getMainColor());
                        Drawable commentup = header_icon.getContext().getResources().getDrawable(R.drawable.commentup);
                        commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext()).getMainColor(), commentup);
                        likeAction.setImageDrawable(commentup);
                        // Example: 5 supports become 6 and issupport becomes 1, and setPraise then
                        // makes the next tap unlike.
                        commentItem.setSupports(commentItem.getSupports() + 1);
                        commentItem.setIssupport(1);
                        Log.i("", "onReply:getIssupport()netpra?===>" + commentItem.getIssupport());
                        likeNum.setText("" + commentItem.getSupports());
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                        setPraise();
                    } else {
                        Toast.makeText(v.getContext(), "您已经点过赞！", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void Failure(Object obj) {
                }

                @Override
                public void otherData(String result) {
                }
            }, new ReplyListHelper());
        }
    }

    //未登录点击跳转
    protected void intoLogin(Context context) {
        // The login screen is started by its class name string, so this module needs no
        // compile-time reference to that activity.
        ToastUtil.show(context, R.string.please_login);
        Intent loginIntent = new Intent();
        loginIntent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
        context.startActivity(loginIntent);
    }

    /**
     * Returns the configured area codes split on commas, for example "1,3" becomes ["1","3"]. It
     * returns null when area display is off or no type is set.
     */
    protected String[] initArea() {
        String[] result = null;
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {
            String areaType = AppFactoryGlobalConfig.ServerAppConfigInfo.area_type;
            if (!TextUtils.isEmpty(areaType)) {
                result = areaType.split(",");
            }
        }
        return result;
    }

    /**
     * Callbacks from the row to its host. onReplys receives the comment chosen for a reply from
     * the popup, and the same listener is handed to ReplaysAdapter so replies in the embedded list
     * reach the same host.
     */
    public interface OnReplyListener {
        void onComment(JSONObject userInfo);

        void onReplys(NewsCommentItem commentItem);
    }
}
