/*
 * Lets the user pick the article font size from the options known to ImgTxtNewsFontControl.
 * setContentData() builds a list of the keys of its fontSizeLable map and shows them through the
 * inner adapter. Each row shows its label and marks the size that is currently chosen. A tap
 * applies the chosen size through the same control object and closes the screen.
 */
package com.ixnevex.appfactory.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl;
import com.ixnevex.newsmodule.activity.ImgTxtNewsFontControl.TYPE;

import java.util.Arrays;
import java.util.List;

/** 字体大小设置 */
public class FontSizeSettingActivity extends BaseBackActivity4NoDetail
		implements AdapterView.OnItemClickListener {

	protected ListView fontSizeList;
	protected FontSizeListAdapter fontSizeListAdapter;
	protected View titleLine;

	@Override
	public int getLayoutResID() {
		return R.layout.aappfactory_activity_fontsizesetting;
	}

	@Override
	public void changedTheme(int main_bg_color, int key_color)
			throws Exception {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.fontsize);
		setContentData();
	}

	protected void setContentData() {
		fontSizeList = (ListView) Utility.findViewById(mRootView,
				R.id.fontSizeList);
		titleLine = Utility.findViewById(mRootView, R.id.titleLine);
		fontSizeList.setOnItemClickListener(this);
		imgTxtNewsFontControl = new ImgTxtNewsFontControl(this);
		// The array is sized to the number of keys so that toArray fills it directly, and the row
		// order follows the map's key iteration order.
		TYPE [] typeS = new ImgTxtNewsFontControl.TYPE[imgTxtNewsFontControl.fontSizeLable
		         				.keySet().size()];
		typeS = imgTxtNewsFontControl.fontSizeLable
				.keySet().toArray(typeS);
		// Both the adapter rows and onItemClick index this same list, so a row's position maps to
		// the same size in both.
		fontSizeListArray = Arrays.asList(typeS);
		fontSizeListAdapter = new FontSizeListAdapter(this);
		fontSizeListAdapter.setListContentData(fontSizeListArray);
		fontSizeList.setAdapter(fontSizeListAdapter);
		updataThem();
	}

	protected ImgTxtNewsFontControl imgTxtNewsFontControl;
	protected List<TYPE> fontSizeListArray;

	@Override
	public void onItemClick(AdapterView<?> parent, View convertView,
			int position, long id) {
		TYPE targetType = fontSizeListArray.get(position);
		// Passes null where a web view is expected, then closes the screen.
		imgTxtNewsFontControl.setWebViewFont(null, targetType);
		finish();
	}

	public class FontSizeListAdapter extends BaseAdaptor<TYPE> implements
			InterfaceLayout {
		public FontSizeListAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			String label = imgTxtNewsFontControl
					.getWebViewFontLabel(fontSizeListArray.get(position));
			// Reuses the recycled row view when there is one, and looks up its child views again
			// on each call.
			if (convertView == null)
				convertView = LayoutInflater.from(mContext).inflate(
						getLayoutResID(), null);
			TextView fontSizeTitle = (TextView) Utility.findViewById(
					convertView, R.id.fontSizeTitle);
			ImageButtonX fontSizeChooses = (ImageButtonX) Utility.findViewById(
					convertView, R.id.fontSizeChooses);
			// The current size is read again for every row and compared by reference with the
			// row's size to decide which row is marked as chosen.
			TYPE current_type = imgTxtNewsFontControl.getWebViewFont();
			View divider = Utility.findViewById(convertView, R.id.listDivider);
			if (current_type == fontSizeListArray.get(position)) {
				fontSizeTitle.setTextColor(-1425092);
				// Normal and pressed images are set to the same drawable before
				// updateEffDrawable() is called.
				fontSizeChooses.normalImg = fontSizeChooses.pressImg = getResources()
						.getDrawable(R.drawable.fontsize_itemchoose);
				fontSizeChooses.updateEffDrawable();
			} else {
				fontSizeTitle.setTextColor(-13421773);
				fontSizeChooses.normalImg = fontSizeChooses.pressImg = getResources()
						.getDrawable(R.drawable.fontsize_itemunchoose);
				fontSizeChooses.updateEffDrawable();
			}
			fontSizeTitle.setText(label);
			// In night mode the title color set above is overwritten with the night title color.
			if (!NightModelUtils.isDay) {
				convertView.setBackgroundColor(NightModeManager
						.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
				fontSizeTitle.setTextColor(NightModeManager.getColor(mContext,
						NightModeManager.TYPE_NIGHT_TITLE));
				divider.setBackgroundColor(NightModeManager
						.getColor(mContext, NightModeManager.TYPE_NIGHT_DIVIDER));
			}
			return convertView;
		}

		@Override
		public int getLayoutResID() {
			return R.layout.aappfactory_fontsize_item;
		}

	}
	@Override
	public void updataThem() {
		super.updataThem();
		// Only night mode sets colors on the title line and the list; day mode keeps the layout's
		// colors.
		if (!NightModelUtils.isDay) {
			titleLine.setBackgroundColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_BG));
			 fontSizeList.setBackgroundColor(NightModeManager.getColor(this,
					 NightModeManager.TYPE_NIGHT_BG));
		}
	}

}
