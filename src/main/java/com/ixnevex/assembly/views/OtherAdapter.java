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

import java.util.List;

/**
 * The other channels of the channel editor; a tap moves one to the user channels.
 */
public class OtherAdapter extends BaseAdapter {
    private final Context context;
    private final List<ChannelItem> channelList;
    private boolean isVisible = true;
    private int removePosition = -1;

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        this.context = context;
        this.channelList = channelList;
    }

    @Override
    public int getCount() {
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
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_edit_channel, parent, false);
        TextView text = (TextView) view.findViewById(R.id.text_item);
        text.setText(getItem(position).getName());
        text.setTextColor(NightModeManager.getColor(context,
                NightModelUtils.isDay ? NightModeManager.TYPE_DAY_TITLE : NightModeManager.TYPE_NIGHT_TITLE));
        view.findViewById(R.id.icon_delete).setVisibility(View.GONE);
        // The last channel stays hidden while it is moved in from the user grid.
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

    public void setVisible(boolean visible) {
        isVisible = visible;
    }

    public void setRemove(int position) {
        removePosition = position;
        notifyDataSetChanged();
    }

    public void remove() {
        if (removePosition >= 0 && removePosition < channelList.size()) {
            channelList.remove(removePosition);
        }
        removePosition = -1;
        notifyDataSetChanged();
    }
}
