/*
 * Base adapter for full-width components that refreshes its list when the day/night theme
 * broadcast arrives. Only the Context-only constructor registers the theme receiver on mContext,
 * and that also sets followsTheme. After that, registering a data set observer registers the
 * receiver again if it was dropped, and unregistering an observer drops it. updataThem invalidates
 * and then notifies a change, so attached lists redraw with the new colors.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.model.adaptor.BaseAdaptor;

import java.util.List;

/**
 * 通栏组件适配器的基类，收到日夜间主题切换广播时刷新列表
 */

public class ComponentBaseAdapter<E> extends BaseAdaptor<E>
{


    // 暂时不实现因为通栏必须自己实现
    @Override public View getView(int position, View convertView, ViewGroup parent)
    {
        return null;
    }

    /**
     * Only the Context-only constructor registers the theme receiver. Adapters built with this one
     * or the list one never refresh on a theme change. A list that lets the adapter go (it leaves
     * the window) unregisters the receiver, and a list that takes it again registers it again.
     */
    public ComponentBaseAdapter()
    {
        super();

    }

    public ComponentBaseAdapter(Context context)
    {
        super(context);
        regisBrodCast();

    }


    public ComponentBaseAdapter(Context context, List<E> listContentData)
    {
        super(context, listContentData);
    }

    @Override public int getCount()
    {
        return super.getCount();
    }

    @Override public E getItem(int position)
    {
        return super.getItem(position);
    }

    @Override public long getItemId(int position)
    {
        return super.getItemId(position);
    }

    @Override public List<E> getListContentData()
    {
        return super.getListContentData();
    }

    @Override public void setListContentData(List<E> listContentData)
    {
        super.setListContentData(listContentData);
    }

    @Override public void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
        // followsTheme stays false for adapters made by the other constructors, so they never
        // register here. registered stops the same receiver from being registered twice when
        // several observers attach.
        if (followsTheme && !registered)
        {
            regisBrodCast();
        }
    }

    @Override public void unregisterDataSetObserver(DataSetObserver observer)
    {
        super.unregisterDataSetObserver(observer);
        if (registered)
        {
            // The flag is cleared, so a later unregister call does not try to remove the receiver
            // again.
            mContext.unregisterReceiver(myReceiver);
            registered = false;
        }
    }

    // 主题切换
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            updataThem();

        }
    };

    private boolean registered;
    private boolean followsTheme;

    /**
     * 主题切换时刷新列表，子类可重写
     */
    public void updataThem()
    {
        // Subclasses that override this without calling super lose the list refresh on a theme
        // change.
        notifyDataSetInvalidated();
        notifyDataSetChanged();
    }

    /**
     * 主题切换广播
     */
    private void regisBrodCast()
    {
        IntentFilter filt_update = new IntentFilter();
        filt_update.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
        mContext.registerReceiver(myReceiver, filt_update);
        // followsTheme is set only here, and it stays true after unregistering, so a later
        // observer can bring the receiver back.
        registered = followsTheme = true;

    }
}
