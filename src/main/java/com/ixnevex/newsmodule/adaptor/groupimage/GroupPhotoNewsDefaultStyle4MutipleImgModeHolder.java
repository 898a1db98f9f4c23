/*
 * Binds one article to a list row that shows a title, a comment count, up to three images and
 * source, date and hit-count labels, then applies day or night colours.
 * setPhotoGroupBaseStyleOnlyTitle does all the binding and finishes by calling setDayNightModel.
 * Image URLs come from the article's image field parsed as a JSON array, read by index for the
 * three image views. Each image's height is set from the screen width by resizeItemImage. This
 * happens at once if the view is already measured, otherwise on its first pre-draw after it has a
 * width.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseStyleViewHolder;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GroupPhotoNewsDefaultStyle4MutipleImgModeHolder extends BaseStyleViewHolder{

    public TextView photoNewsTitile;
    public TextView photoNewsComment;
    public NetImageViewX img1;
    public NetImageViewX img2;
    public NetImageViewX img3;

    public TextViewX newsPubdateLabel;
    public TextViewX newsReferNameLabel;
    public TextViewX newsHitCountLabel;
    public View hitContainer;
    public View listDivider;
    public GroupPhotoNewsDefaultStyle4MutipleImgModeHolder(View view) {
        super(view);
        // Views are looked up once here and reused on every bind, so binding never searches the
        // view tree.
        photoNewsTitile = (TextView) view.findViewById(R.id.photoNewsTitile);
        photoNewsComment = (TextView) view.findViewById(R.id.photoNewsComment);
        img1 = (NetImageViewX) view.findViewById(R.id.img1);
        img2 = (NetImageViewX) view.findViewById(R.id.img2);
        img3 = (NetImageViewX) view.findViewById(R.id.img3);


        newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
        newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
        newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
        hitContainer = Utility.findViewById(view, R.id.hitContainer);
        // listDivider may be absent from a layout, which is why setDayNightModel null-checks it.
        listDivider = view.findViewById(R.id.listDivider);
    }

    public void setPhotoGroupBaseStyleOnlyTitle(ArticleItem innnerArticle,
                                                final Context ctx, boolean showComment) {
        photoNewsTitile.setText(innnerArticle.getTitle());
        String photoNewsCommentRealText = serializeCommentNum(innnerArticle.getCommentCount());
        photoNewsComment.setText(photoNewsCommentRealText);
        // Comments count as allowed only when the flag is exactly "1"; any other value, null
        // included, hides the count.
        boolean isAllowComment = "1".equals(innnerArticle.getIsComment());
        // The count is shown only when comments are allowed, the caller passes showComment, and
        // the formatted text is non-empty.
        photoNewsComment.setVisibility((isAllowComment && showComment) ? ((TextUtils.isEmpty(photoNewsCommentRealText) ? View.GONE
                : View.VISIBLE)) : View.GONE);
        // Starting with an empty array means a failed parse leaves optJSONObject returning null
        // for every index, so no image is loaded.
        JSONArray arrImages = new JSONArray();
        try {
            // A missing or null image field (the text "null") is not a JSON array and throws.
            // The images then keep to the defaults below, and the labels are still bound.
            arrImages = new JSONArray("" + innnerArticle.getImage());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        final NetImageViewX imageViewXs[] = {img1,img2,img3};

        for (int imageIndex = 0; imageIndex < imageViewXs.length; imageIndex++ ) {
            final NetImageViewX itemImageViewX = imageViewXs[imageIndex];
            // Defaults are set on every bind, so a reused holder gets fresh placeholders each
            // time.
            imageViewXs[imageIndex].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
            imageViewXs[imageIndex].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
            // optJSONObject gives null past the array's end or for a non-object entry, so a
            // two-item array leaves img3 showing only its default.
            JSONObject imgItem = arrImages.optJSONObject(imageIndex);
            if(itemImageViewX.getMeasuredWidth() > 0)
            {
                resizeItemImage(itemImageViewX);
            }else {
                // The listener removes itself only once a width is seen and returns true so
                // drawing goes on, so it may run over several frames until layout gives a width.
                itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                    @Override
                    public boolean onPreDraw() {
                        if(itemImageViewX.getMeasuredWidth() > 0)
                        {
                            itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
                            resizeItemImage(itemImageViewX);
                        }
                        return true;
                    }
                });
            }

            // The default is set before any load, so a view with no image entry still shows the
            // placeholder.
            imageViewXs[imageIndex].setDefaultRes();
            if (null != imgItem)
                imageViewXs[imageIndex].load(imgItem.optString("src"));

        }

        // The source label needs both a non-empty source name and a positive show_source in the
        // server config.
        if (!TextUtils.isEmpty(innnerArticle
                .getReferName())
                && (AppFactoryGlobalConfig.getAppServerConfigInfo (view.getContext()).getShow_source() > 0)) {
            newsReferNameLabel.setVisibility(View.VISIBLE);
            newsReferNameLabel.setText(formatLongChar(innnerArticle
                    .getReferName()));
        } else {
            newsReferNameLabel.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(innnerArticle
                .getPublishdate())
                && (AppFactoryGlobalConfig.getAppServerConfigInfo (view.getContext()).getShow_publish_date() > 0)) {
            newsPubdateLabel.setVisibility(View.VISIBLE);
            // The publish date is parsed with the pattern "yyyy-MM-dd HH:mm:ss", so dates must be
            // stored in that form.
            newsPubdateLabel.setText(DateParse.newsdays(innnerArticle
                    .getPublishdate(), "yyyy-MM-dd HH:mm:ss",
                    view.getContext()));
        } else {
            newsPubdateLabel.setVisibility(View.GONE);
        }

        // When hit counts are hidden, the whole hitContainer is hidden, not only its label.
        if ((AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0)) {
            newsHitCountLabel.setText ("" + innnerArticle
                    .getHitCount ());
            hitContainer.setVisibility(View.VISIBLE);
        } else {
            hitContainer.setVisibility(View.GONE);
        }

        // Colours are applied last so they hold for this bind whatever the layout defaults were.
        setDayNightModel();
    }

    public void setDayNightModel() {
        // The static day flag is read on every call, so calling this again after the flag changes
        // restyles the row.
        if (NightModelUtils.isDay) {
            if (null != listDivider) {
                listDivider.setBackgroundResource(R.drawable.appfactory_listview_divider);
            }
            photoNewsComment.setBackgroundResource(
                    R.drawable.commentitem_biankuang);
            photoNewsTitile.setTextColor(
                    NightModeManager.getColor(hitContainer.getContext(), NightModeManager.TYPE_DAY_TITLE));
        }else {
            if (null != listDivider) {
                listDivider.setBackgroundResource(R.drawable.img_list_dirvier_night);
            }
            photoNewsComment.setBackgroundResource(R.drawable.commentitem_biankuang_night);
            photoNewsTitile.setTextColor(NightModeManager.getColor(hitContainer.getContext(), NightModeManager.TYPE_NIGHT_TITLE));
        }
    }


    /**
     * 按屏幕宽度三等分，以4:3比例设置图片高度
     */
    protected void resizeItemImage(NetImageViewX itemImageViewX ) {
        ViewGroup.LayoutParams layoutParams = itemImageViewX.getLayoutParams();
        // The padding is the gap between images, counted twice for the two gaps between three
        // images.
        final int padding = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
        int listMargin = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);

        final float imageAspectRatio = 4 / 3.0f;


        int screenWidth = view.getResources().getDisplayMetrics().widthPixels ;
        // With a 1080 px screen, 10 px gaps and 20 px margins this gives (1080 - 20 - 40) / 3 =
        // 340 px, using integer division.
        int singleImageW = (screenWidth - 2 * padding - 2 *listMargin) / 3;
        // A 340 px width gives 340 / 1.333 = 255 px high.
        int singleImageH = (int) (singleImageW / imageAspectRatio);



        // Only the height is changed; the width is left to the layout.
        layoutParams.height = singleImageH;
        itemImageViewX.setLayoutParams(layoutParams);
        itemImageViewX.requestLayout();
        view.postInvalidate();
    }
}
