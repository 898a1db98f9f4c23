package com.ixnevex.assembly.views;

import android.content.Context;

import java.util.List;

/**
 * The other channels of the channel editor; a tap moves one to the user channels. It is a
 * DragAdapter never put in edit mode and with no current tab, so no channel shows a delete mark
 * or the main colour.
 */
public class OtherAdapter extends DragAdapter {

    public OtherAdapter(Context context, List<ChannelItem> channelList) {
        super(context, channelList);
    }
}
