/*
 * Binds one article to a text-only list row: a title capped at two lines, a comment count, and an
 * optional source, publish date and hit count. setCMSStyleItemData calls inflate() first and then
 * fills the fields that getView looks up. It chooses each label's visibility from the article's
 * values and the server config read through AppFactoryGlobalConfig. Night colours are applied
 * last, and only when the app is not in day mode.
 */
package com.ixnevex.newsmodule.adaptor.cmsfieldstyle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

public class CMSFieldOnlyTitleTag extends BaseCMSStyleTag implements CMSStyleItemHandle {

	TextViewX newsTitile;
	TextViewX newsCommentLabel;
	
	public TextViewX newsReferNameLabel;
	public TextViewX newsPubdateLabel;
	public TextViewX newsHitCountLabel;
	public View hitContainer;

	public View listDivider;
	public Context context;

	
	 /**
	  * Caches the row's context for fetching night-mode colours.
	  */
	 public CMSFieldOnlyTitleTag(View view){
		 super(view);
		 context = view.getContext();
	 }
	@Override
	public void setCMSStyleItemData(ArticleItem articleItem) {
		
		inflate();
		// The two-line cap is set again on every bind, before the text.
		newsTitile.setMaxLines(2);
		newsTitile.setText(articleItem.getTitle());
		boolean showComment = AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).isAllowShowComment();
		newsCommentLabel.setText(serializeCommentNum(articleItem.getCommentCount()));
		boolean isAllowComment = "1".equals(articleItem.getIsComment());
		// This label shows whenever both flags allow it, even if the formatted count is empty,
		// unlike the image style, which also checks for an empty count.
		newsCommentLabel.setVisibility((showComment&&isAllowComment) ? View.VISIBLE : View.GONE);
		
		
		// The source and date each need a non-empty article value and a positive server flag; the
		// source text passes through formatLongChar before it is shown.
		if (!TextUtils.isEmpty(articleItem.getReferName())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_source()>0) {
			newsReferNameLabel.setVisibility(View.VISIBLE);
			newsReferNameLabel.setText(formatLongChar(articleItem.getReferName()));
		} else {
			newsReferNameLabel.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(articleItem.getPublishdate())&&AppFactoryGlobalConfig.getAppServerConfigInfo(view.getContext()).getShow_publish_date()>0 ) {
			newsPubdateLabel.setVisibility(View.VISIBLE);
			// The raw date string is passed along with the pattern it is expected to follow.
			newsPubdateLabel.setText(DateParse.newsdays(articleItem.getPublishdate(), "yyyy-MM-dd HH:mm:ss", view.getContext()));
		} else {
			newsPubdateLabel.setVisibility(View.GONE);
		}
		// The count is shown as a string, and the whole hit container is hidden when the flag is
		// zero or below.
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

		newsTitile = (TextViewX) Utility.findViewById(view, R.id.newsTitile);
		newsCommentLabel = (TextViewX) Utility.findViewById(view, R.id.newsCommentLabel);
		newsPubdateLabel = (TextViewX) Utility.findViewById(view, R.id.newsPubdateLabel);
		newsReferNameLabel = (TextViewX) Utility.findViewById(view, R.id.newsReferNameLabel);
		newsHitCountLabel = (TextViewX) Utility.findViewById(view, R.id.newsHitCountLabel);
		hitContainer = Utility.findViewById(view, R.id.hitContainer);
		listDivider = Utility.findViewById(view, R.id.listDivider);
	}
	protected void setNightMode() {

		// Colours change only in night mode; day mode leaves them as they are.
		if (!NightModelUtils.isDay) {
			newsTitile.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			newsPubdateLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			newsHitCountLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TITLE));
			newsReferNameLabel.setTextColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_TYPE_LABEL));
			listDivider.setBackgroundColor(NightModeManager.getColor(context, NightModeManager.TYPE_NIGHT_DIVIDER));
		}
	}
}
