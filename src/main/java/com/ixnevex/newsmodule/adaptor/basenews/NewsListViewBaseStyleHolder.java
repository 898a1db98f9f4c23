/*
 * Holds the views of the default news row and binds an ArticleItem to them: title, summary, guide
 * image, comment count, and an optional source, hit count and publish date, each shown or hidden
 * by the server display config. setBaseNewsItemData resets the row's visibilities and fills the
 * text and image. It then calls setImageDirection to put the image left or right of the text, and
 * setDayNightModel(-1) to apply colors. Because the adaptor reuses one holder per recycled row,
 * each bind sets every visibility and layout rule it relies on instead of trusting earlier state.
 */
package com.ixnevex.newsmodule.adaptor.basenews;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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

public class NewsListViewBaseStyleHolder extends BaseStyleViewHolder{

	private Context mContext = null;
	public TextView newsTitile;
    public TextView newsDescription;
    public TextView newsPubdate;
    public TextView newsTypeLabel;
    public TextView newsCommentLabel;
    public TextView videoDurationTxt;
    public View newsTypeCommentNum;
    public View contentView;
    public View videoPlayIcon;
    public View hitContainer;
    public View imgLayout;
    public TextViewX newsReferNameLabel;
    public TextViewX newsHitCountLabel;
    public NetImageViewX guideImg;
    public View listDivider;
    public View txtLayout;
    public boolean isEssenceList=false;
    
	/**
	 * newsReferNameLabel, newsPubdate and hitContainer are null-checked on bind, so a layout may
	 * leave those views out.
	 */
	public NewsListViewBaseStyleHolder(View view) {
		super(view);
		mContext = view.getContext();
		contentView = Utility.findViewById(view, R.id.contentView);
		imgLayout = view.findViewById(R.id.imgLayout);
		guideImg = (NetImageViewX) view.findViewById(R.id.guideImg);
		videoPlayIcon = view.findViewById(R.id.videoPlayIcon);
		txtLayout = view.findViewById(R.id.txtLayout);
		
		newsTitile = (TextView) view.findViewById(R.id.newsTitile);
		videoDurationTxt = (TextView) view.findViewById(R.id.videoDurationTxt);
		newsDescription = (TextView) view.findViewById(R.id.newsDescription);
		newsTypeLabel = (TextView) Utility.findViewById(view, R.id.newsTypeLabel);
		newsTypeCommentNum = view.findViewById(R.id.newsTypeCommentNum);
		newsCommentLabel = (TextView) view.findViewById(R.id.newsCommentLabel);
		newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
		newsPubdate = (TextView) Utility.findViewById(view, R.id.newsPubdate);
		newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
		hitContainer = Utility.findViewById(view, R.id.hitContainer);
		listDivider=Utility.findViewById(view, R.id.listDivider);
	}

	public void setBaseNewsItemData(ViewGroup convertView,final ArticleItem item, boolean showComment, boolean isLeftImgMode) {
		if (item != null) {
			// Visibilities are reset first because the row may come from an item that showed the
			// type label, video icon or duration.
			convertView.setVisibility(View.VISIBLE);
			imgLayout.setVisibility(View.VISIBLE);
			newsTypeLabel.setVisibility(View.GONE);
			videoPlayIcon.setVisibility(View.GONE);
			videoDurationTxt.setVisibility(View.GONE);
			newsTitile.setText(item.getTitle());
			
			guideImg.defaultBackGroundColor = AppFactoryGlobalConfig.getDefaultImagLoadBackground();
			guideImg.defaultDrawable = AppFactoryGlobalConfig.getDefaultImageLoadDrawable();
			guideImg.setDefaultRes();
			guideImg.load(item.getLogo());
			newsDescription.setText(item.getSummary());
			newsCommentLabel.setText(serializeCommentNum(item.getCommentCount()));
			// The comment count shows only when the app allows comments and the item's isComment
			// is exactly "1"; any other value, null included, hides it.
			boolean isAllowComment = "1".equals(item.getIsComment());
			newsCommentLabel.setVisibility(showComment && isAllowComment ? View.VISIBLE : View.GONE);
			// The source appears only when the item has a refer name and show_source is positive,
			// and the name goes through formatLongChar first.
			if (!TextUtils.isEmpty(item.getReferName()) && AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source() > 0) {
				if (newsReferNameLabel != null) {
					newsReferNameLabel.setVisibility(View.VISIBLE);
					newsReferNameLabel.setText(formatLongChar(item.getReferName()));
				}
			} else {
				if (newsReferNameLabel != null) {
					newsReferNameLabel.setVisibility(View.GONE);
				}
			}
			// The hit count text is filled inside the hitContainer check, so whether it shows
			// depends on the container, not on the label itself.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_hit_count() > 0) {
				if (hitContainer != null) {
					newsHitCountLabel.setText("" + item.getHitCount());
					hitContainer.setVisibility(View.VISIBLE);
				}
			} else {
				if (hitContainer != null) {
					hitContainer.setVisibility(View.GONE);
				}
			}

			// The date needs both show_publish_date > 0 and a non-empty publishdate; it is parsed
			// with the pattern yyyy-MM-dd HH:mm:ss and rendered by DateParse.newsdays.
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date() > 0 && !TextUtils.isEmpty(item.getPublishdate())) {
				if (newsPubdate != null) {
					newsPubdate.setText(DateParse.newsdays(item.getPublishdate(),"yyyy-MM-dd HH:mm:ss", view.getContext()));
					newsPubdate.setVisibility(View.VISIBLE);
				}
			} else {
				if (newsPubdate != null) {
					newsPubdate.setVisibility(View.GONE);
				}
			}
			
			setImageDirection(isLeftImgMode);
			// Passing -1 selects the fixed type-label color in day mode.
			setDayNightModel(-1);
		}
	}
	
	/*
	 * 设置图片与文字区域的左右对齐关系
	 */
	protected final void setImageDirection(boolean isLeftImgMode){
		// All three views must carry RelativeLayout params, since they are cast without a check.
		RelativeLayout.LayoutParams imgLayoutLayoutParams = (RelativeLayout.LayoutParams) imgLayout.getLayoutParams();
		RelativeLayout.LayoutParams txtLayoutLayoutParams = (RelativeLayout.LayoutParams) txtLayout.getLayoutParams();
		RelativeLayout.LayoutParams newsTypeCommentNumLayp = (RelativeLayout.LayoutParams) newsTypeCommentNum.getLayoutParams();
		// pd is the gap between image and text; it goes on the text's start in left-image mode and
		// on the image's start in right-image mode.
		int pd = contentView.getResources().getDimensionPixelSize(R.dimen.dime_eight);
		if (isLeftImgMode) {
			// With alignWithParent, RelativeLayout aligns to the parent edge when the anchor view
			// is gone.
			imgLayoutLayoutParams.alignWithParent = true;
			imgLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
			// Rules from the other mode are removed because a recycled row may still carry them;
			// keeping both ALIGN_PARENT_START and ALIGN_PARENT_END would stretch the image across
			// the row.
			imgLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
			imgLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_END);
			
			txtLayoutLayoutParams.removeRule(RelativeLayout.START_OF);
			// getRules() holds the anchor id for each verb, or 0 when unset, so END_OF is added
			// only when no anchor is already set.
			if(txtLayoutLayoutParams.getRules()[RelativeLayout.END_OF] == 0){
				txtLayoutLayoutParams.addRule(RelativeLayout.END_OF, R.id.imgLayout);
			}
			txtLayoutLayoutParams.setMarginStart(pd);
			
			newsTypeCommentNumLayp.removeRule(RelativeLayout.START_OF);
			if (newsTypeCommentNumLayp.getRules()[RelativeLayout.END_OF] == 0) {
				newsTypeCommentNumLayp.addRule(RelativeLayout.END_OF, R.id.imgLayout);
			}
			newsTypeCommentNumLayp.setMarginStart(pd);
			
			imgLayoutLayoutParams.setMarginStart(0);
			
		} else {
			imgLayoutLayoutParams.alignWithParent = true;
			imgLayoutLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
			imgLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
			imgLayoutLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
			
			txtLayoutLayoutParams.removeRule(RelativeLayout.END_OF);
			if(txtLayoutLayoutParams.getRules()[RelativeLayout.START_OF] == 0){
				txtLayoutLayoutParams.addRule(RelativeLayout.START_OF, R.id.imgLayout);
			}
			txtLayoutLayoutParams.setMarginStart(0);
			
			newsTypeCommentNumLayp.removeRule(RelativeLayout.END_OF);
			if (newsTypeCommentNumLayp.getRules()[RelativeLayout.START_OF] == 0) {
				newsTypeCommentNumLayp.addRule(RelativeLayout.START_OF, R.id.imgLayout);
			}
			newsTypeCommentNumLayp.setMarginStart(0);
			
			imgLayoutLayoutParams.setMarginStart(pd);
		}
		
		// Setting the params again makes the views lay out with the changed rules.
		txtLayout.setLayoutParams(txtLayoutLayoutParams);
		imgLayout.setLayoutParams(imgLayoutLayoutParams);
		newsTypeCommentNum.setLayoutParams(newsTypeCommentNumLayp);
	}

	
	/**
	 * filterType matters only in day mode: -1 gives the type label a fixed color and any other
	 * value the configured day color, while night mode ignores it.
	 */
	public void setDayNightModel(int filterType) {
		if (NightModelUtils.isDay) {
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_COMMENT_LABEL));
			if (filterType != -1) {
				newsTypeLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TYPE_LABEL));
			} else {
				newsTypeLabel.setTextColor(0xFFFF6634);
			}
			if(newsReferNameLabel != null){
				newsReferNameLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TYPE_LABEL));			
			}
			Log.i("test", "listDivider:"+listDivider);

			if(listDivider!=null){
				listDivider.setBackgroundResource(R.drawable.appfactory_listview_divider);	
			}
			
			// Each branch sets the comment and type label background drawables, so a recycled row
			// never keeps the other mode's drawables.
			newsCommentLabel.setBackgroundResource(R.drawable.commentitem_biankuang);
			newsTypeLabel.setBackgroundResource(R.drawable.commentitem_biankuang);
		} else {
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
			newsTypeLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TYPE_LABEL));
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
			newsCommentLabel.setBackgroundResource(R.drawable.commentitem_biankuang_night);
			newsTypeLabel.setBackgroundResource(R.drawable.commentitem_biankuang_night);
			if(newsReferNameLabel != null){
				newsReferNameLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TYPE_LABEL));	
			}
			Log.i("test", "listDivider:"+listDivider);
			if(listDivider!=null){
				listDivider.setBackgroundResource(R.drawable.img_list_dirvier_night);
			}
		}
	}

	public String getNewsTypeListStyle(Context context) {
		return null;
	}

}
