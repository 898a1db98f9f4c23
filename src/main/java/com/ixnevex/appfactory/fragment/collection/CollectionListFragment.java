/*
 * Shows the articles the current user has collected in a list, reloading them from CollectionUtils
 * every time the fragment resumes. initView must run first: it finds the loading, empty and list
 * views, builds the adaptor around a placeholder catalog and, on a swipe-capable list, adds a
 * single delete action. getCollectionData then feeds setCollectionData, which replaces the
 * adaptor's contents and toggles the loading and empty views. A swipe delete calls
 * getCollectionData again, and a tap opens the article through NewsItemClickUtils.
 */
package com.ixnevex.appfactory.fragment.collection;

import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.ixnevex.appfactory.R;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.adaptor.NewsListItemBaseAdaptor;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.List;

/**
 * 用来显示搜藏的新闻列表
 */
public class CollectionListFragment extends BaseNavigateFragment implements AdapterView.OnItemClickListener {

    public ListView mCatalogContentItemListView = null;
    protected CatalogItem catalogItem;
    /**
     * Shared by setCollectionData, the swipe delete handler and onItemClick; it is only non-null
     * once initView has run.
     */
    protected BaseAdaptor<ArticleItem> adaptor = null;
    public View mLoadingView;
    protected TextView emptyTipsText;
    protected View container_root;
    public View mEmptyContent;
    protected Bundle arguments = null;
    protected final String SaveAdaptor = "SaveAdaptor";
    protected final String SaveArgs = "SaveArgs";

    public void setAdaptor(BaseAdaptor<ArticleItem> adaptor) {
        this.adaptor = adaptor;
    }

    protected void getCollectionData() {
        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
        // When no one is logged in, the literal user id "UserInfo" is set, so logged-out use reads
        // collections under that one fixed id.
        if (!userInfo.isLogin()) {
            userInfo.setUserid("UserInfo");
        }
        List<ArticleItem> list = CollectionUtils.getCollectionNewsList(getActivity(), userInfo.getUserid());
        setCollectionData(list);
        // The hint text is set after setCollectionData has already made the empty view visible for
        // a zero-length list.
        if (list.size() == 0 && emptyTipsText != null) {
            emptyTipsText.setText(R.string.nocollectionnews);
        }
    }

    /**
     * Uses the static day and night item colours, unlike initView, which asks
     * NightModeManager.getColor for the night colour.
     */
    @Override
    public void updataThem() {
        super.updataThem();
        if (NightModelUtils.isDay) {
            mEmptyContent.setBackgroundColor(NightModeManager.item_day_bg);
            container_root.setBackgroundColor(NightModeManager.item_day_bg);
        } else {
            mEmptyContent.setBackgroundColor(NightModeManager.item_night_bg);
            container_root.setBackgroundColor(NightModeManager.item_night_bg);
        }
    }

    /**
     * Clearing and refilling keeps the list object the adaptor already holds rather than switching
     * to the caller's list. Only the first call, when the adaptor has no list yet, adopts arry
     * directly.
     */
    public void setCollectionData(List<ArticleItem> arry) {
        if (adaptor != null) {
            if (adaptor.getListContentData() == null) {
                adaptor.setListContentData(arry);
            } else {
                adaptor.getListContentData().clear();
                adaptor.getListContentData().addAll(arry);
            }
            adaptor.notifyDataSetChanged();
            // The loading view is hidden after any load, whatever the result, and the empty view
            // shows only when the list ends up with zero items.
            mLoadingView.setVisibility(View.GONE);
            if (adaptor.getListContentData() == null || adaptor.getListContentData().size() == 0) {
                mEmptyContent.setVisibility(View.VISIBLE);
            } else {
                mEmptyContent.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void initView() {
        container_root = findViewById(R.id.container_roots);
        if (!NightModelUtils.isDay) {
            container_root.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
        mLoadingView = findViewById(R.id.mLoadingView);
        emptyTipsText = (TextView) findViewById(R.id.emptyTipsText);
        mCatalogContentItemListView = (ListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);
        // Swipe editing is on unless the launching intent passes slideEdit=false, and it also
        // needs the layout's list to be a SwipeMenuListView.
        boolean slideEdit = getActivity().getIntent().getBooleanExtra("slideEdit", true);
        if (slideEdit && mCatalogContentItemListView instanceof SwipeMenuListView) {
            Configuration config = getResources().getConfiguration();
            String language = getResources().getString(R.string.language_arabic);
            boolean isRight = false;
            // Swipes go right when the locale reports a language and the app's language code
            // matches the Arabic string resource; every other case swipes left.
            if (!TextUtils.isEmpty(config.locale.getLanguage())) {
                if (Utility.checkLanguageCodeEquals(language, getActivity())) {
                    isRight = true;
                }
            }

            if (isRight) {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_RIGHT);
            } else {
                ((SwipeMenuListView) mCatalogContentItemListView).setSwipeDirection(SwipeMenuListView.DIRECTION_LEFT);
            }
            ((SwipeMenuListView) mCatalogContentItemListView).setMenuCreator(new SwipeMenuCreator() {
                @Override
                public void create(SwipeMenu menu) {
                    // create "delete" item
                    SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
                    deleteItem.setBackground(new ColorDrawable(0xFFFF3A30));
                    // 60 dp is converted to pixels for this screen, so on a display with density
                    // 2.0 the button is 120 px wide.
                    deleteItem.setWidth((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getActivity().getResources().getDisplayMetrics()));
                    deleteItem.setTitle(getContext().getResources().getString(R.string.shanchu));
                    deleteItem.setTitleSize(16);
                    deleteItem.setTitleColor(Color.WHITE);
                    // add to menu
                    menu.addMenuItem(deleteItem);
                }
            });
            ((SwipeMenuListView) mCatalogContentItemListView).setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                    // Index 0 is the only item the creator adds, the delete action. The article is
                    // removed under the same user id rule as getCollectionData, and the whole list
                    // is then reloaded rather than just the one row being removed.
                    if (index == 0) {
                        ArticleItem articleItem = adaptor.getItem(position);
                        UserInfo userInfo = UserInfo.getUserInfo(getActivity());
                        if (!userInfo.isLogin()) {
                            userInfo.setUserid("UserInfo");
                        }
                        CollectionUtils.deleteCollectionNewsItem(getActivity(), userInfo.getUserid(), articleItem);
                        getCollectionData();
                    }
                    return false;
                }
            });
        }

        mEmptyContent = findViewById(R.id.mEmptyContent);
        if (getFragmentArguments() != null) {
            arguments = getFragmentArguments();
        }
        // A catalog whose id, type and code are all "0", named after the collection, is handed to
        // the style adaptor for every row.
        catalogItem = new CatalogItem();
        catalogItem.setCatid("0");
        catalogItem.setCatalog_type("0");
        catalogItem.setCatalogCode("0");
        catalogItem.setCatname(getResources().getString(R.string.collection));
        setAdaptor(new NewsListItemStyleAdaptor(getActivity(), catalogItem));
        // If the adaptor is not a NewsListItemBaseAdaptor, the cast throws ClassCastException,
        // which is caught and printed, and the field stays unset.
        try {
            ((NewsListItemBaseAdaptor) adaptor).catalogItem = catalogItem;
        } catch (Exception e) {
            e.printStackTrace();
        }

        mCatalogContentItemListView.setFooterDividersEnabled(false);
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setOnItemClickListener(this);
        if (!NightModelUtils.isDay) {
            mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mEmptyContent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            mRootView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
        }
    }

    @Override
    public void onResume() {
        // Reloading on every resume makes the list show what CollectionUtils holds at that moment,
        // not only what existed when the view was built.
        super.onResume();
        getCollectionData();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.fragment_collection_list;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int rawPosition, long id) {
        int position = rawPosition;
        // Click positions count header views while the adaptor's indices do not. With one header,
        // rawPosition 3 becomes index 2, and a tap on the header gives -1, which is ignored.
        position -= mCatalogContentItemListView.getHeaderViewsCount();
        if (position >= 0) {
            ArticleItem item = adaptor.getItem(position);
            CatalogItem catalogItem = new CatalogItem();
            catalogItem.setCatname(getResources().getString(R.string.collection));
            // The opened article gets its own catalog, named after the collection and using the
            // article's extend field as the catalog id.
            catalogItem.setCatid("" + item.getExtendField());
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
    }
}
