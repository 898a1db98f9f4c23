/*
 * Holds the views of one comment row and fills them from a UserCommentitem. The constructor looks
 * up the views and reads the area types from the server config once. setItemHolderData sets the
 * content, time and title from the item, but the nickname and avatar from the signed-in user. It
 * also applies night colours, builds the area line and shows or hides the anonymous tag. Tapping
 * that tag opens a confirmation popup through iniDialog; confirming calls cancleAnonymous, which
 * sends the request and hides the tag when the response state is true.
 */
package com.ixnevex.appfactory.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.RoundImageView;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.model.UserCommentitem;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

/**
 * <p>单条评论的显示模块</p>
 */
public class UserCommenttItemHolder {

    /**用户图片**/
    public RoundImageView header_icon;
    /**用户昵称**/
    public TextView commentUser;
    /**用户地区**/
    public TextView commentArea;
    /**评论时间**/
    public TextView commentTime;
    /**评论内容**/
    public TextView commentContent;
    /**评论新闻**/
    public TextView user_comment_url;
    /**评论分割线**/
    public View usercoment_ll2;
    /** 匿名 */
    public TextView anonymous;
    /** 需要展示到到地区*/
    protected String[] areaTypes;

    public UserCommenttItemHolder(View mRootView) {
        header_icon = (RoundImageView) Utility.findViewById(mRootView, R.id.header_icon);
        commentUser = (TextView) Utility.findViewById(mRootView, R.id.commentUser);
        commentArea = (TextView) Utility.findViewById(mRootView, R.id.commentArea);
        commentTime = (TextView) Utility.findViewById(mRootView, R.id.commentTime);
        commentContent = (TextView) Utility.findViewById(mRootView, R.id.commentContent);
        user_comment_url = (TextView) Utility.findViewById(mRootView, R.id.user_comment_url);
        usercoment_ll2 = Utility.findViewById(mRootView, R.id.usercoment_ll2);
        anonymous = (TextView) Utility.findViewById(mRootView,R.id.anonymous);
        // Read once per holder, so a later change to is_area or area_type does not reach holders
        // that already exist.
        areaTypes = initArea();
    }


    /**
     * 初始化控件对应的数据
     *
     * @param commentItem
     */
    public void setItemHolderData(final UserCommentitem commentItem, final Context context) {
        commentContent.setText(commentItem.getContent());
        // The time string is parsed with the pattern yyyy-MM-dd HH:mm:ss; the displayed form comes
        // from DateParse.newsdays2.
        commentTime.setText(DateParse.newsdays2(commentItem.getAddTime(), "yyyy-MM-dd HH:mm:ss",context));
        // Name and avatar come from the signed-in user's stored info rather than from commentItem,
        // so every row shows the same name and picture.
        UserInfo userInfo = UserInfo.getUserInfo(context);
        commentUser.setText(userInfo.getNickname());
        user_comment_url.setText(commentItem.getTitle());
        commentContent.setText(commentItem.getContent());
        // The placeholder stays until the image loads and is restored if loading fails.
        header_icon.setImageResource(R.drawable.new_user_logo_login);
        // Night colours are set only in night mode; day mode leaves the colours the views already
        // have.
        if (!NightModelUtils.isDay) {
            commentUser.setTextColor(NightModeManager.getColor(context,NightModeManager.TYPE_NIGHT_COMMENT_NICKNAME));
            commentTime.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_COMMENT_TIME));
            commentContent.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
            usercoment_ll2.setBackgroundColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_DIVIDER));
        }
        String header = userInfo.getAvatar();
        ImageLoader.getInstance().displayImage(header, header_icon, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {

            }

            @Override
            public void onLoadingFailed(String imageUri, View view,
                                        FailReason failReason) {
                header_icon.setImageResource(R.drawable.new_user_logo_login);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view,
                                          Bitmap loadedImage) {
                // A completed load with no bitmap is handled as a failure, which puts back the
                // placeholder.
                if (loadedImage == null) {
                    onLoadingFailed(imageUri, view, null);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        });

        // The area line shows only when the server config enables areas and the item has a
        // non-empty area_grade.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {
            if (commentItem.getArea_grade() != null && !TextUtils.isEmpty(commentItem.getArea_grade())) {
                // area_grade is comma-separated, and area_type codes "1", "2" and "3" pick parts
                // 0, 1 and 2. For example, "A,B,C" with types "1,2,3" gives "ABC", and "A,A,C"
                // gives "AC". Part 1 is skipped when it equals part 0, and it is added only when
                // something already precedes it. A part the string lacks is skipped.
                String[] areas = commentItem.getArea_grade().split(",");
                String area = "";
                // With no area types the loop is skipped, so the area line becomes visible with
                // empty text.
                if (areaTypes != null) {
                    for (int i = 0; i < areaTypes.length; i++) {
                        if (areaTypes[i].equals("1")) {
                            // split always returns at least one element, so part 0 exists even
                            // when there is no comma.
                            area += areas[0];
                        }
                        if (areaTypes[i].equals("2") && areas.length > 1) {
                            if (!areas[0].equals(areas[1])) {
                                if (!TextUtils.isEmpty(area)) {
                                    area += areas[1];
                                }
                            }
                        }
                        if (areaTypes[i].equals("3") && areas.length > 2) {
                            area += areas[2];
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
        // A needAnonymous value of "0" hides the tag on every row; otherwise the tag appears only
        // when the item's flag is 1.
        if (context.getResources().getString(R.string.needAnonymous).equals("0")) {
            anonymous.setVisibility(View.GONE);
        } else if (commentItem.getAnonymous_flag() == 1) {
            anonymous.setVisibility(View.VISIBLE);
        } else {
            anonymous.setVisibility(View.GONE);
        }

        // Set again on every bind and capturing this item's id, so a reused row acts on the
        // comment it currently shows.
        anonymous.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iniDialog(commentItem.getId(), anonymous, context);
            }
        });
    }

    /** 初始化区域 */
    protected String[] initArea() {
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area == 1) {
            String areaType = AppFactoryGlobalConfig.ServerAppConfigInfo.area_type;
            if (!TextUtils.isEmpty(areaType)) {
                return areaType.split(",");
            }
        }
        return null;
    }

    /**取消匿名显示dialog**/
    protected void iniDialog(final int commentid, final TextView anonymous, final Context context) {
        View mView = View.inflate(context, R.layout.cancel_anonymity_dialog_layout, null);
        TextView sureButton = (TextView) mView.findViewById(R.id.sureButton);
        TextView cancleButton = (TextView) mView.findViewById(R.id.cancleButton);
        // The true argument makes the popup focusable; with the background drawable set below, an
        // outside touch or back press dismisses it.
        final PopupWindow popWindow = new PopupWindow(mView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup
                .LayoutParams
                .WRAP_CONTENT, true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.style.anim_pop_dialog);
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup closes before the request is sent, so the result appears only as a
                // toast.
                popWindow.dismiss();
                cancleAnonymous(commentid, anonymous, context);
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popWindow.dismiss();
            }
        });

        // A background drawable is needed for the outside-touch dismissal; transparent keeps only
        // the layout visible.
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // context must be an Activity, or this cast throws ClassCastException.
        View rootWindowView = ((Activity) context).getWindow().getDecorView();
        // The popup is centred on the activity window with no offset.
        popWindow.showAtLocation(rootWindowView, Gravity.CENTER, 0, 0);
    }

    /**取消匿名显示**/
    protected void cancleAnonymous(int commentid, final TextView anonymous, final Context context) {
        DataInvokeUtil.cancleAnonymous(commentid, 0, new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver orginData) {
                if (orginData.state) {
                    anonymous.setVisibility(View.GONE);
                    Toast.makeText(context, "取消匿名成功", Toast.LENGTH_LONG).show();
                } else {
                    // On a false state the message comes from the error object, or from the fixed
                    // fallback when there is no error object. An error object without a message
                    // gives an empty string from optString.
                    JSONObject error = orginData.orginData.optJSONObject("error");
                    String message = error != null ? error.optString("message") : "取消匿名失败";
                    Toast.makeText(context, message, Toast.LENGTH_LONG).show();
                }
            }

            @Override
            public void otherData(String data) {

            }

            // Failure and otherData do nothing, so the tag stays visible and no toast appears.
            @Override
            public void Failure(Object ex) {

            }
        }, new BaseMessageReciver());
    }
}
