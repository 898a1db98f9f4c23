/*
 * Binds one article to a list row showing a title, a comment count, three images in a row, and an
 * optional source, publish date and hit count. setCMSStyleItemData is the entry point: it calls
 * inflate() first and then fills the view fields that getView looks up, so those lookups must be
 * done before any field is read. Each image's height is set to three quarters of one third of the
 * usable screen width. This happens at once if the image is already measured, or from a pre-draw
 * listener once it is. Night colours are applied last, and only while the app is not in day mode.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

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
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 
 * 一组图片的布局格式
 * 
 * */
public class CMSFieldMultipleStyleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

	/**
	 * Row views that getView looks up from the item layout; img1 to img3 take the first three
	 * image paths in order.
	 */
	TextView photoNewsTitile;
	TextView photoNewsComment;
	NetImageViewX img1;
	NetImageViewX img2;
	NetImageViewX img3;
	
	public TextViewX newsReferNameLabel;
	public TextViewX newsPubdateLabel;
	public TextViewX newsHitCountLabel;
	
	public View listDivider;
	public View hitContainer;
	/**
	 * Taken from the row view in the constructor and used to fetch night-mode colours.
	 */
	public Context context;

	public CMSFieldMultipleStyleTag(View view) {
		super(view);
		context = view.getContext();
	}

	@Override
	public void setCMSStyleItemData(ArticleItem articleItem) {

		inflate();
		photoNewsTitile.setText(articleItem.getTitle());
		String comment = serializeCommentNum(articleItem.getCommentCount());
		photoNewsComment.setText(comment);
		// The comment count shows only when the article allows comments ("1"), the server config
		// allows showing them, and the formatted count is not empty.
		boolean isAllowComment = "1".equals(articleItem.getIsComment());
		boolean showComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
		photoNewsComment.setVisibility((isAllowComment && showComment && !TextUtils.isEmpty(comment)) ? View.VISIBLE : View.GONE);
		
		NetImageViewX[] imageViewXs = new NetImageViewX[]{img1,img2,img3};
		for (int i=0;i<imageViewXs.length;i++) {
			final NetImageViewX itemImageViewX = imageViewXs[i];
			imageViewXs[i].defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			imageViewXs[i].defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			// A width above zero means the image is already laid out; otherwise resizing waits for
			// the first pre-draw pass after measurement.
			if (itemImageViewX.getMeasuredWidth() > 0) {
				resizeItemImage(itemImageViewX);
			} else {
				itemImageViewX.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						if (itemImageViewX.getMeasuredWidth() > 0) {
							// The listener removes itself on its first successful pass so the
							// height is set once, and returning true lets that frame draw.
							itemImageViewX.getViewTreeObserver().removeOnPreDrawListener(this);
							resizeItemImage(itemImageViewX);
						}
						return true;
					}

				});
			}
			// Each slot is reset on every bind, and a path is loaded only for indexes the list
			// has, so with two paths img3 is not loaded.
			imageViewXs[i].setDefaultRes();
			if (i < articleItem.getCmsCustomStyle().getImgPath().size()) {
				imageViewXs[i].load(articleItem.getCmsCustomStyle().getImgPath().get(i));
			}
		}
		// The source and date labels each need a non-empty article value and a positive server
		// flag; otherwise they are set to GONE.
		if (!TextUtils.isEmpty(articleItem.getReferName())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source()>0) {
			newsReferNameLabel.setVisibility(View.VISIBLE);
			newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
		} else {
			newsReferNameLabel.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(articleItem.getPublishdate())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date()>0 ) {
			newsPubdateLabel.setVisibility(View.VISIBLE);
			newsPubdateLabel.setText(DateParse.newsdays(articleItem.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext()));
		} else {
			newsPubdateLabel.setVisibility(View.GONE);
		}
		// The hit count is turned into a string, and the whole container is hidden when the server
		// flag is not positive.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count()>0) {
			newsHitCountLabel.setText(articleItem.getHitCount()+"");
			hitContainer.setVisibility(View.VISIBLE);
		}else{
			hitContainer.setVisibility(View.GONE);
		}
		setNightMode();
	}

	@Override
	public void getView() {
		photoNewsTitile = (TextView) view.findViewById(R.id.photoNewsTitile);
		photoNewsComment = (TextView) view.findViewById(R.id.photoNewsComment);
		img1 = (NetImageViewX) view.findViewById(R.id.img1);
		img2 = (NetImageViewX) view.findViewById(R.id.img2);
		img3 = (NetImageViewX) view.findViewById(R.id.img3);
		listDivider = Utility.findViewById(view, R.id.listDivider);
		newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
		newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
		newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
		hitContainer = Utility.findViewById(view, R.id.hitContainer);
	}

	/**
	 * 屏幕宽度扣除图片间隔和左右边距后三等分，按宽高4:3设置图片高度
	 * 
	 * @param itemImageViewX
	 */

	protected void resizeItemImage(NetImageViewX itemImageViewX) {
		// For example, a width of 1080 with a divider of 10 and a margin of 30 gives (1080 - 20 -
		// 60) / 3 = 333 px per image by integer division, and 333 / (4/3) truncates to 249 px
		// high. Only the height changes here; the width stays as the layout sets it.
		ViewGroup.LayoutParams layoutParams = itemImageViewX.getLayoutParams();
		int dividerSize = view.getResources().getDimensionPixelOffset(R.dimen.group_image_divider_size);
		int paddinglr = view.getResources().getDimensionPixelOffset(R.dimen.appfactory_liststyle_marginlr);
		float ratio = 4f / 3;
		// 减去图片间隔和左右边距
		int signleSize = (view.getResources().getDisplayMetrics().widthPixels - dividerSize * 2 - paddinglr * 2) / 3;
		int itemHeight = (int) (signleSize / ratio);
		layoutParams.height = itemHeight;
		itemImageViewX.setLayoutParams(layoutParams);
		// requestLayout makes the new height take effect, and postInvalidate asks for a redraw of
		// the row.
		itemImageViewX.requestLayout();		
		view.postInvalidate();
	}
	protected void setNightMode() {

		// Colours are set only in night mode; in day mode nothing here changes them.
		if (!NightModelUtils.isDay) {
			photoNewsTitile.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			photoNewsComment.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
			newsPubdateLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			newsHitCountLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			newsReferNameLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TYPE_LABEL));
			listDivider.setBackgroundColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_DIVIDER));
		}
	}

}
