/*
 * Feeds a ListView with reply rows held in a JSONArray, binding each row through an inner
 * ViewHolder that shows author, time, area, reply target and like state, plus avatar and like
 * count in details mode. setData swaps the array without a redraw, while setDataAll appends and
 * redraws. getView captures the Context that holders later use for resources, login checks and
 * requests. Tapping the content opens a shared popup whose choices go back through the holder to
 * the reply listener or a share task. Tapping the like icon sends a support POST or DELETE and
 * updates the row's JSONObject in place before redrawing.
 */
package com.ixnevex.newsmodule.adaptor.comment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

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
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.fragment.comment.ShareViewHolder;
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

public class ReplaysAdapter extends BaseAdapter {

    /**
     * Backing rows, one JSONObject per reply; getCount, getView and the like handlers all read it,
     * and the like handlers change its objects in place.
     */
    private JSONArray mArray;

    /**
     * Not set in a constructor: the first getView call takes it from the parent, so holder code
     * that uses it runs only after a row has been bound.
     */
    Context mContext;
    /**
     * Receives the row's JSONObject when Reply is chosen in the popup; it must be set with
     * setOnReplyListener before a user can pick Reply.
     */
    CommentItemHolder.OnReplyListener mOnReplyListener;

    /**
     * True shows avatar, like count and like icon, and gives bound rows a light grey background.
     */
    boolean isDetails = false;

    /**
     * Replaces the rows but does not call notifyDataSetChanged, so the caller must trigger the
     * redraw.
     */
    public void setData(JSONArray data, boolean isDetails) {
        this.mArray = null;
        this.mArray = data;
        this.isDetails = isDetails;
    }

    /**
     * Appends the new page to the current rows by rebuilding one array with joinJSONArray, then
     * redraws the list.
     */
    public void setDataAll(JSONArray data, boolean isDetails) {
        this.mArray = joinJSONArray(this.mArray, data);
        this.isDetails = isDetails;
        this.notifyDataSetChanged();
    }

    /**
     * Merges two arrays by writing each element's JSON text into one comma-separated string,
     * wrapping it in brackets and parsing it again. For example, [a,b] and [c] give "a,b" + "," +
     * "c", which becomes "[a,b,c]". The middle comma is added only when both arrays are non-empty,
     * so [] and [c,d] give "[c,d]". Each element is cast to JSONObject, and any exception during
     * the loop or the parse leaves the result null.
     */
    public static JSONArray joinJSONArray(JSONArray mData, JSONArray data) {
        JSONArray mArray = null;
        StringBuffer sBuffer = new StringBuffer();
        try {
            int count = mData.length();
            for (int i = 0; i < count; i++) {
                JSONObject item = (JSONObject) mData.get(i);
                if (i == count - 1) {
                    sBuffer.append(item.toString());
                } else {
                    sBuffer.append(item.toString()).append(",");
                }
            }

            int count2 = data.length();
            if (count > 0 && count2 > 0) {
                sBuffer.append(",");
            }
            for (int i = 0; i < count2; i++) {
                JSONObject item = (JSONObject) data.get(i);
                if (i == count2 - 1) {
                    sBuffer.append(item.toString());
                } else {
                    sBuffer.append(item.toString()).append(",");
                }
            }
            sBuffer.insert(0, "[").append("]");
            mArray = new JSONArray(sBuffer.toString());
        } catch (Exception e) {
        }
        return mArray;
    }

    @Override
    public int getCount() {
        // A null array counts as zero rows, so the list is empty until data is set.
        return mArray == null ? 0 : mArray.length();
    }

    public void setOnReplyListener(CommentItemHolder.OnReplyListener onReplyListener) {
        this.mOnReplyListener = onReplyListener;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    /**
     * Used with mShareUrl when a reply is shared from the popup.
     */
    public String newsTitle;
    /**
     * Copied into every bound row's JSONObject under "cmid", which links each reply to the parent
     * comment id.
     */
    public String commentid = "";
    public String mShareUrl = null;

    /**
     * Passed to CommentShareTask when Share is chosen.
     */
    public ShareViewHolder mShareViewHolder;

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (mContext == null) {
            mContext = parent.getContext();
        }
        ViewHolder holder;
        // Inflates a row only when there is no recycled view; otherwise the holder stored in the
        // view's tag is reused.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(parent.getContext()).inflate(
                    R.layout.item_reply_itemcontent, null);

            holder.rootView = convertView;
            holder.commentContent = (TextViewX) convertView.findViewById(R.id.commentContent);
            holder.listDivider = convertView.findViewById(R.id.listDivider);
            holder.likeNum = (TextViewX) convertView.findViewById(R.id.likeNum);
            holder.commentArea = (TextViewX) convertView.findViewById(R.id.commentArea);
            holder.commentTime = (TextViewX) convertView.findViewById(R.id.commentTime);
            holder.commentUser = (TextViewX) convertView.findViewById(R.id.commentUser);

            holder.isUser = (TextViewX) convertView.findViewById(R.id.isUser);
            holder.targetUser = (TextViewX) convertView.findViewById(R.id.targetUser);
            holder.header_icon = (RoundImageView) convertView.findViewById(R.id.header_icon);
            holder.likeAction = (ImageView) convertView.findViewById(R.id.likeAction);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Runs on every bind, since a recycled view may have been bound while isDetails had
        // another value.
        holder.header_icon.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeNum.setVisibility(isDetails ? View.VISIBLE : View.GONE);
        holder.likeAction.setVisibility(!isDetails ? View.GONE : View.VISIBLE);
        // The popup click handler reads this tag back as the row position.
        holder.commentContent.setTag(position);
        try {
            JSONObject item = mArray.getJSONObject(position);
            holder.setData(item);
            if (isDetails) {
                // Set before setNightMode, so in night mode the night background set there
                // replaces this grey.
                convertView.setBackgroundColor(0xfff7f7f7);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        setNightMode(holder);


        return convertView;
    }

    /**
     * Only changes colors when NightModelUtils.isDay is false; in day mode the layout's own colors
     * stay as they are.
     */
    public void setNightMode(ViewHolder holder) {
        /**
         * 夜间模式相关代码
         */
        if (!NightModelUtils.isDay) {
            //评论分割线
            holder.listDivider.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_DIVIDER));
            //评论布局背景
            holder.rootView.setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
            //评论内容
            holder.commentContent.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
            //评论时间
            holder.commentTime.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_TIME));
        }
    }

    /**
     * 存放加载配置地区类型的数组
     */
    protected String[] areaTypes = initArea();

    /**
     * Runs once as a field initializer when the adapter is built, so later changes to the server
     * config do not reach an existing adapter. For example, area_type "1,3" becomes {"1","3"}. It
     * returns null when areas are off or the type string is empty, and setData then shows an empty
     * area string.
     */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {
            String type = AppFactoryGlobalConfig.ServerAppConfigInfo.area_type;
            if (!TextUtils.isEmpty(type)) {
                return type.split(",");
            }
        }
        return null;
    }

    /**
     * Holds one row's views and its current JSONObject. Inner methods call back into the adapter
     * for context, share data and notifyDataSetChanged.
     */
    class ViewHolder {

        /**
         * 回复人
         */
        TextViewX commentUser;

        /**
         * 回复时间
         */
        TextViewX commentTime;

        /**
         * 回复内容
         */
        TextViewX commentContent;

        /**
         * icon
         */
        RoundImageView header_icon;

        /**
         * 赞
         */
        TextViewX likeNum;

        /**
         * 是否点赞,0代表未点赞
         */
        int isSupports;
        View listDivider;
        View rootView;
        //isUser为“回复”文字
        TextViewX isUser;
        //被回复人的用户名
        TextViewX targetUser;
        TextViewX commentArea;
        /**
         * 点赞操作
         */
        ImageView likeAction;
        JSONObject mItem;
        /**
         * Never assigned here; the like requests are made with HTTPClient directly.
         */
        UpvoteCommentDataInvoker commentDataInvoker;

        /**
         * Shared by all taps on this holder and reads mItem when a choice is made, so it acts on
         * whichever item the holder shows at that moment.
         */
        CommentPopFactroy.OnSelectListener mOnSelectListener = new CommentPopFactroy.OnSelectListener() {
            @Override
            public void onReply() {
                mOnReplyListener.onComment(mItem);
            }

            @Override
            public void onPraise() {

            }

            @Override
            public void onShare() {
                Log.w("zxd", mItem + "");

                ShareCommentItem item = ShareCommentItem.create(mItem, newsTitle, mShareUrl);
                new CommentShareTask(mContext, mShareViewHolder, item);
            }
        };

        /**
         * Shows a login toast and starts the login activity by class name, without waiting for a
         * result.
         */
        protected void intoLogin(final Context context) {
            ToastUtil.show(context, R.string.please_login);
            Intent intent = new Intent();
            intent.setClassName(context, "com.ixnevex.appfactory.activity.sign.LoginActivity");
            context.startActivity(intent);
        }

        //点赞
        private void getPost() {
            // Like flow: if the user is logged in, it sends a POST with the reply id, type 4 and
            // the user id. The response callbacks are empty, so the UI changes below do not wait
            // for the server and are not rolled back on failure.
            UserInfo member = UserInfo.getUserInfo(mContext);
            if (member.isLogin()) {
                final String interfaces = "/api/comment/support?";
                //实例化请求对象
                RequestParams param = new RequestParamsX();
                param.put("id", mItem.optString("reply_id"));
                param.put("type", "4");
                param.put("uid", member.getUserid());
                HTTPClient<ReplyListHelper> client = new HTTPClient<ReplyListHelper>();
                client.postData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper entity) {

                    }

                    @Override
                    public void otherData(String str) {

                    }

                    @Override
                    public void Failure(Object para) {

                    }
                }, new ReplyListHelper());
            } else {
                intoLogin(mContext);
            }
            // The login state is read again so that a user who was sent to the login screen gets
            // no change in the row.
            UserInfo member2 = UserInfo.getUserInfo(mContext);
            if (!member2.isLogin()) {
                return;
            }
            likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
            Drawable commentup = header_icon.getContext().getResources().getDrawable(
                    R.drawable.commentup);
            commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext())
                    .getMainColor(), commentup);
            likeAction.setImageDrawable(commentup);
            // Counts up in the shared row object, so the redraw shows it. For example, supports 5
            // becomes 6 and issupport becomes 1, and the like tag then routes the next tap to
            // getDelete.
            int supports = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports", supports + 1);
                mItem.put("issupport", 1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Redraws the list so setData reads the new count and like state from the changed row.
            notifyDataSetChanged();
        }

        //取消赞
        private void getDelete() {
            // Undoes a like in the same way as getPost, but with deleteData, a grey color and the
            // plain icon.
            UserInfo member = UserInfo.getUserInfo(mContext);
            if (member.isLogin()) {
                final String interfaces = "/api/comment/support?";
                //实例化请求对象
                RequestParams param = new RequestParamsX();
                param.put("id", mItem.optString("reply_id"));
                param.put("type", "4");
                param.put("uid", member.getUserid());
                HTTPClient<ReplyListHelper> client = new HTTPClient<ReplyListHelper>();
                client.deleteData(DataInvokeUtil.ServerURL + interfaces, param, new LoadNetworkBack<ReplyListHelper>() {
                    @Override
                    public void Suceess(ReplyListHelper entity) {

                    }

                    @Override
                    public void otherData(String str) {

                    }

                    @Override
                    public void Failure(Object para) {

                    }
                }, new ReplyListHelper());
            } else {  //请先登录
                intoLogin(mContext);
            }
            UserInfo member2 = UserInfo.getUserInfo(mContext);
            if (!member2.isLogin()) {
                return;
            }
            likeNum.setTextColor(0xff999999);
            Drawable comment = header_icon.getContext().getResources().getDrawable(
                    R.drawable.comment);
            likeAction.setImageDrawable(comment);
            // For example, supports 6 becomes 5 and issupport becomes 0, so the next tap calls
            // getPost again.
            int supports = mItem.optInt("supports");
            mItem.remove("supports");
            mItem.remove("issupport");
            try {
                mItem.put("supports", supports - 1);
                mItem.put("issupport", 0);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            notifyDataSetChanged();
        }


        //initData
        void setData(final JSONObject item) {
            if (item == null) {
                return;
            }
            // Keeps a reference to the same object held in the adapter's array, so edits from
            // getPost, getDelete and this method's cmid write are visible to later binds.
            mItem = item;

            // 给对象新增加一个cmid保存评论id
            try {
                mItem.put("cmid", commentid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            commentContent.setText(item.optString("content"));
            commentContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // isSupport is set on the shared popup factory just before it is shown, so the
                    // popup reflects this row's like state.
                    CommentPopFactroy.getInstance().isSupport = item.optInt("issupport");
                    // Passes the row position taken from the view's tag, plus this holder's
                    // listener, so the popup's choices act on this row.
                    CommentPopFactroy.getInstance().showPopRecomd(v.getContext(), v, (int) v.getTag(),
                            mOnSelectListener, true);
                }
            });
            // Parses the "create" value with the pattern yyyy-MM-dd HH:mm and turns it into
            // display text through DateParse.
            commentTime.setText(DateParse.newsdays2(item.optString("create"),
                    "yyyy-MM-dd HH:mm", mContext));

            // area_grade is a comma-separated list. Types 2–4 add entries 1–3 only when the list
            // has them.
            if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {
                String area = item.optString("area_grade");
                if (area != null && !TextUtils.isEmpty(area)) {
                    String[] areaList = area.split(",");
                    String areaString = "";
                    // Parts are added in the order given by areaTypes. For example, area_grade
                    // "A,B,C" with types {"1","2","3"} gives "ABC". Type "2" is skipped when part
                    // 2 equals part 1 or when nothing has been added yet.
                    if (areaTypes != null) {
                        for (int i = 0; i < areaTypes.length; i++) {
                            if (areaTypes[i].equals("1")) {
                                areaString += areaList[0];
                            }

                            if (areaTypes[i].equals("2") && areaList.length > 1 && !areaList[0].equals(areaList[1]) && !TextUtils.isEmpty(areaString)) {
                                areaString += areaList[1];
                            }

                            if (areaTypes[i].equals("3") && areaList.length > 2) {
                                areaString += areaList[2];
                            }

                            if (areaTypes[i].equals("4") && areaList.length > 3) {
                                areaString += areaList[3];
                            }

                        }
                    }
                    commentArea.setText(areaString);
                    commentArea.setVisibility(View.VISIBLE);
                } else {
                    commentArea.setVisibility(View.GONE);
                }
            } else {
                commentArea.setVisibility(View.GONE);
            }
            commentUser.setText(item.optString("nickName"));
            // A non-zero issupport means liked, which gives the tinted main-color icon and count.
            // Zero gives the grey look.
            isSupports = item.optInt("issupport");
            if (item.optInt("issupport") != 0) {
                likeNum.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getMainColor());
                Drawable commentup = header_icon.getContext().getResources().getDrawable(
                        R.drawable.commentup);
                commentup = Utility.tintDrawable(AppFactoryGlobalConfig.getAppServerConfigInfo(header_icon.getContext())
                        .getMainColor(), commentup);
                likeAction.setImageDrawable(commentup);
            } else {
                likeNum.setTextColor(0xff999999);
                Drawable comment = header_icon.getContext().getResources().getDrawable(
                        R.drawable.comment);
                likeAction.setImageDrawable(comment);
            }
            // The click handler reads this tag and not the field, so each rebind sets whether the
            // next tap likes or unlikes.
            likeAction.setTag(isSupports);
            //点赞操作
            likeAction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int tag = (int) v.getTag();
                    if (tag == 0) {
                        getPost();
                    } else {
                        getDelete();
                    }
                }
            });
            // optString gives "" when the field is missing, so only replies that name a target
            // show the reply label and target name.
            String replyNickname = item.optString("reply_nickname");
            if (!replyNickname.equals("")) {
                isUser.setVisibility(View.VISIBLE);
                targetUser.setVisibility(View.VISIBLE);
                targetUser.setText(replyNickname);
            } else {
                isUser.setVisibility(View.GONE);
                targetUser.setVisibility(View.GONE);
            }
            if (isDetails) {
                likeNum.setText(item.optString("supports"));
                // The default avatar is set first so a recycled row does not show the previous
                // user's image while the new one loads.
                header_icon.setImageResource(R.drawable.new_user_logo_login);
                ImageLoader.getInstance().displayImage(item.optString("avatar"),
                        header_icon, new ImageLoadingListener() {
                            @Override
                            public void onLoadingStarted(String s, View view) {

                            }

                            @Override
                            public void onLoadingFailed(String s, View view,
                                                        FailReason failReason) {
                                RoundImageView controlView = (RoundImageView) view;
                                controlView.setImageResource(R.drawable.new_user_logo_login);
                            }

                            @Override
                            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                                // A completed load with no bitmap is handled like a failure and
                                // shows the default avatar.
                                if (bitmap == null) {
                                    onLoadingFailed(s, view, null);
                                }
                            }

                            @Override
                            public void onLoadingCancelled(String s, View view) {
                                // On cancellation the same avatar is requested again into this
                                // holder's icon, and this listener is reused, while the holder
                                // still shows this item.
                                if (mItem == item) {
                                    ImageLoader.getInstance()
                                            .displayImage(item.optString("avatar"), header_icon,
                                                    this);
                                }
                            }
                        });
            }
        }
    }
}
