/*
 * Base fragment for a paged news-article list inside a pull-to-refresh list. onCreate builds a
 * header container with a ComponentContainer and creates the data callback by reflection, then a
 * NewsListDataInvoker that reports to it. initView finds the views, reads the catalog id and item
 * from the fragment arguments or the saved state, adds the headers and wires the listeners.
 * onResume starts the first refresh once per attach. onRefresh and onLoadMore set pageNum and call
 * getNewsListData. The callback's success merges the results into the adapter, fault rolls the
 * page back, and both switch the loading and empty views. setNightMode and updataThem apply day or
 * night backgrounds.
 */
package com.ixnevex.newsmodule.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.interfaces.LBSNavigate;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

public class BaseNewsListFragment extends BaseNavigateFragment implements InterfaceLayout,
        XRefreashListView.IXListViewListener, AdapterView.OnItemClickListener,
        LBSNavigate {
    /**
     * Backs the LBSNavigate getter and setter. Nothing else in this class reads it.
     */
    boolean chooseLocationVisible = false;
    protected BaseAdaptor adaptor;
    protected CatalogItem catalogItem;// 频道Item
    protected String catalogID;
    protected boolean isLoading = false;
    protected TextView emptyTipsText;
    protected ComponentContainer componetContainer;
    protected NewsListDataInvoker dataInvoker;
    protected LinearLayout headerViewContainer;
    protected boolean attached = false;
    /**
     * Built in onCreate from getDataInvokeCallBackClass and handed to the data invoker. Every page
     * result arrives here.
     */
    protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;
    /**
     * Falls back to the saved state when the fragment has no arguments of its own.
     */
    protected Bundle arguments = null;
    protected boolean haveBanner = false;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";

    public View mLoadingView;
    public XRefreashListView mCatalogContentItemListView;
    public View mEmptyContent;


    protected int pageNum = 1;
    /**
     * Each request asks for 15 articles of 1-based page pageNum.
     */
    protected int pageSize = 15;

    /**
     * Subclasses override this to use their own callback. The class must be an inner class of this
     * fragment with a public constructor that takes only the enclosing instance.
     */
    protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
        return BaseNewsDataInvokeCallBack.class;
    }

    private void initCallBackInstance() {
        Class<?> classRef = getDataInvokeCallBackClass();
        try {
            // A non-static inner class's constructor takes the enclosing instance as its hidden
            // first parameter, so this is passed. getConstructors returns only public
            // constructors. If the lookup or construction throws, the trace is printed and
            // dataCallback keeps its previous value.
            dataCallback = (BaseDataInvokeCallBack<? extends BaseMessageReciver>) classRef
                    .getConstructors()[0].newInstance(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {

        @Override
        public void fault(Object object) {
            isLoading = false;
            // onLoadMore advances the page before it requests. Stepping back makes the next
            // load-more ask for the same page again.
            pageNum--;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopLoadMore();
            mCatalogContentItemListView.stopRefresh();
            // The empty view appears only when an adapter exists and has no articles. It stays
            // hidden when the adapter is null or already holds rows.
            if (adaptor != null && (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0)) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void updataThem() {
        super.updataThem();
        if (mCatalogContentItemListView != null) {
            if (NightModelUtils.isDay) {
                mCatalogContentItemListView.setBackgroundColor(NightModeManager
                        .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            } else {
                mCatalogContentItemListView.setBackgroundColor(NightModeManager
                        .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
        }
        if (adaptor != null) {
            // The data set is invalidated and then changed so every visible row rebinds and picks
            // up the new theme colours.
            adaptor.notifyDataSetInvalidated();
            adaptor.notifyDataSetChanged();
        }
        setNightMode();
    }

    public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

        public BaseNewsDataInvokeCallBack() {
            super();
        }

        @Override
        public void success(ArticleListData result) {
            // Nothing is updated when there is no adapter, and isLoading then stays true.
            if (adaptor != null) {
                isLoading = false;
                // Load-more is enabled only while the server reports more pages.
                mCatalogContentItemListView.setPullLoadEnable(result.more);
                // Page 1 means a refresh. The old rows are dropped and the component header is
                // rebuilt, so only later pages append. For example, a refresh returning 15
                // articles leaves 15 rows, and page 2 with 15 more leaves 30.
                if (pageNum == 1) {
                    if (adaptor.getListContentData() != null) {
                        adaptor.getListContentData().clear();
                    }
                    componetContainer.updateComponent(result.componentItems);
                }
                if (adaptor.getListContentData() == null) {
                    adaptor.setListContentData(result.articleList);
                } else {
                    adaptor.getListContentData().addAll(result.articleList);
                }
                adaptor.notifyDataSetChanged();
                mLoadingView.setVisibility(View.GONE);
                mCatalogContentItemListView.stopLoadMore();
                mCatalogContentItemListView.stopRefresh();
                // The empty view stays hidden when either articles or components came back. A page
                // with only components still counts as content.
                if (adaptor.getListContentData() != null && adaptor.getListContentData().size() != 0 || result.componentItems.size() != 0) {
                    mEmptyContent.setVisibility(View.GONE);
                } else {
                    mEmptyContent.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    protected void initDataInvoker() {
        // Must run after initCallBackInstance so the invoker gets the built callback.
        dataInvoker = new NewsListDataInvoker(dataCallback);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The saved state holds the "id" and "catalog" keys written in onSaveInstanceState.
        // initView reads them when the fragment has no arguments.
        if (savedInstanceState != null) {
            arguments = savedInstanceState;
        }
        headerViewContainer = new LinearLayout(getActivity());
        headerViewContainer.setOrientation(LinearLayout.VERTICAL);
        componetContainer = new ComponentContainer(getActivity());
        // catalogItem here is only what was assigned before onCreate. initView reads it from the
        // arguments later and passes it on again.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        headerViewContainer.addView(componetContainer);
        initCallBackInstance();
        initDataInvoker();
    }

    @Override
    public void initView() {
        // Resetting attached makes onResume start a fresh load each time the view is rebuilt.
        attached = false;
        isLoading = false;
        pageNum = 1;
        mLoadingView = findViewById(R.id.mLoadingView);
        mCatalogContentItemListView = (XRefreashListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        // An adapter set earlier through setAdaptor, or kept from an earlier view, is reused
        // rather than replaced.
        if (adaptor == null) {
            adaptor = new NewsListItemStyleAdaptor(getActivity());
        }
        // Fragment arguments take precedence over the saved state, and both use the same "id" and
        // "catalog" keys.
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        } else if (arguments != null) {
            catalogID = arguments.getString("id");
            catalogItem = arguments.getParcelable("catalog");
        }
        // The component adapter is given the catalog item again here because it was loaded only
        // after onCreate.
        componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
        // The location header is added before headerViewContainer, so it sits above the component
        // header in the list.
        addLBSChosoeHeader();
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        // The catalog item can be set only on NewsListItemBaseAdaptor types. Any other adapter
        // throws a ClassCastException, which is logged and ignored.
        try {
            ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "" + e.getMessage());
        }
        // 初始化XListView控件
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);// 设置adapter
        mCatalogContentItemListView.setXListViewListener(this);// 设置监听器
        mCatalogContentItemListView.setOnItemClickListener(this);
        // Tapping the empty view retries the load, showing the loading view in its place.
        mEmptyContent.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                onRefresh();
            }
        });
        setNightMode();
    }

    protected void addLBSChosoeHeader(){
        if(catalogItem!=null&&catalogItem.getLbsItem()!=null) {
            int maxLBSH = getActivity().getResources().getDimensionPixelSize(R.dimen.dime_fifty);
            LocationChooseHeader locationChooseHeader = new LocationChooseHeader(getActivity());
            locationChooseHeader.catalogItem = catalogItem;
            locationChooseHeader.tag = FGTag.TagID;
            locationChooseHeader.setVisiableHeight(maxLBSH);
            mCatalogContentItemListView.addHeaderView(locationChooseHeader);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The invoker is destroyed and cleared, the adapter's data emptied, and the component
        // container disposed and dropped.
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        if (adaptor != null && adaptor.getListContentData() != null) {
            adaptor.getListContentData().clear();
        }
        attached = false;
        if (componetContainer != null) {
            componetContainer.dispose();
        }
        componetContainer = null;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Header rows occupy the first adapter positions. For example, with two header views a tap
        // at position 2 opens article 0, and a tap on a header gives a negative position, which is
        // ignored.
        position = position
                - mCatalogContentItemListView.getHeaderViewsCount();
        if (position >= 0) {
            ArticleItem item = (ArticleItem) adaptor.getItem(position);
            // The article is tagged with this catalog id before it is opened.
            item.setParentId(catalogID);
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
    }

    @Override
    public void onResume() {
        // The empty-tip text is looked up only once and kept for later resumes.
        if (emptyTipsText == null) {
            emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
        }
        super.onResume();
        // The attached guard makes the automatic refresh run once per view creation, not on every
        // resume.
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_catalog_itemcontent;
    }

    public void setAdaptor(BaseAdaptor adaptor) {
        this.adaptor = adaptor;
    }

    /**
     * 开始刷新的回调方法
     */
    @Override
    public void onRefresh() {
        // isLoading keeps a refresh from overlapping any request still in flight. It is cleared by
        // the callback's success or fault.
        if (!isLoading) {
            isLoading = true;
            pageNum = 1;
            if (mCatalogContentItemListView != null) {
                // Passing null to setRefreshTime comes before every refresh request.
                mCatalogContentItemListView.setRefreshTime(null);
                getNewsListData();
            }
        }
    }

    /**
     * Subclasses can override this to change the request. The result is delivered to dataCallback.
     */
    protected void getNewsListData() {
        dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
    }

    /**
     * 开始加载的回调方法
     */
    @Override
    public void onLoadMore() {
        if (!isLoading) {
            isLoading = true;
            // The page advances before the request. If it fails, the callback's fault steps it
            // back.
            pageNum++;
            getNewsListData();
        }
    }

    @Override
    public void setChooseLocationVisible(boolean value) {
        this.chooseLocationVisible = value;
    }

    @Override
    public boolean getChooseLocationVisible() {
        return this.chooseLocationVisible;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys match the ones initView and onCreate read back, so the catalog survives
        // recreation.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == LocationChooseHeader.REQUEST_CHOOSE_LOCATION && resultCode == Activity.RESULT_OK) {
            LBSChooseListener.getInstance().onActivityResult(data, this);
        }
    }

    /**
     * Assumes initView has already assigned mLoadingView and mEmptyContent. Only the list view is
     * null-checked.
     */
    public void setNightMode() {
        if (NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            mEmptyContent.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            if (mCatalogContentItemListView != null) {
                mCatalogContentItemListView.setBackgroundColor(NightModeManager
                        .getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
            }
        } else {
            mLoadingView.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mEmptyContent.setBackgroundColor(NightModeManager
                    .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            if (mCatalogContentItemListView != null) {
                mCatalogContentItemListView.setBackgroundColor(NightModeManager
                        .getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
        }
    }

}
