/*
 * Holds the views of one grid cell: title, video-duration text and a cover image inside a
 * container. Night colours are applied once, in the constructor, from the static day flag.
 * setGridItemData binds the title, shows the duration only for video items, sets the container's
 * height from its width, and loads the cover URL chosen by item type.
 */
package com.ixnevex.newsmodule.adaptor.jinghua;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class JingHuaGridItemViewHolder {
    public View imgLayout;
    public TextView newsTitile;
    public TextView videoDurationTxt;
    public NetImageViewX guideImg;

    public JingHuaGridItemViewHolder(View view) {

        imgLayout = view.findViewById(R.id.imgLayout);
        videoDurationTxt = (TextView) view.findViewById(R.id.videoDurationTxt);
        newsTitile = (TextView) view.findViewById(R.id.newsTitile);
        guideImg = (NetImageViewX) view.findViewById(R.id.guideImg);
        // The check runs only at construction, so a holder built in one mode keeps those colours
        // when the mode changes later.
        if (!NightModelUtils.isDay) {
            newsTitile.setTextColor(NightModeManager.getColor(null, NightModeManager.TYPE_NIGHT_TITLE ));
            view.setBackgroundColor(NightModeManager.getColor(null, NightModeManager.TYPE_NIGHT_BG ));
        }
    }

    public void setGridItemData (ArticleItem articleItem) {
        newsTitile.setText(articleItem.getTitle());

        if(NewsListItemStyleAdaptor.TYPE_VIDEO ==articleItem.getType()) {
            videoDurationTxt.setVisibility(View.VISIBLE);
            videoDurationTxt.setText(articleItem.getProp4());
            // The text is set before the empty check, so the net effect is that the duration shows
            // only for a video with a non-empty prop4.
            if(TextUtils.isEmpty(articleItem.getProp4())) {
                videoDurationTxt.setVisibility(View.GONE);
            }
        } else {
            videoDurationTxt.setVisibility(View.GONE);
        }

        int imgviewW =  imgLayout.getMeasuredWidth();
        if (imgviewW > 0) {
            ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
            // The height comes from the measured width divided by a fixed ratio; for example, 150
            // px wide gives (int)(100.5) = 100 px high.
            layoutParams.height = (int)(imgviewW / 1.4925373f);
            imgLayout.setLayoutParams(layoutParams);
            imgLayout.postInvalidate();
        } else {
            // The listener is attached to the image but measures the container; it removes itself
            // on its first call, so it runs once.
            guideImg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    guideImg.getViewTreeObserver().removeOnPreDrawListener(this);
                    int imgviewW = imgLayout.getMeasuredWidth();
                    ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
                    layoutParams.height = (int)(imgviewW / 1.4925373f);
                    imgLayout.setLayoutParams(layoutParams);
                    imgLayout.postInvalidate();
                    return true;
                }
            });
        }



        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        // The default is set before load, so the placeholder shows until the image arrives.
        guideImg.setDefaultRes();
        // Items of type 1008611 load their list picture; all other types load their logo.
        if (1008611 == articleItem.getType()) {
            guideImg.load(articleItem.getListPic());
        } else {
            guideImg.load(articleItem.getLogo());
        }
    }
}
