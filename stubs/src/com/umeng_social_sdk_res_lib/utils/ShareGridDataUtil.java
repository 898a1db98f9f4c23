// Stand-in for the umeng social share resource library's ShareGridDataUtil: the entries of the
// share grid (the share targets, then the comment, collect and like actions). A target here is
// an app that takes Android's ACTION_SEND text, found by its package when installed.
package com.umeng_social_sdk_res_lib.utils;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class ShareGridDataUtil {

    /** Day or night colours for the share grid; the settings screen keeps it in step. */
    public static boolean isDay = true;

    public static class GridItem {
        public final String label;
        public final int icon;
        /** the app that gets ACTION_SEND; null lets the user choose */
        public final String packageName;

        public GridItem(String label, int icon, String packageName) {
            this.label = label;
            this.icon = icon;
            this.packageName = packageName;
        }
    }

    public final GridItem Comment = new GridItem("评论", android.R.drawable.ic_menu_edit, null);
    public final GridItem Collection = new GridItem("收藏", android.R.drawable.btn_star, null);
    public static final GridItem Likes = new GridItem("点赞", android.R.drawable.star_off, null);

    public List<GridItem> BaseShareGridData = new ArrayList<GridItem>();

    public void initBaseShareGridData(Context context) {
        BaseShareGridData.clear();
        BaseShareGridData.add(new GridItem("微信", android.R.drawable.ic_menu_share, "com.tencent.mm"));
        BaseShareGridData.add(new GridItem("QQ", android.R.drawable.ic_menu_share, "com.tencent.mobileqq"));
        BaseShareGridData.add(new GridItem("微博", android.R.drawable.ic_menu_share, "com.sina.weibo"));
        BaseShareGridData.add(new GridItem("短信", android.R.drawable.sym_action_chat, "com.android.mms"));
        BaseShareGridData.add(new GridItem("邮件", android.R.drawable.sym_action_email, "com.android.email"));
        BaseShareGridData.add(new GridItem("更多", android.R.drawable.ic_menu_more, null));
        BaseShareGridData.add(Comment);
        BaseShareGridData.add(Collection);
        BaseShareGridData.add(Likes);
    }

    public void removeGridItem(GridItem item) {
        BaseShareGridData.remove(item);
    }
}
