/*
 * Loads pages of live groups from the server and merges them into an ordered title list plus a
 * title-to-rows map, both of which the expandable list's adapter reads directly. The first
 * onResume after initView, pull-down and a tap on the empty view all go through onRefresh, and
 * pull-up goes through onLoadMore; both end in loadAlbum, which marks isLoading and sends the
 * request. The response handler drops results once the fragment is disposed and passes valid
 * payloads to AlbumCallBack.success. initView has to run before any load, because it builds the
 * lists, the adapter and the callback that the later steps share.
 */
package com.ixnevex.newsmodule.fragment.live;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.album.live.LiveAlbumNewsListAdaprer;
import com.ixnevex.newsmodule.fragment.BaseExpandListFragment;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestHandle;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A live-album catalog (args "id", "catalog"): the live groups of api/live/album, each group's
 * title over its live rows (LiveAlbumNewsListAdaprer: catalog style 1 a grid of channel cells,
 * style 2 channel rows). Pull down reloads the first page, pull up loads the next while the server
 * has more; groups of a later page with a title already shown join that group. A tap on a row
 * opens its item.
 */
public class LiveAlbumListFragment extends BaseExpandListFragment<LiveAlbumNewsListAdaprer, List<String>, Map<String, List<ArticleItem>>, String, ArticleItem>
        implements ExpandableListView.OnChildClickListener {

    /**
     * Sent to the server as "catid"; it stays null when no arguments were given.
     */
    protected String catalogID;
    protected CatalogItem catalogItem;
    /**
     * Created at the end of initView; loadAlbum's handlers call it without a null check.
     */
    private AlbumCallBack dataCallback;
    /**
     * Kept only so onDestroy can cancel a request that is still pending.
     */
    private RequestHandle requestHandle;

    /**
     * Reached only when loadAlbum's handler saw state true and a "data" object, so data below is
     * never null here.
     */
    public class AlbumCallBack extends BaseDataInvokeCallBack<BaseMessageReciver> {
        @Override
        public void success(BaseMessageReciver result) {
            // The loading flag and spinners are cleared before parsing, so the next pull can start
            // a request.
            isLoading = false;
            mLoadingView.setVisibility(View.GONE);
            mCatalogContentItemListView.stopRefresh();
            mCatalogContentItemListView.stopLoadMore();
            JSONObject data = result.orginData.optJSONObject("data");
            // Page 1 replaces the content and later pages append to it. For example, page 1 gives
            // groups A and B and page 2 gives B and C: the labels become A, B, C, and B holds its
            // page-1 rows followed by its page-2 rows.
            if (pageNum == 1) {
                groupLabel.clear();
                childGropData.clear();
            }
            JSONArray groups = data.optJSONArray("groups");
            for (int i = 0; groups != null && i < groups.length(); i++) {
                JSONObject group = groups.optJSONObject(i);
                String title = group.optString("title");
                // groupLabel keeps the display order and the map holds the rows, so a repeated
                // title, even within one response, adds rows but no new header; groups without a
                // title all share the "" key.
                if (!childGropData.containsKey(title)) {
                    groupLabel.add(title);
                    childGropData.put(title, new ArrayList<ArticleItem>());
                }
                JSONArray list = group.optJSONArray("list");
                for (int j = 0; list != null && j < list.length(); j++) {
                    childGropData.get(title).add(ArticleItem.parse(list.optJSONObject(j)));
                }
            }
            adaptor.notifyDataSetChanged();
            // Every group is expanded after each change, because the group-click listener swallows
            // taps and users could not expand a group themselves.
            for (int i = 0; i < adaptor.getGroupCount(); i++) {
                mCatalogContentItemListView.expandGroup(i);
            }
            // A missing "more" counts as false, which turns pull-up off and ends paging.
            mCatalogContentItemListView.setPullLoadEnable(data.optBoolean("more", false));
            // The empty view doubles as a retry button through its click listener.
            mEmptyContent.setVisibility(groupLabel.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void initView() {
        // These flags are reset so that a rebuilt view reloads from page 1 on the next onResume.
        attached = false;
        isLoading = false;
        pageNum = 1;
        if (getFragmentArguments() != null) {
            catalogID = getFragmentArguments().getString("id");
            catalogItem = getFragmentArguments().getParcelable("catalog");
        }
        mLoadingView = findViewById(R.id.mLoadingView);
        mEmptyContent = findViewById(R.id.mEmptyContent);
        emptyTipsText = findViewById(R.id.emptyTipsText);
        mCatalogContentItemListView = findViewById(R.id.mCatalogContentItemListView);
        // The header is added before setAdapter, as older ListView versions require.
        mCatalogContentItemListView.addHeaderView(headerViewContainer);
        addLBSChosoeHeader(catalogItem);

        // The adapter holds these same list and map objects, and success mutates them in place
        // before notifying; assigning new instances here later would leave the adapter on stale
        // data.
        groupLabel = new ArrayList<String>();
        childGropData = new HashMap<String, List<ArticleItem>>();
        adaptor = new LiveAlbumNewsListAdaprer(groupLabel, childGropData, getActivity());
        adaptor.catalogItem = catalogItem;
        adaptor.groupOpend = true;
        mCatalogContentItemListView.setAdapter(adaptor);
        mCatalogContentItemListView.setPullRefreshEnable(true);
        mCatalogContentItemListView.setPullLoadEnable(false);
        mCatalogContentItemListView.setXListViewListener(this);
        mCatalogContentItemListView.setOnChildClickListener(this);
        mCatalogContentItemListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                // Returning true consumes the tap, so groups stay expanded and can't be collapsed.
                return true;
            }
        });
        mEmptyContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mEmptyContent.setVisibility(View.GONE);
                mLoadingView.setVisibility(View.VISIBLE);
                // This goes through the same isLoading guard as pull-down, so the tap starts
                // nothing while a request is running.
                onRefresh();
            }
        });
        dataCallback = new AlbumCallBack();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!attached) {
            attached = true;
            onRefresh();
        }
    }

    @Override
    public void onRefresh() {
        // The guard drops a second request while one is in flight, so pages can't be fetched twice
        // or out of order.
        if (!isLoading) {
            pageNum = 1;
            mCatalogContentItemListView.setRefreshTime(null);
            loadAlbum();
        }
    }

    @Override
    public void onLoadMore() {
        if (!isLoading) {
            // The page number is raised before the request, so after page 1 the next pull asks for
            // page 2.
            pageNum++;
            loadAlbum();
        }
    }

    private void loadAlbum() {
        isLoading = true;
        RequestParamsX params = new RequestParamsX();
        params.put("catid", catalogID);
        params.put("page", pageNum);
        params.put("pagesize", pageSize);
        requestHandle = new HTTPClient<BaseMessageReciver>().getNetData(new LoadNetworkBack<BaseMessageReciver>() {
            @Override
            public void Suceess(BaseMessageReciver result) {
                // A response that arrives after the fragment is disposed returns without touching
                // any views.
                if (isDispose()) {
                    return;
                }
                // A false state or a missing "data" object goes to fault with the server's
                // message.
                if (result.state && result.orginData.optJSONObject("data") != null) {
                    dataCallback.success(result);
                } else {
                    dataCallback.fault(result.message);
                }
            }

            @Override
            public void otherData(String result) {
                if (!isDispose()) {
                    dataCallback.fault(result);
                }
            }

            @Override
            public void Failure(Object obj) {
                if (!isDispose()) {
                    dataCallback.fault(obj);
                }
            }
        }, DataInvokeUtil.ServerURL + "api/live/album", new BaseMessageReciver(), params);
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // getChild may return null, and then the tap does nothing but is still consumed.
        ArticleItem item = adaptor.getChild(groupPosition, childPosition);
        if (item != null) {
            NewsItemClickUtils.OpenItemNewsHandle(getActivity(), item.getType(), item, catalogItem);
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saved under the same keys that initView reads back.
        outState.putString("id", catalogID);
        outState.putParcelable("catalog", catalogItem);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        if (requestHandle != null) {
            // The true argument lets loopj interrupt a request that is already running.
            requestHandle.cancel(true);
        }
        super.onDestroy();
    }
}
