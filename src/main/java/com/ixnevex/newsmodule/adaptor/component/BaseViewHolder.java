/*
 * Keeps one root view and calls updataThem whenever the day/night theme broadcast arrives, so
 * subclasses can recolor their views by overriding it. The receiver is registered with the root
 * view's Context at construction and again on each attach, and it is unregistered on detach. The
 * registered flag keeps these paths from registering the receiver twice or unregistering one that
 * is not registered. getContext and getThemeColor both read through rootView, so it must stay
 * non-null.
 */
package com.ixnevex.newsmodule.adaptor.component;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * 这个基类只提供一个rootview 的存在
 */
public class BaseViewHolder
{
    public Object otherData;
    // 主题切换
    private BroadcastReceiver myReceiver = new BroadcastReceiver()
    {
        @Override public void onReceive(Context context, Intent intent)
        {
            // With this registerReceiver overload the broadcast is delivered on the main thread,
            // so overrides may touch views directly.
            updataThem();

        }
    };

    /**
     * 子类重写以响应主题切换
     */
    public void updataThem()
    {
    }


    public View rootView;


    private boolean registered;

    /**
     * Registers the day/night receiver on every construction, so rootView must be non-null and
     * already carry a Context. It is unregistered while rootView is off the window.
     */
    public BaseViewHolder(View rootView)
    {
        this.rootView = rootView;
        regisBrodCast();
        rootView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener()
        {
            @Override public void onViewAttachedToWindow(View v)
            {
                regisBrodCast();
            }

            @Override public void onViewDetachedFromWindow(View v)
            {
                if (registered)
                {
                    getContext().unregisterReceiver(myReceiver);
                    registered = false;
                }
            }
        });
    }

    protected Context getContext()
    {
        return rootView.getContext();
    }

    protected int getThemeColor()
    {
        // The main color comes from the server config looked up for this holder's Context.
        return AppFactoryGlobalConfig.getAppServerConfigInfo(getContext()).getMainColor();
    }

    /**
     * 主题切换广播
     */
    private void regisBrodCast()
    {
        // Attach can follow construction without an earlier detach, so this check stops a second
        // registration of the same receiver.
        if (registered)
        {
            return;
        }
        IntentFilter filt_update = new IntentFilter();
        filt_update.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
        getContext().registerReceiver(myReceiver, filt_update);
        registered = true;

    }
}
