package com.ixnevex.appfactory.activity.search;

import android.content.Context;
import android.content.SharedPreferences;

import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.appfactory.model.SearchMsgReciver;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.DataInvoker;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

import org.json.JSONArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the server's articles by keyword, one page at a time, and keeps the searched keywords
 * on the device (newest first, each once).
 */
public class SearchDataInvoker extends DataInvoker<SearchMsgReciver> {
    static final String HISTORY_PREFS = "search_history";
    static final String HISTORY_KEY = "keywords";

    private final Context context;

    public <T extends Context & DataInvokeCallBack<SearchMsgReciver>> SearchDataInvoker(T host) {
        super(host);
        this.context = host.getApplicationContext();
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(HISTORY_PREFS, Context.MODE_PRIVATE);
    }

    private List<String> keywords() {
        List<String> keywords = new ArrayList<String>();
        try {
            JSONArray array = new JSONArray(prefs().getString(HISTORY_KEY, "[]"));
            for (int i = 0; i < array.length(); i++)
                keywords.add(array.getString(i));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return keywords;
    }

    /** A new list each call, newest first; empty when nothing was searched. */
    public List<SearchHistoryItem> getSearchHistory() {
        List<SearchHistoryItem> items = new ArrayList<SearchHistoryItem>();
        for (String keyword : keywords())
            items.add(new SearchHistoryItem(keyword));
        return items;
    }

    /** Puts the keyword first, dropping an earlier copy of it. */
    public void saveSeachData(String keyword) {
        List<String> keywords = keywords();
        keywords.remove(keyword);
        keywords.add(0, keyword);
        prefs().edit().putString(HISTORY_KEY, new JSONArray(keywords).toString()).apply();
    }

    public void clearSearchHistory() {
        prefs().edit().remove(HISTORY_KEY).apply();
    }

    /**
     * Asks for one page (1-based). The answer reaches the callback on the UI thread: success with a
     * state:true reply, fault otherwise.
     */
    public void search(String keyword, int page, int perPage) {
        RequestParams params = new RequestParamsX();
        params.put("keyword", keyword);
        params.put("page", page);
        params.put("perPage", perPage);
        new HTTPClient<SearchMsgReciver>().getNetData(relay(true), DataInvokeUtil.ServerURL + "api/search",
                new SearchMsgReciver(), params);
    }
}
