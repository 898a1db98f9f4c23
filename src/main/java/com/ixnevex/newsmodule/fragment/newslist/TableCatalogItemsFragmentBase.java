package com.ixnevex.newsmodule.fragment.newslist;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.RadioGroup;

import com.ixnevex.assembly.views.RadioButtonX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.fragment.INaviateState;
import com.ixnevex.newsmodule.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A strip of RadioButtonX tabs, one per catalog, over a ViewPager of the catalogs' pages.
 * Arguments: ARG_NAVIGATE_ID and ARG_NAVIGATE_NAME (the navigation these catalogs belong to; the
 * channel editor keeps its channels under this id) and ARG_CATALOGS (the catalogs, Parcelable).
 */
public abstract class TableCatalogItemsFragmentBase<E> extends BaseNavigateFragment {
    public static final String ARG_NAVIGATE_ID = "navigate_id";
    public static final String ARG_NAVIGATE_NAME = "navigate_name";
    public static final String ARG_CATALOGS = "catalogs";

    /** The navigation whose catalogs are the tabs. */
    public static class Navigate {
        private final String id;
        private final String name;

        public Navigate(String id, String name) {
            this.id = id;
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }

    protected RadioGroup mCatalogGroupContainer;
    protected ViewPager mContentViewPager;
    /** The scrolling tab strip. */
    protected View mCatalogItemContainer;
    protected View topContainer;
    protected int lastSelectIndex = 0;
    protected ContentFragmentAdapter contentFragmentAdapter;
    protected Navigate mNavigate;
    protected List<E> navigateItems;
    protected float appfactory_topcatalog_unchecked_textsize;
    protected float appfactory_topcatalog_checked_textsize;
    protected boolean isChoosed = false;
    protected boolean hadChooseZero = false;

    @Override
    @SuppressWarnings("unchecked")
    protected void initArgs() {
        Bundle args = getFragmentArguments();
        navigateItems = new ArrayList<E>();
        if (args != null) {
            if (args.getString(ARG_NAVIGATE_ID) != null) {
                mNavigate = new Navigate(args.getString(ARG_NAVIGATE_ID), args.getString(ARG_NAVIGATE_NAME));
            }
            ArrayList<Parcelable> catalogs = args.getParcelableArrayList(ARG_CATALOGS);
            if (catalogs != null) {
                navigateItems = (List<E>) (List<?>) catalogs;
            }
        }
        appfactory_topcatalog_unchecked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_unchecked_textsize);
        appfactory_topcatalog_checked_textsize = getResources().getDimension(R.dimen.appfactory_topcatalog_checked_textsize);
    }

    /** The arguments go into the saved state, which is what a recreated fragment reads them from. */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (getArguments() != null) {
            outState.putAll(getArguments());
        }
        super.onSaveInstanceState(outState);
    }

    /** Finds the strip, the tab group and the pager. */
    protected void initTableView() {
        mCatalogGroupContainer = findViewById(R.id.mCatalogGroupContainer);
        mCatalogItemContainer = findViewById(R.id.mCatalogItemContainer);
        topContainer = findViewById(R.id.topContainer);
        mContentViewPager = findViewById(R.id.mContentViewPager);
        mContentViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            int current = 0;

            @Override
            public void onPageSelected(int position) {
                // The page's tab follows the pager; the pages learn that they were left or chosen.
                if (position < mCatalogGroupContainer.getChildCount()) {
                    ((RadioButtonX) mCatalogGroupContainer.getChildAt(position)).setChecked(true);
                }
                notifyPage(current, false);
                notifyPage(position, true);
                current = position;
            }
        });
    }

    private void notifyPage(int position, boolean chosen) {
        if (contentFragmentAdapter == null || position >= contentFragmentAdapter.getCount()) {
            return;
        }
        Fragment fragment = contentFragmentAdapter.getItem(position);
        if (fragment instanceof INaviateState && fragment.getActivity() != null) {
            if (chosen) {
                ((INaviateState) fragment).choosed();
            } else {
                ((INaviateState) fragment).unChosoed();
            }
        }
    }

    @Override
    public void initView() {
        initTableView();
        createRadioButtonItems();
    }

    /** One tab per catalog and one page per tab. */
    protected abstract void createRadioButtonItems();

    /** A bare tab: no radio circle; its underline (if any) goes below the text. */
    protected RadioButtonX createRadioButtonItem(E item) {
        RadioButtonX radioButtonX = new RadioButtonX(getActivity());
        radioButtonX.drawableType = RadioButtonX.bottom;
        radioButtonX.setGravity(Gravity.CENTER);
        int padding = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnpadding);
        radioButtonX.setPadding(padding, 0, padding, 0);
        radioButtonX.updateEffDrawable();
        return radioButtonX;
    }

    protected RadioGroup.LayoutParams getItemRadioButtonLayoutParams() {
        RadioGroup.LayoutParams lp = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        int margin = getResources().getDimensionPixelSize(R.dimen.appfactory_topcatalog_btnmargin) / 2;
        lp.leftMargin = margin;
        lp.rightMargin = margin;
        return lp;
    }

    /**
     * When the tabs are narrower than the strip, each gets an equal share of the free width as
     * padding, so they spread over the whole strip.
     */
    protected void invalidateRadioButtonsPadding() {
        int count = mCatalogGroupContainer.getChildCount();
        int stripWidth = mCatalogItemContainer.getWidth();
        if (count == 0 || stripWidth == 0) {
            return;
        }
        int used = 0;
        for (int i = 0; i < count; i++) {
            View child = mCatalogGroupContainer.getChildAt(i);
            RadioGroup.LayoutParams lp = (RadioGroup.LayoutParams) child.getLayoutParams();
            used += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
        }
        if (used < stripWidth) {
            int extra = (stripWidth - used) / count / 2;
            for (int i = 0; i < count; i++) {
                View child = mCatalogGroupContainer.getChildAt(i);
                child.setPadding(child.getPaddingLeft() + extra, child.getPaddingTop(),
                        child.getPaddingRight() + extra, child.getPaddingBottom());
            }
        }
        mCatalogGroupContainer.requestLayout();
    }

    protected RadioButtonCheckeChangedListener getRadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
        return new RadioButtonCheckeChangedListener(radioButtonX, index);
    }

    /** Checking a tab shows its page. */
    protected class RadioButtonCheckeChangedListener implements CompoundButton.OnCheckedChangeListener {
        protected RadioButtonX radioButtonX;
        protected int index;

        public RadioButtonCheckeChangedListener(RadioButtonX radioButtonX, int index) {
            this.radioButtonX = radioButtonX;
            this.index = index;
        }

        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            if (isChecked) {
                lastSelectIndex = index;
                if (mContentViewPager.getCurrentItem() != index) {
                    mContentViewPager.setCurrentItem(index);
                }
                scroll2ChoosedIndex();
            }
        }
    }

    /** Scrolls the strip so the checked tab is in its middle. */
    protected void scroll2ChoosedIndex() {
        if (lastSelectIndex >= mCatalogGroupContainer.getChildCount()) {
            return;
        }
        View tab = mCatalogGroupContainer.getChildAt(lastSelectIndex);
        int x = tab.getLeft() + tab.getWidth() / 2 - mCatalogItemContainer.getWidth() / 2;
        ((HorizontalScrollView) mCatalogItemContainer).smoothScrollTo(Math.max(0, x), 0);
    }

    /** Puts the pages into the pager, the page of the checked tab shown. */
    protected void setCatalogItemContentList(FragmentManager fragmentManager, List<Fragment> list) {
        contentFragmentAdapter = new ContentFragmentAdapter(fragmentManager, new ArrayList<Fragment>(list));
        mContentViewPager.setAdapter(contentFragmentAdapter);
        mContentViewPager.setOffscreenPageLimit(1);
        if (lastSelectIndex < list.size()) {
            mContentViewPager.setCurrentItem(lastSelectIndex);
        }
    }

    public abstract Fragment getViewContentFragment(E item);

    /**
     * The pages. A state adapter, so a page left far behind is destroyed with its view and built
     * again (from the same fragment object) when it comes back.
     */
    public static class ContentFragmentAdapter extends FragmentStatePagerAdapter {
        private final List<Fragment> list;

        public ContentFragmentAdapter(FragmentManager fm, List<Fragment> list) {
            super(fm);
            this.list = list;
        }

        public List<Fragment> getList() {
            return list;
        }

        public void setItem(int index, Fragment fragment) {
            list.set(index, fragment);
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int position) {
            return list.get(position);
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public int getItemPosition(Object object) {
            int index = list.indexOf(object);
            return index < 0 ? PagerAdapter.POSITION_NONE : index;
        }
    }
}
