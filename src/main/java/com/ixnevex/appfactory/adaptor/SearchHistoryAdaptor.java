/*
 * Binds each saved search history entry to a row showing its text and a divider, coloured for the
 * current day or night theme. getView inflates a row only when no recycled view is passed, stores
 * the row's original text colours in the text view's tag on first use, and reads the global day
 * flag on every bind, so rows follow a theme change whenever the list redraws.
 */
package com.ixnevex.appfactory.adaptor;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.SearchHistoryItem;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.adaptor.BaseAdaptor;
import com.ixnevex.model.interfaces.InterfaceLayout;

import java.util.List;

public class SearchHistoryAdaptor extends BaseAdaptor<SearchHistoryItem> implements InterfaceLayout {
    public SearchHistoryAdaptor() {
        super();
    }

    public SearchHistoryAdaptor(Context mContext, List<SearchHistoryItem> list) {
        super(mContext, list);
    }

    public SearchHistoryAdaptor(Context mContext) {
        super(mContext);
    }

    @Override
    public int getLayoutResID() {
        return R.layout.adaptor_search_history;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(mContext).inflate(getLayoutResID(), null);

        // These lookups run on every bind because this adaptor keeps no holder, so fresh and
        // recycled rows take the same path.
        TextView historyItem = (TextView) Utility.findViewById(convertView, R.id.historyItem);
        historyItem.setText(getItem(position).getData());

        // Remember the original day-mode text colors so they can be restored later
        if (historyItem.getTag() == null) {
            historyItem.setTag(historyItem.getTextColors());
        }
        View listDivider = Utility.findViewById(convertView, R.id.listDivider);
        // Only the last row hides its divider, so with five entries position 4 hides it and
        // positions 0 to 3 show it. The else branch matters because a recycled view that was once
        // the last row would otherwise keep its divider hidden.
        if (position == getCount() - 1) {
            listDivider.setVisibility(View.GONE);
        } else {
            listDivider.setVisibility(View.VISIBLE);
        }

        // Day mode puts back the cached colours because an earlier night bind on the same recycled
        // view replaced them with a single night colour.
        if (NightModelUtils.isDay) {
            historyItem.setTextColor((ColorStateList) historyItem.getTag());
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_DAY_BG));
        } else {
            historyItem.setTextColor(
                    NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_NIGHT_TITLE));
            convertView
                    .setBackgroundColor(NightModeManager.getColor(convertView.getContext(), NightModeManager.TYPE_NIGHT_BG));
        }

        return convertView;
    }
}
