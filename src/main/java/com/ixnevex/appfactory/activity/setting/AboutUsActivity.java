/*
 * Builds the about screen. It shows the app version from the package manager, tints the update
 * button with the server-configured main color and loads a slogan from the network into the
 * introduction text. Night mode recolors the background and the app name.
 */
package com.ixnevex.appfactory.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;

import org.json.JSONObject;

public class AboutUsActivity extends BaseBackActivity4NoDetail {
	TextView appIntroduce, app_version, app_name;
	EffButton checkUpdate;

	@Override
	public int getLayoutResID() {
		return R.layout.activity_aboutus;
	}

	@Override
	public void changedTheme(int main_bg_color, int key_color)
			throws Exception {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		appIntroduce = (TextView) Utility.findViewById(mRootView,
				R.id.appIntroduce);
		app_version = (TextView) Utility.findViewById(mRootView,
				R.id.app_version);
		checkUpdate = (EffButton) Utility
				.findViewById(mRootView, R.id.checkUpdate);
		app_name = (TextView) Utility.findViewById(mRootView, R.id.about_appName);

		// The main color from the server config is used for both tint arguments of the update
		// button.
		int color = AppFactoryGlobalConfig.getAppServerConfigInfo(this)
				.getMainColor();

		checkUpdate.setTint(color, color);

		setTitle(R.string.aboutus);
		DataInvokeUtil.getAppIntroduce(new LoadNetworkBack<BaseMessageReciver>() {
			@Override
			public void otherData(String msg) {

			}

			@Override
			public void Suceess(BaseMessageReciver t) {
				// The slogan is only set when the response state is true and it has a "data"
				// object; otherwise the introduction keeps its layout text, and an absent slogan
				// gives an empty string.
				if(t.state){
					JSONObject dataJson = t.orginData.optJSONObject("data");
					if(dataJson != null) {
						String slogan = dataJson.optString("slogan","");
						appIntroduce.setText(slogan);
					}
				}
			}

			@Override
			public void Failure(Object backData) {

			}
		},new BaseMessageReciver());
		/** 获取包名 */
		String packagename = getPackageName();
		// The version is shown as "V" followed by versionName, so version 2.1 is shown as "V2.1";
		// if the package lookup fails, the layout text stays.
		try {
			PackageInfo info = getPackageManager().getPackageInfo(packagename,
					0);
			app_version.setText("V" + info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		updataThem();

	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void updataThem() {
		super.updataThem();

		// Only night mode changes colors here; day mode keeps the layout's own colors.
		if (!NightModelUtils.isDay) {
			mRootView.setBackgroundColor(NightModeManager
					.getColor(this, NightModeManager.TYPE_NIGHT_BG));
			app_name.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
		}
	}
}
