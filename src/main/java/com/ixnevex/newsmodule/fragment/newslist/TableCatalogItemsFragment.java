/*
 * Builds a top strip of catalog tabs whose radio buttons switch pages of a content pager, lets the
 * user edit the shown channels through an edit view, and colors the strip and header from server
 * configuration and the day or night mode. initTableView wires the edit view and header widgets,
 * and createRadioButtonItems then builds one button and one content fragment per shown item and
 * hands the fragments to the base class. Later edits arrive in onChange, which resizes the
 * buttons, rebuilds the fragments and restores the checked tab after the next layout pass. Button
 * colors are set when each button is created and then overwritten for the current mode by
 * updateNightGrop. A login receiver registered in onCreate and removed in onDestroy swaps the
 * avatar and the menu button.
 */
package com.ixnevex.newsmodule.fragment.newslist;

import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.BitmapUtil;
import com.ixnevex.assembly.util.ConfiguRation;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditColumnView;
import com.ixnevex.assembly.views.ImageButtonX;
import com.ixnevex.assembly.views.NetImageView;
import com.ixnevex.assembly.views.NetImageViewX;
import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.model.utils.AppModuleUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * The fragment is its own listener for login changes, for clicks on the expand control and for the
 * edit view's change and select events, so all of those callbacks land in the methods below.
 */
public class TableCatalogItemsFragment extends TableCatalogItemsFragmentBase<CatalogItem> implements LoginBrodcast.UserInfoChanged,
        View.OnClickListener, EditColumnView.OnChangeListener, EditColumnView.OnChannelSelectLisener {
    /**
     * Holds one fragment for each shown item whose getViewContentFragment result is not null, so
     * its size can be smaller than the number of buttons when some items map to no page.
     */
    List<Fragment> contentFragments;
    NetImageView skinHeaderBgImage;
    NetImageViewX userIcon;
    protected ImageButtonX menuBtn;
    protected View menuBtnContainer;
    /**
     * Tabs currently shown, in strip order. It is filled from the edit view only on the first
     * build while it is still null, then replaced in place by onChange, and it is passed to the
     * edit view each time that view opens.
     */
    protected List<CatalogItem> mShowMenuData;
    RelativeLayout container_top;//父容器
    EditColumnView mEditColumnView;
    RelativeLayout mShowEdit;
    LoginBrodcast loginBrodcast;
    ConfiguRation mConfiguRation;
    /**
     * Set by onChange to true when the new item list is no longer than the old one; while it is
     * true the deferred pass there skips recomputing padding and underlines.
     */
    boolean isLengthChangeLess = true;
    boolean isAdd = true;

    /**
     * The configuration helper and the login receiver are created before any view exists; the
     * receiver is registered on the host activity, which is why onDestroy must unregister it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfiguRation = new ConfiguRation(getActivity());
        initLoginBroad();
    }

    /**
     * Reapplies header elements, tab colors, the strip background and the edit view's theme after
     * a mode switch; container_top is used without a null check, so initTableView must have run
     * first.
     */
    @Override
    public void updataThem() {
        super.updataThem();
        setTopCatalogElementChilds();
        updateNightGrop();
        if (NightModelUtils.isDay == true) {
            container_top.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        } else {
            container_top.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
        if (mEditColumnView != null) {
            mEditColumnView.updateThem();
            mEditColumnView.updateAdapterThem();
        }
    }

    /**
     * Listens for the "SignIn" and "SignOut" actions; the receiver calls back through
     * userInfoChanged, which is pointed at this fragment and cleared again in onDestroy.
     */
    protected void initLoginBroad() {
        loginBrodcast = new LoginBrodcast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("SignIn");
        intentFilter.addAction("SignOut");
        getActivity().registerReceiver(loginBrodcast, intentFilter);
        loginBrodcast.userInfoChanged = this;
    }

    /**
     * Runs after the base setup and looks up every widget from mRootView. The edit view gets the
     * catalog id only when mNavigate exists, and navigateItems as its full data, from which
     * createRadioButtonItems later reads the shown items.
     */
    @Override
    protected void initTableView() {
        super.initTableView();
        mEditColumnView = (EditColumnView) findViewById(R.id.editcolumnview);
        container_top = (RelativeLayout) findViewById(R.id.container_top);
        if (mNavigate!=null){
            mEditColumnView.setCataLogId(mNavigate.getId());
        }
        mEditColumnView.setData(navigateItems);
        mEditColumnView.setOnChangeListener(this);
        mEditColumnView.setOnChannelSelectLisener(this);

        mShowEdit = (RelativeLayout) findViewById(R.id.expand_container_taps);
        // The expand control is shown only when the openNavigateEdit string resource is exactly
        // "1"; any other value hides it.
        boolean openNavigateEdit = "1".equals(getActivity().getResources().getString(R.string.openNavigateEdit));
        if (openNavigateEdit == false) {
            mShowEdit.setVisibility(View.GONE);
        } else {
            mShowEdit.setVisibility(View.VISIBLE);
        }

        mShowEdit.setOnClickListener(this);
        skinHeaderBgImage = (NetImageView) Utility.findViewById(mRootView, R.id.skinHeaderBgImage);
        userIcon = (NetImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        // The avatar falls back to a default drawable on a transparent background; a finished load
        // stretches the image with FIT_XY, and a failed load changes nothing, so the default
        // stays.
        userIcon.checkFilesuffix = false;
        userIcon.defaultBackGroundColor = Color.TRANSPARENT;
        userIcon.defaultRes = R.drawable.new_user_logo_login;
        userIcon.completeListener = new NetImageView.ImgLoadingComplete() {
            @Override
            public void onComplete() {
                userIcon.setScaleType(ImageView.ScaleType.FIT_XY);
            }

            @Override
            public void loadFailed() {

            }
        };
        menuBtn = (ImageButtonX) Utility.findViewById(mRootView, R.id.menuBtn);
        menuBtnContainer = Utility.findViewById(mRootView, R.id.menuBtnContainer);
        // Hidden by default; setTopCatalogElementChilds makes it visible again on home screens
        // with frame "8" or "2".
        menuBtnContainer.setVisibility(View.GONE);
        if (NightModelUtils.isDay == true) {
            container_top.setBackgroundColor(getActivity().getResources().getColor(R.color.transparent));
        } else {
            container_top.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }

    }

    /**
     * Header elements are configured only after the base class has finished its own view
     * initialization.
     */
    @Override
    public void initView() {
        super.initView();

        setTopCatalogElementChilds();
    }

    /**
     * Buttons come from mShowMenuData, which is read from the edit view only while it is null, so
     * any later call rebuilds from the same list, including edits made by onChange. Each button
     * gets a listener that carries its index, and the matching fragment is created in the same
     * pass. The first button is checked only when at least one fragment was produced, and night
     * colors are applied at the end.
     */
    @Override
    protected void createRadioButtonItems() {
        // Clears the old buttons so that a repeated call does not add a second set.
        mCatalogGroupContainer.removeAllViews();
        if (mShowMenuData == null) {
            mShowMenuData = new ArrayList<CatalogItem>();
            List<CatalogItem> data = mEditColumnView.getShowData();
            if (data != null) {
                for (int i = 0; mNavigate != null && i < data.size(); i++) {
                    Log.i("test", "=======>>>>:" + mNavigate.getName() + "====>" + data.get(i).getCatid());
                }
            }

            mShowMenuData.addAll(data);
        }
        // Padding and underline widths depend on getMeasuredWidth, which is only known once the
        // buttons are laid out, so that work waits for the next pre-draw. The listener removes
        // itself first so it fires once, skips the work if the fragment has been detached in
        // between, and returns true so the frame still draws.
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                if (getActivity() != null) {
                    invalidateRadioButtonsPadding();
                }
                return true;
            }
        });
        contentFragments = new ArrayList<Fragment>();
        for (int i = 0; mShowMenuData != null && i < mShowMenuData.size(); i++) {
            final int index = i;
            RadioButtonX radioButtonX = createRadioButtonItem(mShowMenuData.get(i));
            RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();

            // Every button starts at the unchecked text size; the checked-change listener switches
            // a button to the checked size when it is selected.
            radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.appfactory_topcatalog_unchecked_textsize);
            radioButtonX.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(radioButtonX, index));
            radioButtonX.updateEffDrawable();
            mCatalogGroupContainer.addView(radioButtonX, lp);

            Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
            if (fragment != null) {
                contentFragments.add(fragment);
            }
        }
        try {
            // For example, three items where one maps to no fragment give three buttons but two
            // fragments. The first button is still checked, and any exception from checking it or
            // from setting the adapter is caught and logged.
            if (contentFragments.size() > 0) {
                RadioButton rb = (RadioButton) mCatalogGroupContainer.getChildAt(0);
                rb.setChecked(true);
                setCatalogItemContentList(getChildFragmentManager(), contentFragments);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, e.getMessage());
        }
        updateNightGrop();
    }


    /**
     * Returns false when the fragment is detached; otherwise it checks whether the host activity's
     * class name is in HomePageEntrance.HomeActivityClasses.
     */
    private boolean isHomeActivityInstance() {
        boolean home = false;
        if (getActivity() != null) {
            String activityClass = getActivity().getClass().getName();
            home = HomePageEntrance.HomeActivityClasses.contains(activityClass);
        }
        return home;
    }

    /**
     * The unchecked color is light black unless a selected type is configured, the unselected type
     * is "2" and the unselected color parses. With no selected type, all three branches set the
     * checked color to the parsed server color. Otherwise, selected type "3" uses the parsed
     * selected color and falls back to the unchecked color if parsing throws, type "2" uses the
     * main color, and any other type reuses the unchecked color. For example, type "3" with
     * "#FF0000" gives a red checked tab, while an unparsable value gives the unchecked color.
     */
    @Override
    protected RadioButtonX createRadioButtonItem(CatalogItem catalogItem) {
        RadioButtonX radioButtonX = super.createRadioButtonItem(catalogItem);
        radioButtonX.setText(catalogItem.getCatname());
        String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
        int textColor = 0;
        int selectColor = 0;
        int color = 0;
        String type_select = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type();
        if (TextUtils.isEmpty(type_select) == true) {
            if (isHomeActivityInstance() && "2".equals(frame)) {
                textColor = getResources().getColor(R.color.light_black_color);
                radioButtonX.setTextColor(textColor);
                radioButtonX.uncheckedTextColor = textColor;
                color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                radioButtonX.checkedTextColor = color;
            } else {
                if("8".equals(frame)){
                    textColor = getResources().getColor(R.color.light_black_color);
                    radioButtonX.setTextColor(textColor);
                    radioButtonX.uncheckedTextColor = textColor;
                    color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    radioButtonX.checkedTextColor = color;
                }else {
                    textColor = getResources().getColor(R.color.light_black_color);
                    radioButtonX.setTextColor(textColor);
                    radioButtonX.uncheckedTextColor = textColor;
                    color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                    radioButtonX.checkedTextColor = color;
                }
            }

        } else {
            textColor = getResources().getColor(R.color.light_black_color);
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_type().equals("2")) {
                try {
                    textColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_color());
                } catch (Exception e) {
                    textColor = getResources().getColor(R.color.light_black_color);
                }
            } else {
                textColor = getResources().getColor(R.color.light_black_color);
            }
            radioButtonX.setTextColor(textColor);
            radioButtonX.uncheckedTextColor = textColor;
            if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("3")) {
                try {
                    selectColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_color());
                } catch (Exception e) {
                    selectColor = textColor;
                }

            } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("2")) {
                selectColor = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
            } else {
                selectColor = textColor;
            }
            radioButtonX.checkedTextColor = selectColor;
        }
        radioButtonX.setTag(1);
        return radioButtonX;
    }

    /**
     * Rewrites the colors of every existing button for the current mode, overriding those set at
     * creation. In day mode with no selected type, unchecked text is white for frame "2" on a home
     * screen or frame "8" anywhere, and light black otherwise. With a selected type, white is the
     * default, replaced by the unselected color for type "2", and checked colors follow the same
     * type rules as creation. In night mode both the checked and unchecked colors are
     * night_catalog_check_text, so the selected tab is not told apart by text color.
     */
    private void updateNightGrop() {
        // The listener returns false, so the first draw after this call is cancelled and
        // rescheduled; it removes itself, so this happens only once.
        mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                return false;
            }
        });
        //更新子视图 字体颜色
        for (int i = 0; i < mCatalogGroupContainer.getChildCount(); i++) {
            // Every child is cast, so the group must hold only RadioButtonX children.
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
            int t_uncheckTextColor = 0;
            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            String type_select = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type();

            if (NightModelUtils.isDay == true) {
                int textColor = 0;
                int color = 0;

                if (TextUtils.isEmpty(type_select) == true) {
                    if (isHomeActivityInstance() && "2".equals(frame)) {
                        //未选中颜色
                        textColor = getResources().getColor(R.color.white);
                        radioButtonX.setTextColor(textColor);
                        radioButtonX.uncheckedTextColor = textColor;
                        //选中颜色
                        color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                        radioButtonX.checkedTextColor = color;
                    } else {
                        if("8".equals(frame)){
                            textColor = getResources().getColor(R.color.white);
                            radioButtonX.setTextColor(textColor);
                            radioButtonX.uncheckedTextColor = textColor;
                            //选中颜色
                            color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                            radioButtonX.checkedTextColor = color;
                        }else {
                            textColor = getResources().getColor(R.color.light_black_color);
                            radioButtonX.setTextColor(textColor);
                            radioButtonX.uncheckedTextColor = textColor;
                            //选中颜色
                            color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor());
                            radioButtonX.checkedTextColor = color;
                        }
                    }

                } else {
                    textColor = getResources().getColor(R.color.white);
                    //未选中颜色
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_type().equals("2")) {
                        try {
                            textColor = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_unselected_color());
                        } catch (Exception e) {
                            textColor = getResources().getColor(R.color.white);
                        }
                    } else {
                        textColor = getResources().getColor(R.color.white);
                    }
                    radioButtonX.setTextColor(textColor);
                    radioButtonX.uncheckedTextColor = textColor;
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("3")) {
                        try {
                            color = Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_color());
                        } catch (Exception e) {
                            color = textColor;
                        }
                    } else if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_selected_type().equals("2")) {
                        color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
                    } else {
                        color = textColor;
                    }
                    radioButtonX.checkedTextColor = color;
                }
            } else {
                t_uncheckTextColor = getActivity().getResources().getColor(R.color.night_catalog_check_text);
                radioButtonX.setTextColor(t_uncheckTextColor);
                radioButtonX.uncheckedTextColor = t_uncheckTextColor;
                radioButtonX.checkedTextColor = t_uncheckTextColor;
            }
            radioButtonX.setTag(1);
            // The button's drawables are refreshed so they match the text colors just assigned.
            radioButtonX.updateEffDrawableTextColor();
        }
    }

    /**
     * Underline drawables are built only when the configured underline value is above zero, and
     * before the base padding pass. Callers run this from pre-draw listeners so the button widths
     * are measured.
     */
    @Override
    protected void invalidateRadioButtonsPadding() {
        if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline() > 0) {
            addItemBottomDrawable();
        }
        super.invalidateRadioButtonsPadding();
    }

    /**
     * For each button, the check bitmap is stretched to the button's measured width plus the
     * margin, keeping its height. For example, a 120 px button with a 16 px margin gets a 136 px
     * wide bitmap. The same bitmap backs both the checked and unchecked drawables. The tint is the
     * configured underline color when one is set, white for frames "2" and "8", and the main color
     * otherwise.
     */
    protected void addItemBottomDrawable() {
        for (int i = 0; mCatalogGroupContainer != null && i < mCatalogGroupContainer.getChildCount(); i++) {
            RadioButtonX radioButtonX = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
            if (radioButtonX == null) {
                continue;
            }
            int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin);
            // The cast requires this resource to be a bitmap drawable.
            BitmapDrawable checkedDrawableDefault = (BitmapDrawable) getResources().getDrawable(R.drawable.msgcenter_checkdrawable);
            Bitmap bitmap = BitmapUtil.zoomBitmap(checkedDrawableDefault.getBitmap(), radioButtonX.getMeasuredWidth() + margin, checkedDrawableDefault.getBitmap().getHeight());

            BitmapDrawable checkedDrawable = new BitmapDrawable(getResources(), bitmap);
            BitmapDrawable uncheckedDrawable = new BitmapDrawable(getResources(), bitmap);
            radioButtonX.checkedDrawable = checkedDrawable;
            radioButtonX.uncheckedDrawable = uncheckedDrawable;
            radioButtonX.updateEffDrawable();

            String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            String underline = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_underline_color();
            if (underline != null && !underline.equals("")) {
                radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getUnderLineColor(), 0);
            } else {
                if ("2".equals(frame) || "8".equals(frame)) {
                    radioButtonX.setTint(Color.WHITE, 0);
                } else {
                    radioButtonX.setTint(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor(), 0);
                }
            }
        }
    }

    /**
     * Replaces the base listener with the subclass below, so tab selection also changes text
     * weight and size.
     */
    @Override
    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        return new RadioButtonCheckeChangedListenerX(radioButtonX, index);
    }

    /**
     * After the base handling, a checked tab turns bold and switches to the checked size only when
     * navigate_show_size is 1; the home and non-home branches do the same thing. An unchecked tab
     * always goes back to normal weight and the unchecked size.
     */
    protected class RadioButtonCheckeChangedListenerX extends RadioButtonCheckeChangedListener {

        public RadioButtonCheckeChangedListenerX(RadioButtonX radioButtonX, int index) {
            super(radioButtonX, index);
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            super.onCheckedChanged(buttonView, isChecked);
            if (isChecked) {
                if (isHomeActivityInstance()) {
                    String frame = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        radioButtonX.getPaint().setFakeBoldText(true);
                        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                    }
                } else {
                    if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getNavigate_show_size() == 1) {
                        radioButtonX.getPaint().setFakeBoldText(true);
                        radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_checked_textsize);
                    }
                }


            } else {
                radioButtonX.getPaint().setFakeBoldText(false);
                radioButtonX.setTextSize(TypedValue.COMPLEX_UNIT_PX, appfactory_topcatalog_unchecked_textsize);
            }
        }

    }

    /**
     * Opens the edit view only when it is not already shown, passing the current tabs and the
     * selected index so it opens on the active page, and slides it in with an animation.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.expand_container_taps) {
            if (!mEditColumnView.isShown()){
                mEditColumnView.setVisibility(View.VISIBLE);
                mEditColumnView.setCurrShowData(mShowMenuData);
                mEditColumnView.currPage(lastSelectIndex);
                Animation showAnimation = AnimationUtils.loadAnimation(getActivity(), R.anim.edit_nav_show);
                mEditColumnView.startAnimation(showAnimation);
            }
        }
    }

    /**
     * A null list is ignored. Otherwise the shown items are replaced and the buttons are
     * reconciled. When the list shrinks, trailing buttons are removed; when it grows, every button
     * is rebuilt and recolored; when the count is equal, the buttons are kept. Fragments are
     * always rebuilt and handed to the adapter again, then every button is relabelled. For
     * example, going from five tabs to three removes two buttons, relabels three, and resets the
     * selection to 0 if the index was 4.
     */
    @Override
    public void onChange(List<CatalogItem> catalogItems) {
        if (null != catalogItems) {
            // The comparison must happen before the clear, because afterwards mShowMenuData
            // already has the new size.
            isLengthChangeLess = catalogItems.size() <= mShowMenuData.size();
            mShowMenuData.clear();
            mShowMenuData.addAll(catalogItems);
            int childCount = mCatalogGroupContainer.getChildCount();
            if (childCount > mShowMenuData.size()) {
                int removeCount = childCount - mShowMenuData.size();
                for (int i = 0; i < removeCount; i++) {
                    // Buttons are removed from the end, so the ones that remain keep their
                    // listeners with indexes 0 to n-1, which still match the shorter list.
                    mCatalogGroupContainer.removeViewAt(mCatalogGroupContainer.getChildCount() - 1);
                }
            } else if (childCount < mShowMenuData.size()) {
                // A grown list is rebuilt from scratch so that each new button gets a listener
                // with its correct index and the current mode's colors.
                mCatalogGroupContainer.removeAllViews();
                for (int i = 0; i < mShowMenuData.size(); i++) {
                    final int index = i;
                    RadioButtonX btn = createRadioButtonItem(mShowMenuData.get(i));
                    RadioGroup.LayoutParams lp = getItemRadioButtonLayoutParams();
                    btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, super.appfactory_topcatalog_unchecked_textsize);
                    btn.setOnCheckedChangeListener(getRadioButtonCheckeChangedListener(btn, index));
                    btn.updateEffDrawable();
                    mCatalogGroupContainer.addView(btn, lp);
                }
                updateNightGrop();

            }
            // contentFragments is cleared in place, so createRadioButtonItems must have created it
            // before any change arrives.
            contentFragments.clear();
            for (int i = 0; i < mShowMenuData.size(); i++) {
                Fragment fragment = getViewContentFragment(mShowMenuData.get(i));
                if (fragment != null) {
                    contentFragments.add(fragment);
                }
            }
            setCatalogItemContentList(getChildFragmentManager(), contentFragments);

            // Relabelling is needed because kept buttons still show their old names after a shrink
            // or a same-size reorder; each button index is looked up in mShowMenuData.
            for (int i = 0; i < mCatalogGroupContainer.getChildCount(); i++) {
                RadioButtonX btn = (RadioButtonX) mCatalogGroupContainer.getChildAt(i);
                btn.setText(mShowMenuData.get(i).getCatname());
            }
            // After layout, padding is recomputed only if the list grew. lastSelectIndex is reset
            // to 0 when it is past the end of the new list, and then that button is checked and
            // the pager moved to the same index.
            mCatalogGroupContainer.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
                @Override
                public boolean onPreDraw() {
                    mCatalogGroupContainer.getViewTreeObserver().removeOnPreDrawListener(this);
                    if (getActivity() != null&&!isLengthChangeLess) {
                        invalidateRadioButtonsPadding();
                    }
                    if (lastSelectIndex >= mShowMenuData.size()) {
                        lastSelectIndex = 0;
                        RadioButton rb = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
                        rb.setChecked(true);
                        mContentViewPager.setCurrentItem(lastSelectIndex);
                    } else {
                        RadioButton rb = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
                        rb.setChecked(true);
                        mContentViewPager.setCurrentItem(lastSelectIndex);
                    }
                    return true;
                }
            });
        }
    }


    /**
     * Called when a channel is picked in the edit view. It records the index, checks that tab and
     * moves the pager to the same page.
     */
    @Override
    public void onSelect(int position) {
        lastSelectIndex = position;
        // position must be a valid child index, because the button there is cast and checked without a
        // bounds check.
        RadioButton rb = (RadioButton) mCatalogGroupContainer.getChildAt(lastSelectIndex);
        rb.setChecked(true);
        mContentViewPager.setCurrentItem(lastSelectIndex);
    }

    /**
     * 设置顶部状态栏元素
     */
    protected void setTopCatalogElementChilds() {
        // The top color tints the menu icon only when it is non-empty and contains "#", because
        // Color.parseColor is called on it directly.
        String top_color = AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getTop_color();
        if (isHomeActivityInstance()) {
            // The header image is loaded only on home screens with frame "8" or "2", a non-empty
            // header URL and an existing image view.
            if (("8".equals(getFrame()) || "2".equals(getFrame())) && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader()) && skinHeaderBgImage != null) {
                skinHeaderBgImage.setVisibility(View.VISIBLE);
                skinHeaderBgImage.load(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getHeader());
            }
            // Frame "8" shows a search icon whose container opens the search activity by class
            // name and paints the top bar in the main color. The early return also skips the
            // night-mode block at the end of this method for this case.
            if ("8".equals(getFrame())) {
                menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.search);
                menuBtn.setVisibility(View.VISIBLE);
                menuBtn.updateEffDrawable();
                if (!TextUtils.isEmpty(top_color) && top_color.contains("#")) {
                    int search_icon_color = Color.parseColor(top_color);
                    menuBtn.setTint(search_icon_color, search_icon_color);
                }
                menuBtnContainer.setVisibility(View.VISIBLE);
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setClassName(getActivity(), "com.ixnevex.appfactory.activity.search.SearchActivity");
                        getActivity().startActivity(intent);
                    }
                });

                topContainer.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
                return;
            } else if ("2".equals(getFrame())) {
                menuBtnContainer.setVisibility(View.VISIBLE);
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()) != null && !TextUtils.isEmpty(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor())) {
                    topContainer.setBackgroundColor(Color.parseColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getColor()));
                }
                //如果启动左侧滑动 显示 人头图标 同首页
                menuBtnContainer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction("OpenLeftMenu");
                        getActivity().sendBroadcast(intent);
                    }
                });
                //设置点击效果这里有坑
                if (getIsMember()) {
                    menuBtn.normalImg = getActivity().getResources().getDrawable(R.drawable.person_normal);
                    menuBtn.pressImg = getActivity().getResources().getDrawable(R.drawable.person_press);
                    menuBtn.updateEffDrawable();
                    if (!TextUtils.isEmpty(top_color) && top_color.contains("#")) {
                        int search_icon_color = Color.parseColor(top_color);
                        menuBtn.setTint(search_icon_color, search_icon_color);
                    }
                    UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                    LoginBrodcast.sendLoginStatusBorad(userInfo, getActivity());
                }
            }
        } else {
            // Non-home screens start with a light white top bar, which the mode block below may
            // replace.
            topContainer.setBackgroundColor(getResources().getColor(R.color.light_white_color));
        }

        //夜间模式下  首页和二级导航背景色需要改变
        if (NightModelUtils.isDay == false) {
            topContainer.setBackgroundColor(getResources().getColor(R.color.night_top_big_color));
        } else {
            if (!"8".equals(getFrame()) && !"2".equals(getFrame())) {
                topContainer.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    @Override
    protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> list) {
        // A single page leaves nothing to switch, so both the tab strip and the top container are
        // hidden. With zero or several pages the strip is shown, but this method never makes
        // topContainer visible again.
        if (list.size() == 1) {
            mCatalogItemContainer.setVisibility(View.GONE);
            topContainer.setVisibility(View.GONE);
        } else {
            mCatalogItemContainer.setVisibility(View.VISIBLE);
        }
        super.setCatalogItemContentList(fragmentManager, list);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_fragment_with_catalogitems;
    }

    /**
     * A null result means the item gets a button but no page.
     */
    @Override
    public Fragment getViewContentFragment(CatalogItem catalogItem) {
        return AppModuleUtils.getViewContentFragment(catalogItem);
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Only home screens with frame "2" and member support swap the menu button for the avatar,
        // which shows the default image while the new one loads.
        if (getIsMember() && isHomeActivityInstance() && "2".equals(getFrame()) && !"8".equals(getFrame())) {
            userIcon.setVisibility(View.VISIBLE);
            userIcon.setDefaultRes();
            userIcon.load(userInfo.getAvatar());
            menuBtn.setVisibility(View.GONE);

        }
    }

    @Override
    public void userSignOut() {
        // Reverses userSignIn under the same conditions, hiding the avatar and showing the menu
        // button again.
        if (getIsMember() && isHomeActivityInstance() && "2".equals(getFrame())) {
            userIcon.setVisibility(View.GONE);
            menuBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the server configuration through getActivity on every call, so it needs an attached
     * fragment.
     */
    String getFrame() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
    }

    /**
     * A member feature counts as on when is_member is above zero.
     */
    boolean getIsMember() {
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getIs_member() > 0;
    }

    /**
     * Unregisters the receiver from the activity and drops its back-reference, so later login
     * broadcasts no longer reach this fragment.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loginBrodcast != null) {
            getActivity().unregisterReceiver(loginBrodcast);
            loginBrodcast.userInfoChanged = null;
        }
    }

    /**
     * Finds the page that currently holds oldFragment and does nothing if the adapter does not
     * contain it. If a button exists at that index, it is relabelled and the strip scrolls to the
     * chosen tab after 300 ms. When sameId is false, the page is replaced with a fresh fragment
     * for the item unless none can be made. For example, an old fragment at index 2 with a changed
     * id gets button 2 relabelled and adapter item 2 replaced.
     */
    public void updateChildItemFragment(CatalogItem catalogItem, Fragment oldFragment, boolean sameId) {
        if (contentFragmentAdapter.getList().contains(oldFragment)) {
            int index = contentFragmentAdapter.getList().indexOf(oldFragment);
            if (index < mCatalogGroupContainer.getChildCount()) {
                RadioButton radioButton = (RadioButton) mCatalogGroupContainer.getChildAt(index);
                radioButton.setText(catalogItem.getCatname());
                mRootView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scroll2ChoosedIndex();
                    }
                }, 300);

            }

            if (!sameId) {

                Fragment fragment = AppModuleUtils.getViewContentFragment(catalogItem);
                if (fragment != null) {
                    contentFragmentAdapter.setItem(index, fragment);
                }
            }
        }

    }

    /**
     * With one page, each call is forwarded to that page. With several pages, it is forwarded to
     * page 0 only while the pager shows page 0, and hadChooseZero limits that to the first time.
     */
    @Override
    public void choosed() {
        isChoosed = true;
        if (contentFragmentAdapter != null) {
            if (contentFragmentAdapter.getCount() == 1) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    ((INaviateState) fragment).choosed();
                }
            } else if (contentFragmentAdapter.getCount() > 1 && hadChooseZero == false && mContentViewPager.getCurrentItem() == 0) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    hadChooseZero = true;
                    ((INaviateState) fragment).choosed();
                }
            }

        }
    }

    /**
     * Deselection is forwarded only when there is exactly one page; with several pages only
     * isChoosed changes.
     */
    @Override
    public void unChosoed() {
        isChoosed = false;
        if (contentFragmentAdapter != null) {
            if (contentFragmentAdapter.getCount() == 1) {
                Fragment fragment = contentFragmentAdapter.getItem(0);
                if (fragment != null && fragment instanceof INaviateState) {
                    ((INaviateState) fragment).unChosoed();
                }
            }
        }
    }
}
