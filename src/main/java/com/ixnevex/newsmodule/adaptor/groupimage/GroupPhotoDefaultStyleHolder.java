/*
 * Binds a photo-group article into the shared news list row. It makes the row and image area
 * visible, hides the video cues, shows the group-image type label, loads the logo as the guide
 * image, and fills in the title, summary and comment count. The server's group-image list style
 * decides the text layout: style "2" drops the summary and allows a two-line title. The image side
 * comes from isLeftImgMode through setImageDirection, and colors are applied last through
 * setDayNightModel(-1).
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.NewsListViewBaseStyleHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 组图
 */
public class GroupPhotoDefaultStyleHolder extends NewsListViewBaseStyleHolder{


    public GroupPhotoDefaultStyleHolder(View contentView)
    {
        super(contentView);
    }


    /**
     * showComment alone decides the comment label here; the item's own comment flag is not
     * checked.
     */
    @Override public void setBaseNewsItemData(ViewGroup container, ArticleItem item, boolean showComment , boolean isLeftImgMode )
    {
        container.setVisibility(View.VISIBLE);
        this.imgLayout.setVisibility(View.VISIBLE);
        newsTypeLabel.setVisibility(View.VISIBLE);
        videoPlayIcon.setVisibility(View.GONE);
        videoDurationTxt.setVisibility(View.GONE);
        // 标题
        newsTitile.setText(item.getTitle());

        // 默认图区域
        guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
        guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
        guideImg.setDefaultRes();

        guideImg.load(item.getLogo());


        // 描述
        newsDescription.setText(item.getSummary());
        newsCommentLabel.setText(serializeCommentNum(item.getCommentCount()));
        newsCommentLabel.setVisibility(showComment ? View.VISIBLE:View.GONE);
        newsTypeLabel.setText(R.string.newstype_label_groupimg);

        setImageDirection(isLeftImgMode);


        // Style "2" gives the title two lines in place of the summary. Any other value, including
        // null, keeps a one-line title plus the summary.
        if( "2".equals(getNewsTypeListStyle(contentView.getContext()))){
            newsDescription.setVisibility(View.GONE);
            newsTitile.setMaxLines(2);
        }else{
            newsDescription.setVisibility(View.VISIBLE);
            newsTitile.setMaxLines(1);
        }

        if("2".equals(getNewsTypeListStyle(contentView.getContext()))){
            newsDescription.setVisibility(View.GONE);
        }else{
            newsDescription.setVisibility(View.VISIBLE);
        }
        setDayNightModel(-1);
    }

    /**
     * 组图的列表样式，取自服务端配置
     * @param context
     * @return
     */
    @Override
    public String getNewsTypeListStyle(Context context){
        // The style is looked up through getAppServerConfigInfo on every call, so both checks in
        // setBaseNewsItemData read the current config for the row's Context.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(context).getContent_list_images();
    }
}
