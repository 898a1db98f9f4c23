/*
 * Sizes a ListView to its full content height for use inside scrolling parents, and recolors it
 * when a day/night theme broadcast arrives. The receiver is registered on attach and unregistered
 * on detach, so theme updates reach it only while attached. updataTheme picks a background color
 * from the static NightModelUtils.isDay flag, then has the adapter redraw its items.
 */
package com.ixnevex.assembly.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.ListView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;

public class EmbedListView extends ListView {
	/**
	 * Set while the receiver is registered, from onAttachedToWindow until onDetachedFromWindow. The
	 * flag stops a second registration.
	 */
	boolean resigtBroad =false;
	Context mContext;
	public EmbedListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}

	public EmbedListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public EmbedListView(Context context) {
		super(context);
		mContext=context;
	}
	
	// Measure with an unbounded height so the list shows all items inside a scrolling parent
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
	    // it can hold. With AT_MOST, the list may grow to the height of all its rows.
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
	        MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);
	}

	private BroadcastReceiver myReceiver=new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			updataTheme();
		}
	};
	
	private void regisBrodCast(){
		if (!resigtBroad) {
			resigtBroad = true;
			IntentFilter myIntentFilter=new IntentFilter();
			myIntentFilter.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
			mContext.registerReceiver(myReceiver, myIntentFilter);
		}
		
	}
	
	public void updataTheme(){
		if (NightModelUtils.isDay) {
			setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_DAY_BG));
		}else {
			setBackgroundColor(NightModeManager.getColor(mContext, NightModeManager.TYPE_NIGHT_BG));
		}
		if (getAdapter()!=null) {
			Adapter adapter=getAdapter();
			// This is called by name because the Adapter interface lacks notifyDataSetChanged. It
			// reaches adapters such as BaseAdapter that define it.
			Utility.invokeMethod(adapter, "notifyDataSetChanged",
					new Object[] {}, new Class[]{});
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		// The flag is cleared so that the next attach registers the receiver again.
		mContext.unregisterReceiver(myReceiver);
		resigtBroad=false;
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		regisBrodCast();
	}

}
