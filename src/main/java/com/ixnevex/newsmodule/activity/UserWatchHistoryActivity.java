/*
 * Lists the user's watch history grouped under day headings in an expandable list, and opens an
 * item when it is tapped. The activity only sets the layout and title. The nested fragment
 * rebuilds the list each time it resumes: it reads stored entries on a background thread, buckets
 * them by formatted day, then hands day titles and per-day items to setData on the UI thread.
 * Groups are kept expanded and tapping a header does nothing.
 */
package com.ixnevex.newsmodule.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.fragment.BaseNavigateFragment;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.watchhistory.DiffrentDateWatchAdaptorX;
import com.ixnevex.newsmodule.model.DiffrentDateWatchData;
import com.ixnevex.newsmodule.model.VideoPlayHistory;
import com.ixnevex.newsmodule.utils.CollectionUtils;
import com.ixnevex.newsmodule.utils.NewsItemClickUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.concurrent.Executors;

public class UserWatchHistoryActivity extends BaseBackActivity4NoDetail {
    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_activity_watchlist;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.mywatch_hostory);
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    public static class UserWatchHistoryFragment extends BaseNavigateFragment {
        ExpandableListView watchHistoryList;
        View emptyTips;
        @Override
        public int getLayoutResID() {
            return R.layout.aappfactory_fragment_watchlist;
        }

        @Override
        public void initView() {
            watchHistoryList = (ExpandableListView) Utility.findViewById(mRootView,R.id.watchHistoryList);
            emptyTips = Utility.findViewById(mRootView,R.id.emptyTips);

            setNightMode();
            watchHistoryList.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                @Override
                public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {

                    // Returning true consumes the header tap, so groups can't be collapsed and
                    // stay as setData expanded them.
                    return true;
                }
            });

        }

        @Override
        public void onResume() {
            super.onResume();

            // Reloading on every resume picks up anything watched since the screen was last shown.
            getWathcHistory();
        }

        protected void getWathcHistory() {
            new AsyncTask<Void, Void, Void>() {
                // These lists belong to the task instance: doInBackground fills them, and
                // onPostExecute reads them once the background work has finished.
                ArrayList<String> parentTitle = new ArrayList<String>();
                LinkedHashMap<String, List<ArticleItem>> childData = new LinkedHashMap<String, List<ArticleItem>>();
                Context context = getActivity();

                @Override
                protected Void doInBackground(Void... params) {
                    List<CollectionUtils.ReadNewsItem> read = CollectionUtils.getReadNewsItems(context);
                    LinkedHashMap<String, ArrayList<ArticleItem>> map = new LinkedHashMap<>();

                    ArticleItem articleItem;
                    VideoPlayHistory videoPlayHistory;
                    for(CollectionUtils.ReadNewsItem item : read) {
                        // Each stored entry holds an article; its extendField carries a serialized
                        // play record with a date and time.
                        articleItem = ArticleItem.parse(item.newsContent);
                        videoPlayHistory = VideoPlayHistory.parse(articleItem.extendField + "");
                        // extendField is replaced by the play time alone, so the adapter sees the
                        // time in place of the raw record.
                        articleItem.extendField = videoPlayHistory.time;
                        String day = DateParse.individualTime2(videoPlayHistory.date,null,context);
                        // The LinkedHashMap keeps days in the order they first appear in the
                        // stored list, so the reverse walk below depends on that order.
                        if(!map.containsKey(day)) {
                            map.put(day, new ArrayList<ArticleItem>());
                        }
                        map.get(day).add(articleItem);
                    }
                    parentTitle.clear();
                    childData.clear();
                    List<Map.Entry<String, ArrayList<ArticleItem>>> days = new ArrayList<>(map.entrySet());
                    // The days and the items within each day both come out reversed relative to
                    // getReadNewsItems. For example, entries A and B on day1 and C on day2 give
                    // the titles [day2, day1] with day2: [C] and day1: [B, A].
                    ListIterator<Map.Entry<String, ArrayList<ArticleItem>>> iter = days.listIterator(days.size());
                    while (iter.hasPrevious()){
                        Map.Entry<String, ArrayList<ArticleItem>> item = iter.previous();
                        String date = item.getKey();
                        DiffrentDateWatchData dateWatchData = new DiffrentDateWatchData();
                        dateWatchData.date = date;
                        dateWatchData.wacthData = item.getValue();
                        Collections.reverse(dateWatchData.wacthData);
                        parentTitle.add(date);
                        childData.put(date,dateWatchData.wacthData);
                    }

                    return null;
                }

                @Override
                protected void onPostExecute(Void result) {
                    setData(parentTitle,childData);
                }
            }.executeOnExecutor(Executors.newCachedThreadPool());
        }

        protected void setData(ArrayList<String> parentTitle, LinkedHashMap<String, List<ArticleItem>> childData) {
            // The task can finish after the fragment has left its activity, and in that case
            // nothing is touched.
            if(getActivity() == null){
                return;
            }
            // With no days at all, only the empty-state view is shown, and no adapter is set.
            if (parentTitle.size() == 0 || childData.size() == 0) {
                emptyTips.setVisibility(View.VISIBLE);
            } else {
                emptyTips.setVisibility(View.GONE);
                final DiffrentDateWatchAdaptorX diffrentDateWatchAdaptorX = new DiffrentDateWatchAdaptorX(parentTitle, childData, getActivity());
                watchHistoryList.setAdapter(diffrentDateWatchAdaptorX);
                // Only days that have items are expanded, which makes the whole history visible
                // without tapping.
                for (int i = 0; i < diffrentDateWatchAdaptorX.getGroupCount(); i++) {
                    if (diffrentDateWatchAdaptorX.getChildrenCount(i) > 0) {
                        watchHistoryList.expandGroup(i);
                    }
                }

                watchHistoryList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
                    @Override
                    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
                        ArticleItem articleItem = diffrentDateWatchAdaptorX.getChild(groupPosition, childPosition);
                        CatalogItem catalogItem = new CatalogItem();
                        // A catalog entry is synthesized from the article's cid, with the history
                        // title as its name, because the opener expects a catalog alongside the
                        // article.
                        catalogItem.setCatid("" + articleItem.getCid());
                        catalogItem.setCatname(getResources().getString(R.string.mywatch_hostory));
                        NewsItemClickUtils.OpenItemNewsHandle(getActivity(), articleItem.getType(), articleItem, catalogItem);
                        return false;
                    }
                });

            }
        }

        /**
         * 夜间模式的控制
         */
        public void setNightMode() {
            // Uses white backgrounds in day mode and the theme's night background otherwise,
            // applied to both the list and the empty-state view.
            if(NightModelUtils.isDay){
                watchHistoryList.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
                emptyTips.setBackgroundColor(getActivity().getResources().getColor(R.color.white));
            }else{
                watchHistoryList.setBackgroundColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_BG));
                emptyTips.setBackgroundColor(NightModeManager.getColor(getContext(), NightModeManager.TYPE_NIGHT_BG));
            }
        }
    }
}
