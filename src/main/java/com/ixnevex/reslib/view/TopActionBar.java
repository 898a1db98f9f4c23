package com.ixnevex.reslib.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * A page's title bar: full width, the title centred. setTopBarTitile also lays the server's header
 * image (the app's top skin) behind the title when the config has one.
 */
public class TopActionBar extends RelativeLayout {
    private NetImageView skinImage;
    private TextView titleText;
    private boolean isDay = true;

    public TopActionBar(Context context) {
        super(context);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                getResources().getDimensionPixelSize(R.dimen.base_titlebar_height)));
        skinImage = new NetImageView(context);
        skinImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        skinImage.setVisibility(GONE);
        addView(skinImage, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        titleText = new TextView(context);
        titleText.setSingleLine(true);
        titleText.setEllipsize(TextUtils.TruncateAt.END);
        titleText.setGravity(Gravity.CENTER);
        titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        titleText.setTextColor(Color.WHITE);
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_IN_PARENT);
        addView(titleText, titleParams);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Sets the title over the server's header image.
     *
     * @return true when a header image was laid behind the title; false when the config has none
     * and nothing was set
     */
    public boolean setTopBarTitile(String title) {
        String header = AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getHeader();
        if (TextUtils.isEmpty(header)) {
            return false;
        }
        titleText.setText(title);
        skinImage.setVisibility(isDay ? VISIBLE : GONE);
        skinImage.load(header);
        return true;
    }

    /**
     * @param isDay true for day colours, false for night
     */
    public void setNightMode(boolean isDay) {
        this.isDay = isDay;
        if (isDay) {
            titleText.setTextColor(Color.WHITE);
            if (skinImage.getDrawable() != null) {
                skinImage.setVisibility(VISIBLE);
            }
        } else {
            titleText.setTextColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_TITLE));
            skinImage.setVisibility(GONE);
        }
    }

    /**
     * Stops any header image load still running.
     */
    public void destory() {
        skinImage.cancel();
    }
}
