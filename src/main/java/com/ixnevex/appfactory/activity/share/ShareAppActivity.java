/*
 * Shows the app's share QR code and offers a share grid from the title bar's "more" button.
 * onCreate reads the QR image URL and the share link from intent extras, loads the image, and
 * builds the ArticleItem to be shared from the server config title and summary, with fallbacks.
 * initShare then builds the grid data and popup window. A click on a grid entry passes its
 * position, the article and an empty catalog item to ShareGridClickUtil.
 */
package com.ixnevex.appfactory.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.NetImageViewE;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.utils.ShareGridClickUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.umeng_social_sdk_res_lib.utils.ShareGridDataUtil;
import com.umeng_social_sdk_res_lib.view.SharePopGridWindow;

/**
 * Implements the item-click listener so it can register itself as the grid's listener in
 * initShare.
 */
public class ShareAppActivity extends BaseBackActivity4NoDetail implements AdapterView.OnItemClickListener {
    String share_qrcode;
    String share_url;
    NetImageViewE ass_image;
    RelativeLayout container;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle(R.string.share_app);
        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        Intent intent = getIntent();
        share_qrcode = intent.getStringExtra("share_qrcode");
        share_url = intent.getStringExtra("share_url");

        ass_image = (NetImageViewE) findViewById(R.id.ass_image);
        container = (RelativeLayout) findViewById(R.id.container);

        ass_image.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        ass_image.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        ass_image.setDefaultRes();
        ass_image.load(share_qrcode);

        mTitlebar_MoreContainer.setVisibility(View.VISIBLE);

        // The item that gets shared; onItemClick passes it to the share handler.
        articleItem = new ArticleItem();

        String configShareTitle = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_title();
        String configShareSummary = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getApp_summary();

        // A null or empty configured title falls back to the app name.
        if (TextUtils.isEmpty(configShareTitle)) {
            articleItem.setTitle(getString(R.string.app_name));
        } else {
            articleItem.setTitle(configShareTitle);
        }
        if (TextUtils.isEmpty(configShareSummary)) {
            // An empty configured summary is replaced by a space and a tab, so the summary handed
            // to sharing is never empty.
            articleItem.setSummary(" \t");
        } else {
            articleItem.setSummary(configShareSummary);
        }

        // The QR image URL doubles as the shared item's logo.
        articleItem.setLogo(share_qrcode);

        articleItem.setUrl(share_url);


        // initShare must run before the title bar's "more" click, since moreClicked shows
        // sharePopGridWindow, which initShare creates.
        initShare();
        updataThem();
    }


    @Override
    public void updataThem() {
        super.updataThem();

        if (NightModelUtils.isDay) {
            container.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_BG));
        } else {
            container.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
        }
    }

    ArticleItem articleItem;
    protected SharePopGridWindow sharePopGridWindow;
    protected ShareGridDataUtil shareGridDataUtil;

    protected void initShare() {
        shareGridDataUtil = new ShareGridDataUtil();
        sharePopGridWindow = new SharePopGridWindow(this);
        sharePopGridWindow.setShareGirdListener(this);
        shareGridDataUtil.initBaseShareGridData(this);
        // Comment, Collection and Likes are removed before the data is given to the window, so the
        // grid shows only the remaining entries.
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Comment);
        shareGridDataUtil.removeGridItem(shareGridDataUtil.Collection);
        shareGridDataUtil.removeGridItem(ShareGridDataUtil.Likes);
        sharePopGridWindow.setShareGridAdaptorData(shareGridDataUtil.BaseShareGridData);
    }


    @Override
    protected void moreClicked() {
        super.moreClicked();
        // Shows the share popup anchored to the page's root view.
        sharePopGridWindow.show(mRootView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A fresh empty CatalogItem is built on each click; only the article carries the share
        // content.
        CatalogItem catalogItem = new CatalogItem();
        ShareGridClickUtil.ShareGridClickHandle(this.shareGridDataUtil, position,
                articleItem, catalogItem, this, null);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_shareapp;
    }
}
