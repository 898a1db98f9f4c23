/*
 * Lists news search results, each row showing the title with the searched words highlighted, a
 * formatted publish date and, for some article types, a short type label. The caller must set
 * searchKeyWords before the list is drawn, since getView splices it into every title. Rows are
 * recycled through a Holder kept in the row's tag. Both context-taking constructors fill the type
 * label table that getView reads.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.text.Html;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchNewsItem;
import com.ixnevex.assembly.util.DateParse;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

public class SearchListItemAdaptor extends BaseAdaptor<SearchNewsItem> implements InterfaceLayout {
    /**
     * Text the caller searched for; each literal occurrence of it in a title is wrapped in a
     * coloured font tag.
     */
    public String searchKeyWords;
    /**
     * Maps an article type code to the label shown on the row; a code with no entry gets no label.
     */
    SparseArray<String> NewsTypeLable = new SparseArray<String>();

    public SearchListItemAdaptor() {
        super();
    }

    public SearchListItemAdaptor(Context mContext, List<SearchNewsItem> list) {
        super(mContext, list);
        initTypeLabel();
    }

    public SearchListItemAdaptor(Context mContext) {
        super(mContext);
        initTypeLabel();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.adaptor_search_item;
    }

    /**
     * Reads strings through mContext, so it runs only from the constructors that receive a
     * context. Type 5, for example, maps to the video label.
     */
    protected void initTypeLabel() {
        NewsTypeLable.put(2, mContext.getResources().getString(R.string.newstype_label_groupimg));
        NewsTypeLable.put(3, mContext.getResources().getString(R.string.newstype_label_live));
        NewsTypeLable.put(5, mContext.getResources().getString(R.string.newstype_label_video));
        NewsTypeLable.put(8, mContext.getResources().getString(R.string.newstype_label_topic));
        NewsTypeLable.put(11, mContext.getResources().getString(R.string.newstype_label_audiovod));
        NewsTypeLable.put(10, mContext.getResources().getString(R.string.newstype_label_audiolive));
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);
            holder = new Holder(convertView);
            convertView.setTag(holder);
        }
        // Read back from the tag in both cases, so a fresh row and a recycled row follow the same
        // path from here on.
        holder = (Holder) convertView.getTag();
        String title = getItem(position).articleItem.getTitle();
        // Highlight the search keywords in the title with the app's theme color
        String htmlRes =
                "<font color=\"" + AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).getColor() + "\" font-size=\"16px\">" +
                        searchKeyWords + "</font>";
        // String.replace swaps every literal match, so the title "rain and rain" with keyword
        // "rain" gets two font tags, which Html.fromHtml then renders as coloured spans.
        title = title.replace(searchKeyWords, htmlRes);

        // The layout's own colours are stored once per text view, so day mode can restore them
        // after a night bind has set a single colour.
        if (holder.title.getTag() == null) {
            holder.title.setTag(holder.title.getTextColors());
        }
        holder.title.setText(Html.fromHtml(title));
        if (NightModelUtils.isDay) {
            holder.title.setTextColor((ColorStateList) holder.title.getTag());
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_DAY_BG));
        } else {
            holder.title.setTextColor(
                    NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_NIGHT_TITLE));
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_NIGHT_BG));
        }
        String date = getItem(position).articleItem.getPublishdate();
        // An empty date empties the field. A non-empty one is reformatted, for example to
        // 2020-01-31.
        if (!TextUtils.isEmpty(date)) {
            String outDate = DateParse.getDate(0, 0, 0, 0, date, null, "yyyy-MM-dd");
            holder.publishDate.setText(outDate);
        } else {
            holder.publishDate.setText("");
        }


        // SparseArray.get returns null for an unmapped code, which TextUtils.isEmpty treats as
        // empty. Type 1 therefore hides the label, and type 8 shows the topic label.
        String tyleLable = NewsTypeLable.get(getItem(position).articleItem.getType());
        if (TextUtils.isEmpty(tyleLable)) {
            holder.newstype.setVisibility(View.GONE);
        } else {
            holder.newstype.setVisibility(View.VISIBLE);
            holder.newstype.setText(tyleLable);
        }

        // Unlike the history list, every row here shows its divider, the last one included.
        holder.listDivider.setVisibility(View.VISIBLE);
        if (NightModelUtils.isDay) {
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_DAY_BG));
        } else {
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_NIGHT_BG));
        }
        return convertView;
    }

    /**
     * Caches the four child views of one inflated row, so the lookups run once per row rather than
     * once per bind.
     */
    class Holder {
        TextView title;
        TextView publishDate;
        TextView newstype;
        View listDivider;

        Holder(View rootView) {
            title = (TextView) Utility.findViewById(rootView, R.id.title);
            newstype = (TextView) Utility.findViewById(rootView, R.id.newstype);
            publishDate = (TextView) Utility.findViewById(rootView, R.id.publishDate);
            listDivider = Utility.findViewById(rootView, R.id.listDivider);
        }
    }

}
