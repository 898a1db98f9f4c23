/*
 * View holder for a photo-group item with one large image beside a vertical pair of small ones,
 * where the caller chooses whether the large image sits at the start or the end. The bind sets the
 * title and comment label and fixes the pair's width from a configured large-image height at a 4:3
 * ratio. It then rewires the RelativeLayout rules of the large image and the pair container for
 * the chosen side. Last, it loads up to three images from the item's JSON image array and applies
 * day or night colors.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 组图附加样式：一张大图加两张竖排小图，可切换大图在左或在右
 */
public class ExtraPhotoGroupStyle2ViewHolderTag extends ExtraBaseStyleViewHolderTag {

    public TextView newsTitile;
    public TextView newsCommentLabel;
    public NetImageViewX img1;
    public NetImageViewX img2;
    public NetImageViewX img3;
    public View listDivider;
    private Context mContext;
    public ViewGroup groupPhotoContainer;
    public ViewGroup doubleImageContainer;

    public ExtraPhotoGroupStyle2ViewHolderTag(View contentView) {
        super(contentView);
        mContext = contentView.getContext();
        groupPhotoContainer = (ViewGroup)Utility.findViewById(contentView, R.id.groupPhotoContainer);
        doubleImageContainer = (ViewGroup)Utility.findViewById(contentView, R.id.doubleImageContainer);
        newsTitile = (TextView)contentView.findViewById(R.id.newsTitile);
        newsCommentLabel = (TextView)contentView.findViewById(R.id.newsCommentLabel);
        img1 = (NetImageViewX)contentView.findViewById(R.id.img1);
        img2 = (NetImageViewX)contentView.findViewById(R.id.img2);
        img3 = (NetImageViewX)contentView.findViewById(R.id.img3);
        listDivider = Utility.findViewById(contentView, R.id.listDivider);
    }
    /**
     *
     * @param context
     * @param item
     * @param isLeftBigImgMode 是否左大图模式
     */
    public void setPhotoGroupExtraStyle(Context context,ArticleItem item, boolean isLeftBigImgMode) {

        newsTitile.setText(item.getTitle());
        String commentTxt = serializeCommentNum(item.getCommentCount());
        boolean allowCommentFlag = "1".equals(item.getIsComment());
        // The label shows only when the item's comment flag is "1", allowShowComment is set and
        // the formatted count is non-empty.
        newsCommentLabel.setVisibility(  (allowCommentFlag && allowShowComment && !TextUtils.isEmpty(commentTxt) ) ? View.VISIBLE:View.GONE);
        newsCommentLabel.setText(commentTxt);



        // 列表左右的Margin
        int listLeftRightMargin = context.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
        // 双图间隔宽度
        int dividerSize = context.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);// px
        // 屏幕宽
        int scrWidth = context.getResources().getDisplayMetrics().widthPixels; //单位 px
        int embedwidht = scrWidth-listLeftRightMargin -dividerSize;

        // 大图高度
        int c_heigt = context.getResources().getDimensionPixelSize(R.dimen.group_image_extra_style2_bigimg_height);
        //按比例2等分，然后得到小图高度
        int smalimgHeight =  (c_heigt-dividerSize)/2;

        // 根据图片的w/h 4/3 得到小图宽度
        float iconRatio=(4f/3f);
        // 95 * 4/3 = 126.67, truncated to 126, becomes the pair container's width below.
        int oneSiziw = (int)(smalimgHeight*iconRatio);


        RelativeLayout.LayoutParams img1Params = (RelativeLayout.LayoutParams)img1.getLayoutParams();
        RelativeLayout.LayoutParams dbImgParams = (RelativeLayout.LayoutParams)doubleImageContainer.getLayoutParams();
        // 左大图模式，双图靠右
        if(isLeftBigImgMode) {
            // The layout params persist on recycled views, so the rules from the other mode are
            // removed first; otherwise rules from both modes would apply at once. removeRule needs
            // API level 17 or later.
            img1Params.removeRule(RelativeLayout.END_OF);
            dbImgParams.alignWithParent = true;
            dbImgParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            dbImgParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            // getRules() holds 0 for a verb that is not set, so START_OF is added only when it is
            // absent.
            if(img1Params.getRules()[RelativeLayout.START_OF]==0)
                img1Params.addRule(RelativeLayout.START_OF, R.id.doubleImageContainer);

            // Margins are reset so that only one divider-sized gap lies between the large image
            // and the pair, here on the pair's start side.
            img1Params.setMarginStart(0);
            img1Params.setMarginEnd(0);
            dbImgParams.setMarginStart(dividerSize);
        }else{
            // Here the pair is pinned to the parent's start and the large image follows it, with
            // the gap on the large image's start side.
            dbImgParams.alignWithParent = false;
            dbImgParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
            dbImgParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            img1Params.removeRule(RelativeLayout.START_OF);
            if(img1Params.getRules()[RelativeLayout.END_OF]==0)
                img1Params.addRule(RelativeLayout.END_OF, R.id.doubleImageContainer);
            dbImgParams.setMarginStart(0);
            dbImgParams.setMarginEnd(0);
            img1Params.setMarginStart(dividerSize);
        }
        // The edited params are set back so the views pick up the new rules, then the whole group
        // is redrawn and laid out again.
        img1.setLayoutParams(img1Params);
        dbImgParams.width = oneSiziw;
        doubleImageContainer.setLayoutParams(dbImgParams);
        groupPhotoContainer.invalidate();
        groupPhotoContainer.requestLayout();


        JSONArray jsonArray = new JSONArray();
        try {
            // A missing or null image ("null") fails to parse. The three views then only take
            // their defaults below.
            jsonArray = new JSONArray(""+item.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Entry i of the JSON array feeds imgs[i]. Defaults are applied first for every view, so a
        // missing or non-object entry leaves that view with only its defaults.
        NetImageViewX[] imgs= new NetImageViewX[] {img1,img2,img3};
        for (int i = 0; i < imgs.length; i++) {

            imgs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            imgs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            imgs[i].setDefaultRes();

            JSONObject jsonObject = jsonArray.optJSONObject(i);
            if(jsonObject!=null){
                imgs[i].load(jsonObject.optString("src"));
            }
        }
        setDayNightModel();
    }

    @Override
    public void setDayNightModel() {
        // Only the divider and the title are recolored here; the comment label keeps whatever
        // color it already has.
        if(NightModelUtils.isDay){
            Log.i("test", "listDivider:"+listDivider);
            if(listDivider!=null){
                listDivider.setBackgroundResource(R.drawable.appfactory_listview_divider);
            }
            newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));

        }else{
            Log.i("test", "listDivider:"+listDivider);
            if(listDivider!=null){
                listDivider.setBackgroundResource(R.drawable.img_list_dirvier_night);
            }
            newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
        }
    }
}
