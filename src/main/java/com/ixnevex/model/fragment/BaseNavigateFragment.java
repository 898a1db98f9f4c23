/*
 * Navigation-tab fragment that replaces BaseFragment's view creation: it inflates the layout and
 * runs initArgs, initView and initOther. When needTitleBar is set, it stacks the view below a
 * TopActionBar inside a new RelativeLayout and returns that container. needTitleBar is written to
 * saved state and read back on recreation. choosed clears the activity's last interaction action
 * and, after 500 ms, triggers an ambush action when the "catalog" argument carries any. updataThem
 * recolours the title bar along with the root.
 */
package com.ixnevex.model.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.interactsdk.utils.InteractTAG;
import com.ixnevex.model.R;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.TopActionBar;

public abstract class BaseNavigateFragment extends BaseFragment implements INaviateState {
    /**
     * Read only when the frame is "3" or "5", where index 0 decides how the title is set.
     */
    public int navigateIndex = 0;
    private TopActionBar mTopActionBar;
    private RelativeLayout mTitileBarContainer;
    private String title;
    private boolean needTitleBar = false;

    /**
     * Saved-state key for needTitleBar.
     */
    final String NeedTitileBar = "NeedTitileBar";

    public void setNeedTitileBar(boolean needTitleBar) {
        this.needTitleBar = needTitleBar;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater,
                                   ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            createBundle = restoredBundle(savedInstanceState);
        } else {
            if (getArguments() != null) {
                createBundle = getArguments();
            }
        }
        // A saved value overrides whatever setNeedTitileBar set, and a missing key gives false.
        if (savedInstanceState != null) {
            needTitleBar = savedInstanceState.getBoolean(NeedTitileBar, false);
        }
        // Unlike BaseFragment.onCreateView, no day/night background is applied to the root here;
        // only updataThem recolours it later.
        mRootView = (ViewGroup) inflater.inflate(getLayoutResID(), null);
        initArgs();
        initView();
        initOther();
        // Without a title bar the inflated root itself is returned.
        if (needTitleBar) {
            mTitileBarContainer = new RelativeLayout(getActivity());
            RelativeLayout.LayoutParams containerlayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            mTitileBarContainer.setLayoutParams(containerlayoutParams);
            mTopActionBar = new TopActionBar(getActivity());
            if (NightModelUtils.isDay) {
                mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
            } else {
                mTopActionBar.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
            mTitileBarContainer.addView(mTopActionBar);

            // The root is added after the bar. Because it was inflated with no parent, the
            // container gives it RelativeLayout params, which the cast below relies on.
            mTitileBarContainer.addView(mRootView);
            // Sends the current user's login status broadcast each time the title bar is built.
            UserInfo info = UserInfo.getUserInfo(getActivity());
            LoginBrodcast.sendLoginStatusBorad(info, getActivity());
            final RelativeLayout.LayoutParams mRootViewlayoutParams = (RelativeLayout.LayoutParams) mRootView.getLayoutParams();
            mRootViewlayoutParams.width = RelativeLayout.LayoutParams.MATCH_PARENT;
            mRootViewlayoutParams.height = RelativeLayout.LayoutParams.MATCH_PARENT;
            // The bar takes id R.id.root_view so the BELOW rule places the content under it.
            mTopActionBar.setId(R.id.root_view);
            mRootViewlayoutParams.addRule(RelativeLayout.BELOW, R.id.root_view);
            mRootView.setLayoutParams(mRootViewlayoutParams);
            // Fragment arguments take priority, giving the app name when "title" is absent or
            // null. Otherwise the activity intent's "title" extra is used, with the app name for a
            // null or empty value.
            if (getFragmentArguments() != null) {

                title = getFragmentArguments().getString("title", getActivity().getString(R.string.app_name));
            } else {
                if (getActivity().getIntent() != null) {

                    title = getActivity().getIntent().getStringExtra("title");
                    if (TextUtils.isEmpty(title)) {
                        title = getActivity().getString(R.string.app_name);
                    }
                }

            }
            String frame=AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getFrame();
            // For frames "3" and "5", only the fragment at navigateIndex 0 tries setTopBarTitile
            // first, and the others always use setTitle. Other frames try setTopBarTitile first
            // and fall back to setTitle when it returns false.
            if("3".equals(frame)||"5".equals(frame)){
                if(navigateIndex==0){
                    if(!mTopActionBar.setTopBarTitile(title)){
                        mTopActionBar.setTitle(title);
                    }
                }else{
                    mTopActionBar.setTitle(title);
                }
            }else{
                if(!mTopActionBar.setTopBarTitile(title)){
                    mTopActionBar.setTitle(title);
                }
            }
            mTopActionBar.setNightMode(NightModelUtils.isDay);
            return mTitileBarContainer;
        }
        return mRootView;
    }

    @Override
    public void onDestroy() {
        // Super runs first and unregisters the theme receiver; only then is the bar torn down and
        // dropped.
        super.onDestroy();
        if (mTopActionBar != null) {
            mTopActionBar.removeAllViews();
            mTopActionBar.destory();
        }
        mTopActionBar = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            // onCreateView reads this back under the same key on recreation.
            outState.putBoolean(NeedTitileBar, needTitleBar);
        }
        super.onSaveInstanceState(outState);
    }


    /**
     * Main-looper handler, so the delayed runnable in choosed runs on the UI thread.
     */
    final protected Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public void choosed() {
        Log.w(TAG, "choosed");
        CatalogItem catalogItem = getFragmentArguments().getParcelable("catalog");

        Log.w(InteractTAG.TAG, "triggerAmbushAction");
        // True only when the "catalog" item exists with a non-empty ambush list.
        final boolean haveAmbush = (catalogItem != null && catalogItem.getAmbushArrayList() != null && catalogItem.getAmbushArrayList().size() > 0);
        if (getActivity() != null) {
            if (getActivity() instanceof IInteractTrigger) {
                IInteractTrigger main = (IInteractTrigger) getActivity();
                main.clearLastAction();
            }
        }

        // After the 500 ms delay the runnable checks the activity again, since the fragment may
        // have been detached meanwhile. It clears the last action a second time before triggering.
        final Runnable runnable = new Runnable() {

            @Override
            public void run() {
                if (getActivity() != null) {
                    if (getActivity() instanceof IInteractTrigger) {
                        IInteractTrigger main = (IInteractTrigger) getActivity();
                        main.clearLastAction();
                        if (haveAmbush) {
                            main.triggerAmbushAction(getFragmentArguments());
                        }
                    }
                }


            }
        };
        handler.postDelayed(runnable, 500);
    }

    @Override
    public void unChosoed() {
        Log.w(TAG, "unChosoed");
    }

    @Override
    public void updataThem() {
        // Super recolours the root. The title bar then gets the main colour by day and the night
        // background otherwise, and setNightMode gets the same isDay flag in both cases.
        super.updataThem();
        if (NightModelUtils.isDay) {
            if (mTopActionBar != null) {
                mTopActionBar.setBackgroundColor(AppFactoryGlobalConfig.getAppServerConfigInfo(getActivity()).getMainColor());
                mTopActionBar.setNightMode(NightModelUtils.isDay);
            }
        } else {
            if (mTopActionBar != null) {
                mTopActionBar.setNightMode(NightModelUtils.isDay);
                mTopActionBar.setBackgroundColor(NightModeManager.getColor(getActivity(), NightModeManager.TYPE_NIGHT_BG));
            }
        }

    }


}
