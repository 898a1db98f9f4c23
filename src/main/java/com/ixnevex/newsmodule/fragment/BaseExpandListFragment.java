/*
 * Base fragment for a pull-to-refresh, two-level expandable list: groupLabel holds the group keys
 * and childGropData maps each key to its child rows, both shown through the adapter T. onCreate
 * builds a vertical header container holding a ComponentContainer. initOther applies the current
 * day or night theme through updataThem. addLBSChosoeHeader adds a location-picker header, and
 * onActivityResult passes the picker's result to LBSChooseListener. The inner callback's fault
 * ends a load and steps the page counter back, and onDestroy empties both data collections.
 */
package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.List;
import java.util.Map;

public abstract class BaseExpandListFragment<T extends BaseExpandableListAdapterX<Parent, Child,K,E>,Parent extends List<K>, Child extends Map<K,List<E>>,K,E>
        extends BaseNavigateFragment  implements
         XRefreashExpandableListView.IXListViewListener {

    protected boolean isLoading = false;
    protected TextView emptyTipsText;
    protected ComponentContainer componetContainer;
    protected LinearLayout headerViewContainer;
    protected boolean attached = false;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";
    public View mLoadingView;
    public XRefreashExpandableListView mCatalogContentItemListView;
    public View mEmptyContent;
    /**
     * Pages are 1-based and each request asks for 20 rows.
     */
    protected int pageNum = 1;
    protected final int pageSize = 20;
    protected Parent groupLabel;//第一层数据
    protected Child childGropData;//第二层数据
    protected T adaptor;
    @Override
    public int getLayoutResID() {
        return R.layout.fragment_expandlist_newslist;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        headerViewContainer.addView(componetContainer);
    }

    /**
     * Subclasses that override this must call super so the theme colours get applied.
     */
    @CallSuper
    @Override
    protected void initOther() {
        super.initOther();
        updataThem();
    }

    @Override
    public void onDestroy() {
        // Both collections are emptied before super.onDestroy. Each is null-checked because a
        // subclass may never have loaded data.
        if(childGropData!=null){
            childGropData.clear();
        }
        if(groupLabel!=null){
            groupLabel.clear();
        }
        super.onDestroy();
    }

    /**
     * The header is added only when the catalog item carries an LBS item.
     * mCatalogContentItemListView must already be assigned before this is called.
     */
    protected final void addLBSChosoeHeader(CatalogItem catalogItem){
        if(catalogItem!=null&&catalogItem.getLbsItem()!=null){
            // The header height is the dime_fifty dimension resource, converted to pixels for this
            // device.
            int maxLBSH=getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader locationChooseHeader=new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            mCatalogContentItemListView.addHeaderView(locationChooseHeader);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result from the location chooser started by LocationChooseHeader is
        // passed on. Every other result goes only to the super implementation.
        if (requestCode == LocationChooseHeader.REQUEST_CHOOSE_LOCATION && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    @Override
    public void updataThem() {
        super.updataThem();
        // The adapter is notified first so the rows redraw in the new theme. After that, the
        // loading and empty views get the matching background colour.
        adaptor.notifyDataSetChanged();
        if (NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            mEmptyContent.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
        } else {
            mLoadingView.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mEmptyContent.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
    }


    /**
     * Extend this inner class so a data callback shares the fragment's loading flag, page counter
     * and views.
     */
    public abstract class BaseDataInvokeCallBack<CallBack> implements DataInvokeCallBack<CallBack> {

        @Override
        public void fault(Object object) {
            isLoading = false;
            // The page counter goes back by one, undoing an advance the caller made before the
            // request. A retry then asks for the same page again.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // The empty view appears only when an adapter exists and holds no child data. With a
            // null adapter it stays hidden.
            if (adaptor != null && (adaptor.getBaseExpandableLisChilds() == null || adaptor.getBaseExpandableLisChilds().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }

    }

}
