/*
 * Backs the user-channel grid with a caller's list of ChannelItem and changes that list in place.
 * addItem, exchange and remove change the list and call notifyDataSetChanged, while pageTag,
 * setVisible and setRemove only set flags that getView reads on the next redraw. Removal takes two
 * steps: setRemove records a position, then remove deletes it. Delete taps are not handled here;
 * they go to the listener with the adapter, the row view and the position.
 */
package com.ixnevex.assembly.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.newsmodule.R;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.List;

/**
 * The user channels of the channel editor. In edit mode every channel but the first shows a
 * delete mark, and a tap on it reports OnDeleteListener.onDelete; DragGrid reorders through
 * exchange.
 */
public class DragAdapter extends BaseAdapter {
    /**
     * Public because DragGrid reads it before it allows a drag; getView reads it when each row is
     * built.
     */
    public boolean isEdit = false;
    private final Context context;
    /**
     * The caller's list, kept by reference, so the caller and this adapter see each other's
     * changes.
     */
    private final List<ChannelItem> channelList;
    private boolean isVisible = true;
    /**
     * -1 means no channel is marked; remove() checks the range and then resets it to -1.
     */
    private int removePosition = -1;
    /**
     * -1 matches no row, so no channel takes the main colour until pageTag is called.
     */
    private int currentPage = -1;
    private OnDeleteListener onDeleteListener;

    public interface OnDeleteListener {
        void onDelete(DragAdapter adapter, View view, int position);
    }

    public DragAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.onDeleteListener = onDeleteListener;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows; the other methods expect a list that is not null.
        return channelList == null ? 0 : channelList.size();
    }

    @Override
    public ChannelItem getItem(int position) {
        return channelList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not reused, so the click
        // listener and visibility set below never carry over from another row.
        final View view = LayoutInflater.from(context).inflate(R.layout.item_edit_channel, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        View deleteMark = view.findViewById(R.id.icon_delete);
        text.setText(getItem(position).getName());
        // The current tab's channel takes the server's main colour; every other channel takes the
        // day or night title colour, chosen by NightModelUtils.isDay.
        if (position == currentPage) {
            text.setTextColor(AppFactoryGlobalConfig.getAppServerConfigInfo(context).getMainColor());
        } else {
            text.setTextColor(NightModeManager.getColor(context,
                    NightModelUtils.isDay ? NightModeManager.TYPE_DAY_TITLE : NightModeManager.TYPE_NIGHT_TITLE));
        }
        // The first channel is fixed: it is never marked for deletion.
        boolean deletable = isEdit && position != 0;
        deleteMark.setVisibility(deletable ? View.VISIBLE : View.GONE);
        if (deletable) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onDeleteListener != null) {
                        // position is the index when the row was built; exchange, addItem and
                        // remove call notifyDataSetChanged, so the rows are rebuilt with their new
                        // indices.
                        onDeleteListener.onDelete(DragAdapter.this, view, position);
                    }
                }
            });
        }
        // The last channel stays hidden while it is moved in from the other grid.
        if (!isVisible && position == channelList.size() - 1) {
            view.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public List<ChannelItem> getChannnelLst() {
        return channelList;
    }

    public void addItem(ChannelItem channel) {
        channelList.add(channel);
        notifyDataSetChanged();
    }

    /** Moves the channel at from to to, the ones between shifting by one. */
    public void exchange(int from, int to) {
        // For example, with A,B,C,D, exchange(1,3) removes B to give A,C,D and then inserts it at
        // 3 to give A,C,D,B. An index out of range makes the List throw.
        ChannelItem channel = channelList.remove(from);
        channelList.add(to, channel);
        notifyDataSetChanged();
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        // An unset or out-of-range mark deletes nothing, but the mark is still reset and the grid
        // refreshed.
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }

    /** Marks the channel of the tab now shown. */
    public void pageTag(int currentPage) {
        // No notifyDataSetChanged here, so the colour changes only on the next redraw.
        this.currentPage = currentPage;
    }
}
