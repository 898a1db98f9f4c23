/*
 * Sizes a GridView to its full content height for use inside scrolling parents, and recolors it
 * when a day/night theme broadcast arrives. The receiver is registered on attach and unregistered
 * on detach, so theme updates reach it only while attached. updataTheme picks a color from the
 * static NightModelUtils.isDay flag, then has the adapter redraw its items. getAllRowHeight sums
 * the heights of the current child rows.
 */
package com.ixnevex.assembly.widget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;

public class EmbedGridView extends GridView{
	/**
	 * Set while the receiver is registered, from onAttachedToWindow until onDetachedFromWindow. The
	 * flag stops a second registration.
	 */
	boolean resigtBroad =false;
	Context mContext;
	public EmbedGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext=context;
	}

	public EmbedGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext=context;
	}

	public EmbedGridView(Context context) {
		super(context);
		mContext=context;
	}
	
	// Measure with an unbounded height so the grid shows all items inside a scrolling parent
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    // A MeasureSpec keeps its mode in the top two bits, so MAX_VALUE >> 2 is the largest size
	    // it can carry. With AT_MOST, the grid may grow to the full height of its rows.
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
			// The Adapter interface does not declare notifyDataSetChanged, so it is called by name
			// with no arguments. This reaches adapters such as BaseAdapter that define it.
			Utility.invokeMethod(adapter, "notifyDataSetChanged",
					new Object[] { }, new Class[]{});
		}
	}
	
	public int getAllRowHeight() {
		int ret = 0;
		//TODO 需要根据gridView实际展现进行计算
		if(getChildCount()==0){
			// With no children laid out, the view's last measured height is used instead.
			ret = getMeasuredHeight();
		}else{
			int  col = getNumColumns();
			// Ceiling division: 7 children in 3 columns give (7 + 2) / 3 = 3 rows.
			int count = (getChildCount() + col - 1) / col;

			int rowsHeight = 0;
			for (int r = 0; r < count; ++r) {
				int rowHeight = 0;
				for (int c = 0; c < col; ++c) {
					int i = r * col + c;
					if (i < getChildCount()) {
						View v = getChildAt(i);
						if(v == null){
							continue;
						}
						// A spec of 0 is UNSPECIFIED with size 0, so the child reports the height
						// it wants. Each row takes the height of its tallest child.
						v.measure(0, 0);
						if (v.getMeasuredHeight() >rowHeight) {
							rowHeight = v.getMeasuredHeight();
						}
					}
				}
				if (rowHeight != 0) {
					rowsHeight += rowHeight;
				}
			}
			// Spacing lies only between rows: 3 rows with 10px spacing add 20px.
			ret = rowsHeight + ((count - 1) * getVerticalSpacing());
		}

		return ret;
	}
	
	@Override
	protected void onDetachedFromWindow() {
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
