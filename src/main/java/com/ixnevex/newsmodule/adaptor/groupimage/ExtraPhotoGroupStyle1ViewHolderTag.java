/*
 * View holder for a photo-group item laid out as one large image above two small ones. The
 * two-argument bind sets the title and comment label, sizes the top image and the bottom pair from
 * the screen width, and loads up to three images from the item's JSON image array. The
 * three-argument bind does the same and then shows or hides the bottom pair. Both end with
 * setDayNightModel, which overrides the base holder method and recolors the title, comment label
 * and divider.
 */
package com.ixnevex.newsmodule.adaptor.groupimage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
 * 组图附加样式：上方一张大图，下方两张小图
 */
public class ExtraPhotoGroupStyle1ViewHolderTag extends ExtraBaseStyleViewHolderTag {

	public TextView newsTitile;
	public TextView newsCommentLabel;
	public NetImageViewX img1;
	public NetImageViewX img2;
	public NetImageViewX img3;
	public View listDivider;
	public LinearLayout doubleImageContainer;
	private Context mContext;
	public ExtraPhotoGroupStyle1ViewHolderTag(View contentView) {
		super(contentView);
		mContext = contentView.getContext();
		doubleImageContainer = (LinearLayout)Utility.findViewById(contentView, R.id.doubleImageContainer);
		newsTitile = (TextView)contentView.findViewById(R.id.newsTitile);
		newsCommentLabel = (TextView)contentView.findViewById(R.id.newsCommentLabel);
		img1 = (NetImageViewX)contentView.findViewById(R.id.img1);
		img2 = (NetImageViewX)contentView.findViewById(R.id.img2);
		img3 = (NetImageViewX)contentView.findViewById(R.id.img3);
		// The divider may be absent from the layout, so setDayNightModel checks it for null before
		// using it.
		listDivider = contentView.findViewById(R.id.listDivider);
	}
	
	/**
	 * 
	 * @param context
	 * @param item
	 * @param showDoubleImages 是否显示下方双图
	 */
	public void setPhotoGroupExtraStyle(Context context,ArticleItem item, boolean showDoubleImages) {
		// Everything is bound first and the flag only toggles the container, so the flag must be
		// passed on every bind to undo an earlier hide.
		setPhotoGroupExtraStyle(context, item);
		if(!showDoubleImages){
			doubleImageContainer.setVisibility(View.GONE);
		}else{
			doubleImageContainer.setVisibility(View.VISIBLE);
		}
	}

	public void setPhotoGroupExtraStyle(Context context,ArticleItem item) {
		newsTitile.setText(item.getTitle());
		String commentTxt = serializeCommentNum(item.getCommentCount());
		boolean allowCommentFlag = "1".equals(item.getIsComment());
		// The label shows only when the item's comment flag is "1", allowShowComment is set and
		// the formatted count is non-empty.
		newsCommentLabel.setVisibility(  (allowCommentFlag && allowShowComment && !TextUtils.isEmpty(commentTxt) ) ? View.VISIBLE:View.GONE);
		newsCommentLabel.setText(commentTxt);

		// 需要手动计算上下图片的的宽高
		ViewGroup.LayoutParams layoutParams = img1.getLayoutParams();

		// 列表左右的Margin
		int listLeftRightMargin = context.getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr)*2;
		// 屏幕宽
		int scrWidth = context.getResources().getDisplayMetrics().widthPixels; //单位 px


		// 上面一张图的宽度，直接填满可用宽度
		int topImgWidth = scrWidth-listLeftRightMargin;
		// The top image's height is half the usable width. For example, a 1080-pixel screen with
		// 30-pixel side margins leaves 1080 - 60 = 1020 pixels, so the image is 510 high.
		layoutParams.height = topImgWidth/2;
		img1.setLayoutParams(layoutParams);

		//双图间隔宽度
		int dividerSize = context.getResources().getDimensionPixelSize(R.dimen.group_image_divider_size);
		// 下面每张图的宽度
		int dwsize = (scrWidth-listLeftRightMargin-dividerSize)/2;
		// 下面两张图的高度，宽高比约为 2:1
		float iconRatio=1.996063f;
		ViewGroup.LayoutParams containerLp=doubleImageContainer.getLayoutParams();
		// With a 10-pixel divider on that screen, each bottom image is (1080 - 60 - 10) / 2 = 505
		// wide, and 505 / 1.996063 gives a container height of 252.
		containerLp.height=(int)(dwsize/iconRatio);
		doubleImageContainer.requestLayout();


		JSONArray jsonArray = new JSONArray();
		try {
			// A missing or null image (the text "null") is not a JSON array. The three views
			// then only take their defaults below.
			jsonArray = new JSONArray(""+item.getImage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Entry i of the JSON array feeds imgs[i], and entries past the third are ignored. A
		// missing entry, or one that is not an object, leaves that view with only its defaults.
		NetImageViewX[] imgs= new NetImageViewX[] {img1,img2,img3};
		for (int i = 0; i < imgs.length; i++) {

			// Defaults are applied again for all three views on every bind, before any load,
			// including views that get no entry.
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
		if(NightModelUtils.isDay){
			Log.i("test", "listDivider:"+listDivider);
			if(listDivider!=null){
				// The day and night branches swap both the divider drawable and the text colors
				// together, so the row changes fully on a theme switch.
				listDivider.setBackgroundResource(R.drawable.appfactory_listview_divider);
			}
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_COMMENT_LABEL));
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_TITLE));
			
		}else{
			Log.i("test", "listDivider:"+listDivider);
			if(listDivider!=null){
				listDivider.setBackgroundResource(R.drawable.img_list_dirvier_night);
			}
			newsTitile.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_TITLE));
			newsCommentLabel.setTextColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
		}
	}
}
