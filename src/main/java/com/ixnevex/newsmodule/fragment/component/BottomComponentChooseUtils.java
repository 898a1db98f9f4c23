/*
 * Links a tab component to the list beneath it. The constructor registers this object with
 * ComponentClickUtils under the given tag. chooseElement starts a fresh NewsListDataInvoker on
 * page 1 of the chosen catalog, and loadMore asks the same invoker for the next page. success and
 * fault read pageNum to decide whether to replace or append and whether to step back. dispose
 * unregisters, destroys the invoker and drops the list view, after which late answers are ignored.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.adaptor.BaseExpandableListAdapterX;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.adaptor.NewsListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The list below a component page's components: the articles of the catalog chosen in a tab
 * component (an element, routed here by ComponentClickUtils under CHOOSE_CPNAV), in the news list's
 * row styles, paged (pull-up loads the next page while the server has more). A tap on a row opens
 * it.
 */
public class BottomComponentChooseUtils implements DataInvokeCallBack<ArticleListData>, ExpandableListView.OnChildClickListener {

    /** the routing key of this page's tab taps: the owning fragment's tag */
    public final String CHOOSE_CPNAV;
    /** the chosen catalog; null before one is chosen */
    public CatalogItem catalogItem;
    public ChooseListAdaptor chooseListAdaptor;

    private final Context context;
    private XRefreashExpandableListView listView;
    private NewsListDataInvoker dataInvoker;
    /**
     * The page last requested. When an answer arrives, 1 means it replaces the list and a higher
     * number means it is appended.
     */
    private int pageNum = 1;
    /**
     * Every request asks for 15 articles per page.
     */
    private final int pageSize = 15;

    public BottomComponentChooseUtils(Context context, XRefreashExpandableListView listView, String tag, ComponentContainer componentContainer) {
        this.context = context;
        this.listView = listView;
        CHOOSE_CPNAV = tag;
        chooseListAdaptor = new ChooseListAdaptor(context);
        listView.setOnChildClickListener(this);
        ComponentClickUtils.register(tag, this);
    }

    /**
     * Lists the element's catalog from its first page. The user's tap on the catalog already
     * listed changes nothing.
     */
    public void chooseElement(JSONObject element, boolean userClick) {
        CatalogItem chosen = CatalogItem.parse(element);
        // Tapping catalog X twice requests it only once. A call with userClick false reloads X
        // from page 1 even if it is already listed.
        if (userClick && catalogItem != null && catalogItem.getCatid().equals(chosen.getCatid())) {
            return;
        }
        catalogItem = chosen;
        pageNum = 1;
        // The previous catalog's invoker is destroyed before a new one is built.
        if (dataInvoker != null) {
            dataInvoker.destory();
        }
        dataInvoker = new NewsListDataInvoker(this);
        dataInvoker.getArticleListById(catalogItem.getCatid(), pageNum, pageSize);
    }

    public void loadMore() {
        // With no catalog chosen yet there is nothing to page, so only the load-more footer is
        // stopped.
        if (catalogItem == null || dataInvoker == null) {
            listView.stopLoadMore();
            return;
        }
        // pageNum goes up before the request, so success appends. If page 2 fails, fault lowers
        // pageNum to 1 again, and the next pull asks for page 2 again.
        pageNum++;
        dataInvoker.getArticleListById(catalogItem.getCatid(), pageNum, pageSize);
    }

    @Override
    public void success(ArticleListData result) {
        if (listView == null) {
            return;
        }
        // Page 1 starts a new list, and later pages append to the list the adaptor already holds.
        // With full 15-item pages, after pages 1 and 2 the group has 30 rows.
        List<ArticleItem> items = pageNum == 1 ? new ArrayList<ArticleItem>() : chooseListAdaptor.getArticles();
        items.addAll(result.articleList);
        chooseListAdaptor.setArticles(items, catalogItem);
        listView.stopLoadMore();
        // Pull-up stays enabled only while the answer's more flag is true. The single group is
        // expanded so that its children show, since it has no visible head.
        listView.setPullLoadEnable(result.more);
        listView.expandGroup(0);
    }

    @Override
    public void fault(Object data) {
        // After dispose the list view is null, so the answer is dropped.
        if (listView == null) {
            return;
        }
        // Undoes loadMore's increment so the same page is retried; page 1 stays at 1.
        if (pageNum > 1) {
            pageNum--;
        }
        listView.stopLoadMore();
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        ArticleItem item = chooseListAdaptor.getChild(groupPosition, childPosition);
        if (item != null) {
            NewsItemClickUtils.OpenItemNewsHandle(context, item.getType(), item, catalogItem);
        }
        // Returning true reports the tap as handled, whether or not an item was found.
        return true;
    }

    public void dispose() {
        // Unregisters first so that tab taps under this tag stop being routed here. Nulling
        // listView makes success and fault return early.
        ComponentClickUtils.unregister(CHOOSE_CPNAV);
        if (dataInvoker != null) {
            dataInvoker.destory();
            dataInvoker = null;
        }
        listView = null;
    }

    /**
     * One group without a head, whose children are the chosen catalog's articles in the rows of
     * NewsListItemStyleAdaptor.
     */
    public static class ChooseListAdaptor extends BaseExpandableListAdapterX<List<String>, Map<String, List<ArticleItem>>, String, ArticleItem> {
        /**
         * The key of the single group, used in both the parent list and the child map.
         */
        private static final String GROUP = "";
        private final NewsListItemStyleAdaptor rowAdaptor;

        ChooseListAdaptor(Context context) {
            super(new ArrayList<String>(), new HashMap<String, List<ArticleItem>>(), context);
            // The group and an empty child list exist from construction, so getArticles has a list
            // even before the first answer.
            baseExpandableListParents.add(GROUP);
            baseExpandableLisChilds.put(GROUP, new ArrayList<ArticleItem>());
            rowAdaptor = new NewsListItemStyleAdaptor(context);
        }

        List<ArticleItem> getArticles() {
            return baseExpandableLisChilds.get(GROUP);
        }

        /**
         * The map and the row adaptor get the same list, so the row adaptor draws each child by
         * its index in the list the map holds.
         */
        void setArticles(List<ArticleItem> articles, CatalogItem catalogItem) {
            baseExpandableLisChilds.put(GROUP, articles);
            rowAdaptor.catalogItem = catalogItem;
            rowAdaptor.setListContentData(articles);
            notifyDataSetChanged();
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            // An empty plain View stands in for the group head, so no header row is shown.
            return convertView != null ? convertView : new View(mContext);
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            return rowAdaptor.getView(childPosition, convertView, parent);
        }

        @Override
        public int getChildTypeCount() {
            // Child view types come from the row adaptor. A recycled child view is therefore
            // passed back to rowAdaptor.getView only for a row of the same style.
            return rowAdaptor.getViewTypeCount();
        }

        @Override
        public int getChildType(int groupPosition, int childPosition) {
            return rowAdaptor.getItemViewType(childPosition);
        }
    }
}
