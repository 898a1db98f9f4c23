/*
 * Shows a catalog's components as the header of a pull-to-refresh expandable list, and stops or
 * pauses the embedded video player as the fragment is hidden, paused or sent a local broadcast.
 * onCreate builds the header container, the data callback and the NewsListDataInvoker, and
 * registers the receiver. initView reads the catalog id and item and wires the list to
 * BottomComponentChooseUtils. The first onResume calls onRefresh, which requests page 1; the
 * callback then fills the container, toggles the loading and empty views, and 20 ms later opens
 * the first element of any tab widget. isLoading, pageNum, attached and playerStopped carry state
 * between these steps.
 */
package com.ixnevex.newsmodule.fragment.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.XRefreashExpandableListView;
import com.ixnevex.cloud.ijkplayersdk.video.MultiUtils;
import com.ixnevex.cloud.ijkplayersdk.video.MultiVideoMannager;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.model.news.ArticleListData;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.component.ComponentListItemStyleAdaptor;
import com.ixnevex.newsmodule.utils.ComponentClickUtils;
import com.ixnevex.newsmodule.utils.LBSChooseListener;
import com.ixnevex.newsmodule.utils.NewsListDataInvoker;
import com.ixnevex.newsmodule.view.ComponentContainer;
import com.ixnevex.newsmodule.view.LocationChooseHeader;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComponentListFragment extends BaseNavigateFragment implements InterfaceLayout, XRefreashExpandableListView.IXListViewListener {

	/**
	 * Created in initView; it supplies the list adapter, serves onLoadMore and is disposed in
	 * onDestroy.
	 */
	BottomComponentChooseUtils bottomComponentChooseUtils;
	protected String catalogID;
	protected CatalogItem catalogItem;

	protected BaseExpandableListAdapter adaptor;
	public XRefreashExpandableListView mCatalogContentItemListView;
	protected NewsListDataInvoker dataInvoker;
	public View mLoadingView;
	public View mEmptyContent;
	protected TextView emptyTipsText;
	protected LinearLayout headerViewContainer;

	/**
	 * onRefresh and initView reset this to 1, and fault decrements it, so a failed refresh leaves
	 * 0 until the next onRefresh.
	 */
	protected int pageNum = 1;
	protected int pageSize = 15;
	/**
	 * Set by onRefresh and cleared by both callback outcomes; while true, further refresh requests
	 * are dropped.
	 */
	protected boolean isLoading = false;
	/**
	 * Stays false until the first onResume triggers a refresh; initView and onDestroy clear it, so
	 * a rebuilt view loads again.
	 */
	protected boolean attached = false;

	protected final String SaveAdaptor = "SaveAdaptor";
	protected final String SaveArgs = "SaveArgs";

	/**
	 * Kept from an earlier initView so a later call without fragment arguments can still read the
	 * id and catalog.
	 */
	protected Bundle arguments = null;

	public ComponentContainer componetContainer;

	protected boolean haveBanner = false;

	public RelativeLayout rootComponent;

	/**
	 * Default success handler, chosen by getDataInvokeCallBackClass unless a subclass overrides
	 * it.
	 */
	public class BaseNewsDataInvokeCallBack extends BaseDataInvokeCallBack<ArticleListData> {

		@Override
		public void success(final ArticleListData result) {
			isLoading = false;
			mCatalogContentItemListView.stopRefresh();
			componetContainer.updateComponent(result.componentItems);
			// Runs the tab check 20 ms later on the root view's queue rather than inside this
			// callback; checkDefaultTabNav returns early if the fragment has been disposed by
			// then.
			mRootView.postDelayed(new Runnable() {
				@Override
				public void run() {
					checkDefaultTabNav(result.componentItems);
				}
			}, 20);
			mLoadingView.setVisibility(View.GONE);

			// Zero components shows the empty view, which doubles as a tap-to-retry button set up
			// in initView.
			if (result.componentItems.size() == 0) {
				mEmptyContent.setVisibility(View.VISIBLE);
			} else {
				mEmptyContent.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Shared failure path: clearing isLoading lets the next onRefresh proceed, and both stop calls
	 * end whichever list gesture was running.
	 */
	private abstract class BaseDataInvokeCallBack<T> implements DataInvokeCallBack<T> {
		@Override
		public void fault(Object object) {
			isLoading = false;
			pageNum--;
			mLoadingView.setVisibility(View.GONE);
			mCatalogContentItemListView.stopLoadMore();
			mCatalogContentItemListView.stopRefresh();
			mEmptyContent.setVisibility(View.VISIBLE);
		}
	}


	/**
	 * Built reflectively in onCreate and handed to the data invoker, so it must exist before
	 * initDataInvoker runs.
	 */
	protected BaseDataInvokeCallBack<? extends BaseMessageReciver> dataCallback;

	/**
	 * An override must return an inner class of this fragment whose first public constructor takes
	 * only the fragment, since initCallBackInstance calls getConstructors()[0] with this.
	 */
	protected Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> getDataInvokeCallBackClass() {
		return BaseNewsDataInvokeCallBack.class;
	}

	/**
	 * If construction throws, the exception is only printed and dataCallback stays as it was,
	 * which initDataInvoker then passes on.
	 */
	private void initCallBackInstance() {
		Class<? extends BaseDataInvokeCallBack<? extends BaseMessageReciver>> classRef = getDataInvokeCallBackClass();
		try {
			// inner class constructor takes the enclosing fragment as its only argument
			dataCallback = (BaseDataInvokeCallBack) classRef.getConstructors()[0].newInstance(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void choosed() {
		super.choosed();
		playerStopped = false;
	}


	@Override
	public void unChosoed() {
		super.unChosoed();
		stopThePlayer();
	}

	/**
	 * 停止播放视频
	 */
	private void stopThePlayer() {
		if (componetContainer != null) {
			// playerStopped makes stopping happen once per hide. choosed() and the closeThe broadcast
			// reset it, so the next hide stops the player again.
			if (!playerStopped) {
				componetContainer.stopWindows();
				componetContainer.stopUpSmallVideoUi();
				playerStopped = true;
			}
		}

		// Set on every call, including when the stop itself was skipped.
		MultiVideoMannager.getInstace().isHiden = true;
	}

	boolean isVisible = false;

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		Log.i("test", "player:setUserVisibleHint");
		if (getUserVisibleHint()) {
			isVisible = true;
			Log.i("test", "player:hiden?:visible");
		} else {
			Log.i("test", "player:hiden?:GONE");
		}
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		Log.i("test", "player:onHiddenChanged:" + hidden);
		if (hidden) {
			if (componetContainer != null) {
				componetContainer.stopWindows();
				componetContainer.stopUpSmallVideoUi();
			}

			MultiVideoMannager.getInstace().isHiden = true;
		}
	}

	@Override
	public void onAttachFragment(Fragment childFragment) {
		super.onAttachFragment(childFragment);
	}

	public void CatalogListContentPagerFragment() {
	}

	protected void initDataInvoker() {
		dataInvoker = new NewsListDataInvoker(dataCallback);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		headerViewContainer = new LinearLayout(getActivity());
		headerViewContainer.setOrientation(LinearLayout.VERTICAL);
		componetContainer = new ComponentContainer(getActivity());
		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		headerViewContainer.addView(componetContainer);

		initCallBackInstance();
		initDataInvoker();
		registerMulti();
	}


	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		// Both actions are ignored unless a multi-video player already exists in the container.
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();


			Log.i("test", "mReceiver action:" + action);

			if(action!=null) {
				if (componetContainer != null && componetContainer.mMultiVideoPlayer != null) {
					if(action.equals(MultiUtils.outFullbord)) {
						componetContainer.mMultiVideoPlayer.outFullScreen();
					} else if (action.equals(MultiUtils.closeThe)) {
						// stopThePlayer leaves playerStopped true; clearing it right after lets a
						// later hide stop the player again.
						stopThePlayer();
						playerStopped=false;
					}
				}
			}

		}
	};

	private void registerMulti() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(MultiUtils.outFullbord);
		filter.addAction(MultiUtils.closeThe);

		// Registered with the activity's local broadcast manager and unregistered in onDestroy.
		LocalBroadcastManager.getInstance(getActivity()).registerReceiver(mReceiver, filter);
	}

	@Override
	public void initView() {
		attached = false;
		isLoading = false;
		pageNum = 1;

		mLoadingView = findViewById(R.id.mLoadingView);
		mCatalogContentItemListView = (XRefreashExpandableListView) Utility.findViewById(mRootView, R.id.mCatalogContentItemListView);

		mCatalogContentItemListView.addHeaderView(headerViewContainer);


		rootComponent = (RelativeLayout) mRootView.findViewById(R.id.root_frg_catalog_item);

		mEmptyContent = findViewById(R.id.mEmptyContent);

		// Fragment arguments take priority; otherwise the previously kept Bundle is used, and with
		// neither the id and catalog keep their earlier values.
		if (getFragmentArguments() != null) {
			arguments = getFragmentArguments();
			catalogID = arguments.getString("id");
			catalogItem = arguments.getParcelable("catalog");
		} else {
			if (arguments != null) {
				catalogID = arguments.getString("id");
				catalogItem = arguments.getParcelable("catalog");
			}
		}

		componetContainer.componentListItemStyleAdaptor.catalogItem = catalogItem;
		addLBSChosoeHeader();

		// The same FGTag.TagID is passed to the LBS header and the tab click handling, tying their
		// events to this fragment.
		bottomComponentChooseUtils = new BottomComponentChooseUtils(getActivity(), mCatalogContentItemListView, FGTag.TagID, componetContainer);

		componetContainer.componentListItemStyleAdaptor.fragmentName = bottomComponentChooseUtils.CHOOSE_CPNAV;
		// Pull-to-load is off at the list; paging is delegated to bottomComponentChooseUtils
		// through onLoadMore.
		mCatalogContentItemListView.setPullLoadEnable(false);
		mCatalogContentItemListView.setPullRefreshEnable(true);
		mCatalogContentItemListView.setAdapter(bottomComponentChooseUtils.chooseListAdaptor);
		mCatalogContentItemListView.setXListViewListener(this);

		mEmptyContent.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mEmptyContent.setVisibility(View.GONE);
				mLoadingView.setVisibility(View.VISIBLE);
				onRefresh();
			}
		});

		componetContainer.setmComponentListFragment(this);
		componetContainer.setRootView(mRootView);
	}

	/**
	 * Adds a location chooser header only when the catalog has an LBS item, with its visible
	 * height set to the dime_fifty dimension in pixels.
	 */
	final protected void addLBSChosoeHeader() {
		if (catalogItem != null && catalogItem.getLbsItem() != null) {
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
		// The receiver is removed first, then the invoker, container and chooser are disposed and
		// dropped.
		LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mReceiver);
		if (dataInvoker != null) {
			dataInvoker.destory();
			dataInvoker = null;
		}
		attached = false;

		if (componetContainer != null) componetContainer.dispose();
		componetContainer = null;

		if (bottomComponentChooseUtils != null) bottomComponentChooseUtils.dispose();
		bottomComponentChooseUtils = null;
	}

	@Override
	public void onResume() {

		// Resumes the player unless the user paused it by hand, mirroring onPause.
		if (componetContainer != null) {
			if (componetContainer.mMultiVideoPlayer != null) {
				if (!MultiVideoMannager.getInstace().isHandPause) {
					componetContainer.mMultiVideoPlayer.onStart();
				}
			}
		}

		if (emptyTipsText == null) {
			emptyTipsText = (TextView) Utility.findViewById(mRootView, R.id.emptyTipsText);
		}
		super.onResume();
		// Only the first resume after initView loads data; later resumes just reapply the theme.
		if (!attached) {
			attached = true;
			onRefresh();
		}
		updataThem();
	}

	@Override
	public int getLayoutResID() {
		return R.layout.fragment_empty4_component;
	}

	public void setAdaptor(BaseAdaptor adaptor) {
	}

	@Override
	public void onRefresh() {
		// Video is stopped before reloading so playback does not continue over components being
		// replaced.
		if (!isLoading) {
			isLoading = true;
			componetContainer.stopWindows();
			componetContainer.stopUpSmallVideoUi();
			pageNum = 1;
			if (mCatalogContentItemListView != null) {
				mCatalogContentItemListView.setRefreshTime(null);
				getNewsListData();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (componetContainer != null) {
			if (componetContainer.mMultiVideoPlayer != null) {
				if (!MultiVideoMannager.getInstace().isHandPause) {
					componetContainer.mMultiVideoPlayer.onPause();
				}
			}
		}
	}

	protected void getNewsListData() {
		// Subclasses override this to fetch differently; the base requests pageSize 15 items of
		// page pageNum for catalogID.
		dataInvoker.getArticleListById(catalogID, pageNum, pageSize);
	}

	@Override
	public void onLoadMore() {
		// Loading further pages is handled entirely by the chooser utility, not by pageNum here.
		bottomComponentChooseUtils.loadMore();
	}

	/**
	 * For each tab-style widget, parses its original JSON, takes the first object in its "element"
	 * array and treats it as clicked with the last argument false, after clearing the chooser's
	 * catalogItem.
	 */
	protected void checkDefaultTabNav(ArrayList<ComponentItem> list) {

		if(isDispose()) {
			return;
		}

		for (ComponentItem componentItem : list) {
			if (componentItem.getWidget() == ComponentListItemStyleAdaptor.WIDGET_TAB2 || componentItem.getWidget() == ComponentListItemStyleAdaptor.WIDGET_TAB) {
				try {
					JSONObject compment = new JSONObject(componentItem.getOrginData());
					JSONArray element = compment.optJSONArray("element");
					JSONObject firstElement = element.optJSONObject(0);
					bottomComponentChooseUtils.catalogItem=null;
					ComponentClickUtils.handleTableComponentClick(getActivity(), componentItem, firstElement, FGTag.TagID, false);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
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

	boolean playerStopped = false;

	@Override
	public void updataThem() {
		super.updataThem();

		if (NightModelUtils.isDay) {
			rootComponent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
			mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
			mEmptyContent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_DAY_BG));
		} else {
			rootComponent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
			mLoadingView.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
			mEmptyContent.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
		}
	}
}
