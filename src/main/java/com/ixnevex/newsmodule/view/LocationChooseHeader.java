package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.ixnevex.assembly.pbl.view.AbsXListSeondHeader;
import com.ixnevex.model.fragment.BaseFragment;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.activity.LBSChooseActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * The list header of a catalog with a location (its LBS item): the place chosen last
 * (AppFactoryGlobalConfig.locationAddress, else the LBS item's "name"). A tap opens the place
 * chooser for request 10086, for the fragment whose FGTag id is tag, so the result reaches that
 * fragment (and through it LBSChooseListener).
 */
public class LocationChooseHeader extends AbsXListSeondHeader implements View.OnClickListener {
    public static final int REQUEST_CHOOSE_LOCATION = 10086;

    public CatalogItem catalogItem;
    /** the FGTag id of the fragment showing this header */
    public String tag;
    private final TextView locationText;

    public LocationChooseHeader(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_liststyle_marginlr);
        setPadding(padding, 0, padding, 0);
        LayoutInflater.from(context).inflate(R.layout.aappfactory_lbs_choose_header, this, true);
        locationText = (TextView) findViewById(R.id.lbsLocationText);
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        showLocation();
    }

    /** Shows the place chosen last. */
    public void showLocation() {
        String place = AppFactoryGlobalConfig.locationAddress;
        if (TextUtils.isEmpty(place) && catalogItem != null && catalogItem.getLbsItem() != null) {
            place = catalogItem.getLbsItem().optString("name");
        }
        if (TextUtils.isEmpty(place)) {
            place = getResources().getString(R.string.lbs_unknown_location);
        }
        locationText.setText(getResources().getString(R.string.lbs_current_location, place));
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(getContext(), LBSChooseActivity.class);
        if (catalogItem != null && catalogItem.getLbsItem() != null) {
            intent.putExtra(LBSChooseActivity.EXTRA_LBS, catalogItem.getLbsItem().toString());
        }
        FragmentActivity activity = (FragmentActivity) getContext();
        Fragment owner = findFragment(activity.getSupportFragmentManager().getFragments());
        if (owner != null) {
            // straight from the owner, past BaseFragment's forwarding to the root fragment
            activity.startActivityFromFragment(owner, intent, REQUEST_CHOOSE_LOCATION);
        } else {
            activity.startActivityForResult(intent, REQUEST_CHOOSE_LOCATION);
        }
    }

    private Fragment findFragment(List<Fragment> fragments) {
        for (Fragment fragment : fragments) {
            if (fragment instanceof BaseFragment && ((BaseFragment) fragment).FGTag.TagID.equals(tag)) {
                return fragment;
            }
            Fragment found = fragment.isAdded() ? findFragment(fragment.getChildFragmentManager().getFragments()) : null;
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
