/*
 * Holds the views of an extra-style news row and fills them from an ArticleItem: a wide guide
 * image whose height is half the usable screen width, the title, a comment count and an optional
 * duration label, followed by day or night colors. setExtraStyleNewsItemData is the entry point
 * the list adaptor calls. It first resets the video-related views so a recycled row drops the
 * previous item's state, and it ends by calling setDayNightModel.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class ExtraBaseStyleViewHolderTag extends BaseExtraStyleViewHolder {

	public TextView newsTitile;
	public TextView newsCommentLabel;
	public TextView playedTime;
	public TextView videoCommentLabel;
	public ImageView videoPlayIcon;
	public TextView videoDurationTxt;
	public NetImageViewX guideImg;
	public View imgLayout;
	public View bottomVideoContentLayout;
	public View virtualLabel;
	public View listDivider;
	
	private Context mContext;
	/**
	 * Each child view is looked up once; findViewById returns null for an id the layout lacks,
	 * which is why setDayNightModel checks listDivider.
	 */
	public ExtraBaseStyleViewHolderTag(View view) {
		super(view);
		mContext = view.getContext();
		newsTitile = (TextView) view.findViewById(R.id.newsTitile);
		newsCommentLabel = (TextView) view.findViewById(R.id.newsCommentLabel);
		videoDurationTxt = (TextView) view.findViewById(R.id.videoDurationTxt);
		playedTime = (TextView) view.findViewById(R.id.playedTime);
		videoCommentLabel = (TextView) view.findViewById(R.id.videoCommentLabel);
		videoPlayIcon = (ImageView) view.findViewById(R.id.videoPlayIcon);
		guideImg = (NetImageViewX) view.findViewById(R.id.guideImg);
		imgLayout = view.findViewById(R.id.imgLayout);
		bottomVideoContentLayout = view.findViewById(R.id.bottomVideoContentLayout);
		virtualLabel = view.findViewById(R.id.virtualLabel);
		listDivider=view.findViewById(R.id.listDivider);
	}


	public void setExtraStyleNewsItemData(final ArticleItem item, boolean showComment) {
		// These are hidden on each bind because the holder is reused across rows; only
		// videoDurationTxt may be shown again below.
		videoPlayIcon.setVisibility(View.GONE);
		videoDurationTxt.setVisibility(View.GONE);
		playedTime.setVisibility(View.GONE);
		bottomVideoContentLayout.setVisibility(View.GONE);
		
		ViewGroup.LayoutParams layoutParams = imgLayout.getLayoutParams();
		// The image height is half of the screen width minus the left and right margins: a 1080px
		// screen with a 30px margin gives (1080 - 60) / 2 = 510px.
		int paddingleftright = view.getContext().getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr) * 2;
		int screenWidth = view.getContext().getResources().getDisplayMetrics().widthPixels;
		layoutParams.height = (screenWidth - paddingleftright) / 2;
		imgLayout.setLayoutParams(layoutParams);
		
		guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
		guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
		guideImg.setDefaultRes();
		guideImg.load(item.getLogo());
		newsTitile.setText(item.getTitle());
		
		
		// The same formatted count feeds both comment labels, and each is visible only when
		// comments are enabled and that text is non-empty.
		String comment = serializeCommentNum(item.getCommentCount());
		newsCommentLabel.setText(comment);
		playedTime.setText("");
		videoDurationTxt.setText(item.getProp4());
		// The duration text comes from prop4; an empty value hides the label instead of showing a
		// blank.
		if (TextUtils.isEmpty(item.getProp4())) {
			videoDurationTxt.setVisibility(View.GONE);
		} else {
			videoDurationTxt.setVisibility(View.VISIBLE);
		}
		newsCommentLabel.setVisibility(showComment && !TextUtils.isEmpty(comment) ? View.VISIBLE : View.GONE);
		videoCommentLabel.setText(comment);
		videoCommentLabel.setVisibility(showComment && !TextUtils.isEmpty(comment) ? View.VISIBLE : View.GONE);
		
		setDayNightModel();
	}

	/**
	 * Picks the divider drawable and text colors from the global day flag; it runs at the end of
	 * each bind, so a recycled row follows the current mode.
	 */
	public void setDayNightModel() {
		if (NightModelUtils.isDay) {
			Log.i("test", "listDivider:"+listDivider);
			if(listDivider!=null){
				listDivider.setBackgroundResource(R.drawable.appfactory_listview_divider);	
			}
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_COMMENT_LABEL));
			videoCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_COMMENT_LABEL));
			playedTime.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_COMMENT_LABEL));
		} else {
			Log.i("test", "listDivider:"+listDivider);
			if(listDivider!=null){
				listDivider.setBackgroundResource(R.drawable.img_list_dirvier_night);	
			}
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
			videoCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
			playedTime.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));	
		}
	}

}
