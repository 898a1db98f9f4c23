/*
 * Lets the user search news by keyword and page through the results, and shows the saved search
 * history while the search box is empty. Submitting a keyword, from the keyboard or a history row,
 * goes through search(), which resets paging, shows the progress dialog and saves the keyword. It
 * then calls setSearchedData(), which switches to search mode and asks SearchDataInvoker for one
 * page. The answer comes back through success() or fault(), and onLoadMore() asks for the next
 * page with the same keyword. pageIndex, searchKeyWords and isSearchMode are shared by these
 * steps, and isSearchMode decides whether a tapped row is a result or a history entry.
 */
package com.ixnevex.appfactory.activity.search;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.SearchHistoryAdaptor;
import com.ixnevex.appfactory.adaptor.SearchListItemAdaptor;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.clickutils.NoDoubleClickUtils;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EditTextWithDel;
import com.ixnevex.assembly.views.XRefreashListView;
import com.ixnevex.model.activity.BaseBackActivity;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchActivity extends BaseBackActivity implements
		DataInvokeCallBack<SearchMsgReciver>, XRefreashListView.IXListViewListener {

	/** 编辑框 */
	protected EditTextWithDel searchText;
	/** 取消 */
	protected TextView cancel;
	/**
	 * Progress dialog shown by search() and dismissed by success(), fault() and finish().
	 */
	SimpleDialog simpleDialog;
	/** 适配器 */
	protected SearchHistoryAdaptor searchHistoryAdaptor;
	/**
	 * Saves, loads and clears history, and runs the paged search that reports back to this
	 * activity as its DataInvokeCallBack.
	 */
	SearchDataInvoker searchDataInvoker;
	/** 为是否是搜索状态 */
	protected boolean isSearchMode = false;
	/** 列表 */
	protected XRefreashListView searchList;

	/** 搜索结果适配器 **/
	protected SearchListItemAdaptor searchlistitemadaptor;
	/**
	 * One-based page number; search() resets it to 1 and onLoadMore() increments it.
	 */
	int pageIndex = 1;
	/**
	 * Page size sent with every search request.
	 */
	final int perPage = 10;
	/** 搜索历史底部view **/
	protected View footerView;
	protected View topBar;
	/**
	 * Keyword of the current search, kept so that onLoadMore() requests further pages of the same
	 * query.
	 */
	protected String searchKeyWords;
	View view_Night_ng;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mTop_backContainer.setVisibility(View.GONE);

		simpleDialog = new SimpleDialog(this);
		simpleDialog.setCancelable(true);

		searchDataInvoker = new SearchDataInvoker(this);
		searchHistoryAdaptor = new SearchHistoryAdaptor(this);
		searchlistitemadaptor = new SearchListItemAdaptor(this);

		footerView = LayoutInflater.from(this).inflate(R.layout.search_history_footer, null);
		view_Night_ng = findViewById(R.id.view_Night_ng);
		root_container = (LinearLayout) findViewById(R.id.root_container);
		// Clearing history hides the footer, clears stored history, reloads it, then empties the
		// adapter's list so the rows already shown disappear.
		footerView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (NoDoubleClickUtils.isDoubleClick())
					return;
				footerView.setVisibility(View.GONE);
				searchDataInvoker.clearSearchHistory();
				initSeachHistory();
				if (searchHistoryAdaptor.getListContentData() != null)
					searchHistoryAdaptor.getListContentData().clear();
				searchHistoryAdaptor.notifyDataSetChanged();
			}
		});
		searchText = (EditTextWithDel) Utility
				.findViewById(mRootView, R.id.searchText);
		cancel = (TextView) Utility.findViewById(mRootView, R.id.cancel);
		topBar = Utility.findViewById(mRootView, R.id.topBar);
		searchList = (XRefreashListView) Utility.findViewById(mRootView,
				R.id.searchList);
		// Installs the input filter before any listeners, so blocked characters never reach the
		// text watcher.
		setEditTextInhibitInputSpeChat(searchText);
		searchList.setPullRefreshEnable(false);
		searchList.setPullLoadEnable(false);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// The history footer is part of the list itself, so removeHistoryAdaptor() and
		// initSeachHistory() only toggle its visibility.
		searchList.addFooterView(footerView);
		searchList.setXListViewListener(this);
		searchText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Emptying the box, including with the delete button, leaves search mode and shows
				// the history again.
				if (searchText.getText().length() == 0)
					initSeachHistory();

			}
		});
		searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {

			@Override
			public boolean onEditorAction(TextView v, int actionId,
					KeyEvent event) {
				boolean handled = false;
				// Handles both the keyboard's search action and a hardware Enter key, which
				// searches on its key down only. Empty text returns false, so the event is not
				// consumed.
				if (actionId == EditorInfo.IME_ACTION_SEARCH
						|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
					handled = true;
					if (!TextUtils.isEmpty(searchText.getText())) {
						if (event == null || event.getAction() == KeyEvent.ACTION_DOWN)
							search(searchText.getText().toString());
					} else
						handled = false;
				}
				return handled;
			}
		});
		initSeachHistory();
		searchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Converts the list position into an adapter index, because header rows are
				// counted in the position passed here.
				position -= searchList.getHeaderViewsCount();
				if (isSearchMode) {
					SearchNewsItem searchData = searchlistitemadaptor
							.getItem(position);
					if (searchData != null) {
						searchData.catalogItem.setCatid(""
								+ searchData.articleItem.getCatalogId());
						searchData.catalogItem.setCatname(getResources()
								.getString(R.string.search));
						// Articles of type 4 or 1008611 are opened through the longer overload
						// with the extra arguments 0, true, true, and all other types use the
						// short form.
						if (4 != searchData.articleItem.getType()
								&& 1008611 != searchData.articleItem.getType())
							NewsItemClickUtils.OpenItemNewsHandle(
									SearchActivity.this,
									searchData.articleItem.getType(),
									searchData.articleItem,
									searchData.catalogItem);
						else
							NewsItemClickUtils.OpenItemNewsHandle(
									SearchActivity.this,
									searchData.articleItem.getType(),
									searchData.articleItem,
									searchData.catalogItem, 0, true, true);

					}

				} else {
					// The bounds check ignores taps that fall on the footer, whose position is
					// past the end of the history list.
					if (searchHistoryAdaptor.getListContentData() != null
							&& position < searchHistoryAdaptor
									.getListContentData().size()) {
						String historyKey = searchHistoryAdaptor
								.getListContentData().get(position).getData();
						// Puts the chosen keyword into the box with the cursor at its end before
						// searching, so the box shows what is being searched.
						searchText.setText(historyKey);
						searchText.setSelection(searchText.getText().length());
						search(historyKey);
					}
				}

			}
		});
		updataThem();
	}

	/**
	 * Shows history mode: the history adapter is attached only when there is at least one entry,
	 * and load-more is turned off in both cases.
	 */
	protected void initSeachHistory() {
		isSearchMode = false;
		List<SearchHistoryItem> searchData = searchDataInvoker
				.getSearchHistory();
		searchHistoryAdaptor.setListContentData(searchData);
		if (searchData.size() > 0) {
			searchList.setAdapter(searchHistoryAdaptor);
			footerView.setVisibility(View.VISIBLE);
		} else {
			footerView.setVisibility(View.GONE);
		}
		searchList.setPullLoadEnable(false);
	}

	/**
	 * Every new keyword starts again at page 1, and clearing focus takes the cursor out of the
	 * search box.
	 */
	protected void search(String keyword) {
		pageIndex = 1;
		simpleDialog.show();
		simpleDialog.updateText(R.string.search_tips);
		searchKeyWords = keyword;
		searchDataInvoker.saveSeachData(keyword);
		footerView.setVisibility(View.GONE);
		setSearchedData();
		searchText.clearFocus();
	}

	protected void removeHistoryAdaptor() {
		footerView.setVisibility(View.GONE);
		if (searchHistoryAdaptor.getListContentData() != null)
			searchHistoryAdaptor.getListContentData().clear();
		searchHistoryAdaptor.notifyDataSetChanged();
	}

	protected void setSearchedData() {
		// Setting search mode first makes row taps read from the results adapter while the request
		// is in flight.
		isSearchMode = true;
		removeHistoryAdaptor();
		// Gives the keyword to the results adapter as well as to the request.
		searchlistitemadaptor.searchKeyWords = searchKeyWords;
		searchDataInvoker.search(searchKeyWords, pageIndex, perPage);

	}

	/**
	 * Dismisses the dialog and releases the invoker, and the reference is then nulled.
	 */
	@Override
	public void finish() {
		super.finish();
		simpleDialog.dismiss();
		if (searchDataInvoker != null)
			searchDataInvoker.destory();
		searchDataInvoker = null;
	}

	@Override
	public void changedTheme(int main_bg_color, int key_color) throws Exception {
	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_search;
	}

	@Override
	public void success(SearchMsgReciver result) {
		searchList.stopLoadMore();
		simpleDialog.dismiss();
		// Page 1 replaces the results and re-attaches the results adapter in place of the history
		// adapter, and later pages are appended. For example, if page 1 returns 10 items with more
		// set, load-more is enabled, and page 2 adds its items after them.
		if (pageIndex == 1) {
			searchlistitemadaptor.setListContentData(result.searchNewsItems);
			searchList.setAdapter(searchlistitemadaptor);
		} else {
			searchlistitemadaptor.getListContentData().addAll(
					result.searchNewsItems);
		}
		// An empty total goes through fault(), so the user gets the same no-data toast and
		// load-more is disabled.
		if (searchlistitemadaptor.getListContentData().size() == 0) {
			fault(null);
		} else {
			searchlistitemadaptor.notifyDataSetChanged();
			searchList.setPullLoadEnable(result.more);
		}
	}

	@Override
	public void fault(Object backData) {
		simpleDialog.dismiss();
		ToastUtil.show(this, R.string.search_nodata);
		searchList.setPullLoadEnable(false);
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// Advances the page before requesting it, and setSearchedData() reuses the stored keyword.
		pageIndex++;
		setSearchedData();
	}

	@Override
	protected void renderTitleBarIconColor() {
		super.renderTitleBarIconColor();
		String colorStr = getContent_show_top_color();
		// Color.parseColor throws IllegalArgumentException on a malformed value; the catch leaves
		// the cancel text at its default color.
		if (!TextUtils.isEmpty(colorStr)) {
			try {
				int color = Color.parseColor(colorStr);
				cancel.setTextColor(color);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	protected String getContent_show_top_color() {
		return AppFactoryGlobalConfig.getAppServerConfigInfo(this)
				.getTop_color();
	}

	LinearLayout root_container;

	/**
	 * Returning "" drops the whole inserted chunk if any character in it matches the pattern, and
	 * returning null keeps the input unchanged. For example, pasting "ab#c" inserts nothing, while
	 * "abc" is accepted.
	 */
	public void setEditTextInhibitInputSpeChat(EditTextWithDel editText) {
		InputFilter filter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start,
					int end, Spanned dest, int dstart, int dend) {
				String speChat = "[`~!@#$%^&*()+=|{}\\[\\]<>/~！@#￥%&*|{}【】]";// 要过滤的字符串
				Pattern pattern = Pattern.compile(speChat);
				Matcher matcher = pattern.matcher(source.toString());
				if (matcher.find())
					return "";
				else
					return null;
			}
		};
		// Replaces any filters set on the view earlier with this single filter.
		editText.setFilters(new InputFilter[] { filter });
	}

	@Override
	public void updataThem() {
		super.updataThem();

		// Day mode hides the night overlay view and night mode shows it, with the background color
		// switched to match.
		if (NightModelUtils.isDay) {
			view_Night_ng.setVisibility(View.GONE);
			root_container.setBackgroundColor(NightModeManager
					.getColor(this, NightModeManager.TYPE_DAY_BG));
		} else {
			root_container.setBackgroundColor(NightModeManager
					.getColor(this, NightModeManager.TYPE_NIGHT_BG));
			view_Night_ng.setVisibility(View.VISIBLE);
		}
		// Both adapters are refreshed, so history rows and result rows are redrawn in the new
		// theme whichever one is showing.
		searchHistoryAdaptor.notifyDataSetInvalidated();
		searchHistoryAdaptor.notifyDataSetChanged();

		searchlistitemadaptor.notifyDataSetInvalidated();
		searchlistitemadaptor.notifyDataSetChanged();
	}
}
