package com.ixnevex.newsmodule.utils;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil.GridItem;

/**
 * Runs the share target a user taps in the share grid: the article's title, summary and address
 * go to Android's ACTION_SEND, to the target's app when it is installed, otherwise through the
 * system chooser.
 */
public class ShareGridClickUtil {

    /**
     * @param position index into shareGridDataUtil.BaseShareGridData
     * @param listener the share SDK's result listener; ACTION_SEND reports no result, so it is
     *                 not used
     */
    public static void ShareGridClickHandle(ShareGridDataUtil shareGridDataUtil, int position,
                                            ArticleItem articleItem, CatalogItem catalogItem,
                                            Activity activity, Object listener) {
        if (position < 0 || position >= shareGridDataUtil.BaseShareGridData.size())
            return;
        GridItem item = shareGridDataUtil.BaseShareGridData.get(position);

        StringBuilder text = new StringBuilder();
        if (!TextUtils.isEmpty(articleItem.getSummary()) && articleItem.getSummary().trim().length() > 0)
            text.append(articleItem.getSummary().trim()).append('\n');
        if (!TextUtils.isEmpty(articleItem.getUrl()))
            text.append(articleItem.getUrl());

        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, articleItem.getTitle());
        send.putExtra(Intent.EXTRA_TEXT, text.toString());

        if (item.packageName != null) {
            send.setPackage(item.packageName);
            if (send.resolveActivity(activity.getPackageManager()) == null)
                send.setPackage(null);
            else {
                activity.startActivity(send);
                return;
            }
        }
        activity.startActivity(Intent.createChooser(send, item.label));
    }
}
