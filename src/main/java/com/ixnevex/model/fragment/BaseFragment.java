/*
 * Base fragment that inflates the layout named by getLayoutResID, colours its root by the
 * day/night flag and then calls initArgs, initView and initOther in that order. A receiver
 * registered with the host activity in onCreate and unregistered in onDestroy recolours the root
 * on each day/night broadcast. Arguments and saved state are merged into createBundle, which
 * getFragmentArguments prefers over the plain arguments. startActivityForResult is issued from the
 * topmost ancestor fragment.
 */
package com.ixnevex.model.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.model.FragmentTag;

public abstract class BaseFragment extends Fragment {
    /**
     * Full class name, so each subclass logs under its own name.
     */
    protected final String TAG = getClass().getName();
    protected ViewGroup mRootView;
    protected Bundle createBundle;
    /**
     * False from onCreate until it is set true at the end of onDestroy.
     */
    boolean isDispose = false;
    /**
     * Saved under the key "FGTag" in onSaveInstanceState.
     */
    public final FragmentTag FGTag = new FragmentTag();

    public BaseFragment() {
        Log.d(TAG, this + "newInstance");
    }

    public boolean isDispose() {
        return isDispose;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        isDispose = false;
        super.onCreate(savedInstanceState);
        regisBrodCast();

    }


    /**
     * createBundle, filled in onCreateView, wins. Before that, or when it stayed null, the plain
     * arguments are returned, which may themselves be null.
     */
    public Bundle getFragmentArguments() {
        Bundle bundle = getArguments();
        if (createBundle != null) {
            bundle = createBundle;
        }
        return bundle;
    }


    private BroadcastReceiver themeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Broadcasts reaching a detached fragment are ignored; any failure while recolouring
            // is printed and saved through FileUtil rather than thrown on.
            if (getActivity() != null) {
                try {
                    updataThem();
                } catch (Exception e) {
                    e.printStackTrace();
                    FileUtil.saveCrashInfo2FileDaemon(e);
                }
            }
        }
    };

    /**
     * The root colour follows NightModelUtils.isDay; nothing happens before onCreateView or after
     * onDestroyView, when mRootView is null.
     */
    public void updataThem() {
        if (NightModelUtils.isDay) {
            if (mRootView != null) {
                mRootView.setBackgroundColor(NightModeManager.getColor(
                        getActivity(), NightModeManager.TYPE_DAY_BG));
            }

        } else {
            if (mRootView != null) {
                mRootView.setBackgroundColor(NightModeManager.getColor(
                        getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
        }

    }

    private void regisBrodCast() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(NightModelUtils.ACTION_CHANGE_DAY_NIGHT_THEM);
        // Registered on the activity, so onCreate needs the fragment to be attached; onDestroy
        // unregisters it from the same activity.
        getActivity().registerReceiver(themeReceiver, filter);
    }

    /***
     * 获取当前的布局ID
     *
     * @return 当前界面的布局ID
     */
    public abstract int getLayoutResID();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A recreated fragment merges its arguments with the saved state; a fresh one takes its
        // arguments as they are, and createBundle is left unchanged when there are none.
        if (savedInstanceState != null) {
            createBundle = restoredBundle(savedInstanceState);
        } else {
            if (getArguments() != null) {
                createBundle = getArguments();
            }
        }

        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        // White until the day/night choice below replaces it.
        mRootView.setBackgroundColor(Color.WHITE);
        if (NightModelUtils.isDay) {
            if (mRootView != null) {
                mRootView.setBackgroundColor(NightModeManager.getColor(
                        getActivity(), NightModeManager.TYPE_DAY_BG));
            }
        } else {
            if (mRootView != null) {
                mRootView.setBackgroundColor(NightModeManager.getColor(
                        getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
        }
        // Subclasses see createBundle and mRootView already set when these hooks run.
        initArgs();
        initView();
        initOther();
        return mRootView;
    }

    protected void initArgs() {

    }

    /**
     * The fragment's arguments with its saved state laid over them: a recreated fragment keeps
     * what it was given, and what it saved wins.
     */
    protected Bundle restoredBundle(Bundle savedInstanceState) {
        Bundle bundle = new Bundle();
        if (getArguments() != null) {
            bundle.putAll(getArguments());
        }
        bundle.putAll(savedInstanceState);
        return bundle;
    }


    protected void initOther() {

    }


    /**
     * findbyid
     */
    @SuppressWarnings("unchecked")
    protected <T extends View> T findViewById(int id) {
        // Null before onCreateView and after onDestroyView; the cast is unchecked, so a wrong type
        // fails where the caller assigns the result.
        if (mRootView == null) return null;
        return (T) Utility.findViewById(mRootView, id);
    }

    protected int getThemeColor() {

        return AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor();
    }

    public Fragment getRootFragment() {
        Fragment parentFragment;

        // Walks up the parent chain to the topmost fragment. Example: C inside B inside A returns
        // A; a fragment with no parent returns itself.
        Fragment roorFragment = this;
        if ((parentFragment = getParentFragment()) != null) {
            while (parentFragment != null) {
                if (parentFragment.getParentFragment() != null) {
                    parentFragment = parentFragment.getParentFragment();
                    continue;
                }

                roorFragment = parentFragment;
                break;
            }
        }
        return roorFragment;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // Nested fragments hand the request to the root fragment, so the activity is started from
        // that root rather than from this child.
        if (getRootFragment() != this) {
            getRootFragment().startActivityForResult(intent, requestCode);
        } else {
            super.startActivityForResult(intent, requestCode);
        }
    }

    /***
     * 初始化相关元素
     */
    public abstract void initView();

    @Override
    public void onDestroyView() {
        // Clearing the children and detaching the root from its parent lets the next onCreateView
        // inflate a fresh root; the null marks that no view exists.
        if (mRootView != null) {
            mRootView.removeAllViews();
            if (mRootView.getParent() != null) {
                ((ViewGroup) mRootView.getParent()).removeView(mRootView);
            }
            mRootView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable("FGTag", FGTag);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {

        if (getActivity() != null) {
            // Skipped when the fragment is already detached, since the receiver was registered on
            // the activity.
            getActivity().unregisterReceiver(themeReceiver);
        }

        super.onDestroy();
        // Set after super.onDestroy, so isDispose turns true only once destruction has run.
        isDispose = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Relies on mRootView being set, which holds between onCreateView and onDestroyView.
        mRootView.requestLayout();
        mRootView.postInvalidate();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
