/*
 * onCreate wires the user-centre panel, registers the sign-in/sign-out and open-panel receivers,
 * and fills the header from the stored user. It then colours the header from the kept config
 * before asking the server for a fresh one. Either answer ends in showHomeTabs, whose guard adds
 * the tab fragment at most once. The ambush flow goes triggerAmbushAction, then the presenter's
 * request, then showInteractData, which opens a dialog; clearLastAction tears both down. onDestroy
 * undoes each registration made in onCreate, so the two lists must be kept in step.
 */
package com.ixnevex.appfactory.activity.home;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.adaptor.UserCenterListAdaptor;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.H5LinkItem;
import com.ixnevex.model.activity.FragmentActivityCustomSystemBar;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.interfaces.IInteractTrigger;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragment;
import com.ixnevex.newsmodule.fragment.newslist.TableCatalogItemsFragmentBase;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;
import com.ixnevex.reslib.interfaces.IUserInfo;
import com.ixnevex.reslib.util.HomePageEntrance;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher: loads the server's app config and hosts the home navigation's catalogs as tabs
 * (TableCatalogItemsFragment, with the kept config when the server is out of reach); the "OpenLeftMenu"
 * broadcast opens the user centre, whose rows open the user's screens. A chosen page's catalog
 * ambush is shown, as the interactive SDK details it, in a popup.
 */
public class HomeActivity extends FragmentActivityCustomSystemBar implements IInteractTrigger,
        LoginBrodcast.UserInfoChanged, InteractDataIView {

    /**
     * The broadcast action that opens the user-centre panel; any sender using this string opens
     * it.
     */
    public static final String ACTION_OPEN_LEFT_MENU = "OpenLeftMenu";

    /** the screens of the user centre's rows, in the order of R.array.usercenter_items */
    static final String[] USER_CENTER_SCREENS = {
            "com.ixnevex.appfactory.activity.collection.MyCollectionActivity",
            "com.ixnevex.appfactory.activity.collection.MyCommentActivity",
            "com.ixnevex.newsmodule.activity.UserWatchHistoryActivity",
            "com.ixnevex.appfactory.activity.setting.SettingHomeActivity",
            "com.ixnevex.appfactory.activity.share.ShareAppActivity"};
    /**
     * Index of MyCommentActivity in USER_CENTER_SCREENS; it must follow that array's order.
     */
    private static final int MY_COMMENTS = 1;
    /**
     * Index of ShareAppActivity in USER_CENTER_SCREENS, the only row that is given extras.
     */
    private static final int SHARE_APP = 4;

    static {
        // Runs once when the class is loaded and records this activity's class name in
        // HomePageEntrance.HomeActivityClasses.
        HomePageEntrance.HomeActivityClasses.add(HomeActivity.class.getName());
    }

    /**
     * The panel's root view; its visibility is the panel's open or closed state, which
     * showUserCenter and onBackPressed rely on.
     */
    private View userCenter;
    private TextView userName;
    private CircularImageViewX userAvatar;
    private final LoginBrodcast loginBrodcast = new LoginBrodcast();
    /** asks for the chosen catalog's ambush */
    private InteractDataPresenter interactDataPresenter;
    /**
     * Kept so that clearLastAction can dismiss the popup.
     */
    private AlertDialog ambushDialog;

    /**
     * Opens the panel on every broadcast that matches the filter registered in onCreate; the
     * intent's contents are not read.
     */
    private final BroadcastReceiver openLeftMenuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showUserCenter(true);
        }
    };

    @Override
    public int getLayoutResID() {
        return R.layout.activity_home;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userCenter = findViewById(R.id.user_center);
        userName = (TextView) findViewById(R.id.user_center_name);
        userAvatar = (CircularImageViewX) findViewById(R.id.user_center_avatar);
        // The header leads to the profile when someone is signed in and to the login screen
        // otherwise, as checked at the moment of the tap.
        findViewById(R.id.user_center_header).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openScreen(UserInfo.isLogin(HomeActivity.this)
                        ? "com.ixnevex.appfactory.activity.sign.UserProfileActivity"
                        : "com.ixnevex.appfactory.activity.sign.LoginActivity");
            }
        });
        // A tap on the panel itself closes it.
        userCenter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUserCenter(false);
            }
        });

        // One row per title in R.array.usercenter_items, each with an empty link. A row's position
        // is used as an index into USER_CENTER_SCREENS, so the two must have the same length and
        // order.
        List<H5LinkItem> rows = new ArrayList<H5LinkItem>();
        for (String title : getResources().getStringArray(R.array.usercenter_items)) {
            rows.add(new H5LinkItem(title, ""));
        }
        ListView list = (ListView) findViewById(R.id.user_center_list);
        list.setAdapter(new UserCenterListAdaptor(this, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openUserCenterRow(position);
            }
        });

        // The callback is set before registering, so any sign-in or sign-out broadcast that
        // arrives reaches showUser through this activity.
        loginBrodcast.userInfoChanged = this;
        IntentFilter loginFilter = new IntentFilter(LoginBrodcast.ACTION_SIGN_IN);
        loginFilter.addAction(LoginBrodcast.ACTION_SIGN_OUT);
        registerReceiver(loginBrodcast, loginFilter);
        // Both receivers registered here are unregistered in onDestroy.
        registerReceiver(openLeftMenuReceiver, new IntentFilter(ACTION_OPEN_LEFT_MENU));

        showUser();
        // Colours the header from the kept config right away, without waiting for the network.
        applyConfig(AppFactoryGlobalConfig.getAppServerConfigInfo(this));
        // On success the fresh config recolours the header and builds the tabs. On fault, the tabs
        // are built from the kept config and the header keeps its earlier colour.
        AppFactoryGlobalConfig.loadAppServerConfigInfo(this, new DataInvokeCallBack<AppServerConfigInfo>() {
            @Override
            public void success(AppServerConfigInfo config) {
                applyConfig(config);
                showHomeTabs(config);
            }

            @Override
            public void fault(Object error) {
                // the kept config (or the defaults) stays in use
                showHomeTabs(AppFactoryGlobalConfig.getAppServerConfigInfo(HomeActivity.this));
            }
        });
    }

    /** Colours the user centre's header in the config's main colour. */
    protected void applyConfig(AppServerConfigInfo config) {
        findViewById(R.id.user_center_header).setBackgroundColor(config.getMainColor());
    }

    /**
     * Shows the home navigation's catalogs as tabs (TableCatalogItemsFragment), unless the home
     * content is there already (e.g. restored) or the config has no catalogs.
     */
    void showHomeTabs(AppServerConfigInfo config) {
        // isFinishing is checked because the config callback can arrive after the activity has
        // started closing.
        if (isFinishing() || config.getCatalogs().isEmpty()
                || getSupportFragmentManager().findFragmentById(R.id.home_content) != null) {
            return;
        }
        TableCatalogItemsFragment fragment = new TableCatalogItemsFragment();
        Bundle args = new Bundle();
        args.putString(TableCatalogItemsFragmentBase.ARG_NAVIGATE_ID, config.getNavigate_id());
        args.putString(TableCatalogItemsFragmentBase.ARG_NAVIGATE_NAME, config.getNavigate_name());
        args.putParcelableArrayList(TableCatalogItemsFragmentBase.ARG_CATALOGS, config.getCatalogs());
        fragment.setArguments(args);
        // Commits synchronously, so the fragment is already added when choosed() is called on it.
        // AllowingStateLoss lets the commit go through even when the network answer arrives after
        // the state has been saved.
        getSupportFragmentManager().beginTransaction().add(R.id.home_content, fragment).commitNowAllowingStateLoss();
        // the first page is the one shown
        fragment.choosed();
    }

    /**
     * Opens the screen for a user-centre row. Only the comments row needs a signed-in user. For
     * example, position 1 without sign-in opens LoginActivity, while position 4 opens
     * ShareAppActivity with the share extras.
     */
    void openUserCenterRow(int position) {
        if (position == MY_COMMENTS && !UserInfo.isLogin(this)) {
            openScreen("com.ixnevex.appfactory.activity.sign.LoginActivity");
            return;
        }
        // The target class is resolved by name only when the activity is started.
        Intent intent = new Intent().setClassName(this, USER_CENTER_SCREENS[position]);
        if (position == SHARE_APP) {
            // Reads the kept config without reloading it, so the share values are the ones last
            // stored.
            AppServerConfigInfo config = AppFactoryGlobalConfig.getAppServerConfigInfo(this);
            intent.putExtra("share_qrcode", config.getShare_qrcode());
            intent.putExtra("share_url", config.getShare_url());
        }
        startActivity(intent);
    }

    private void openScreen(String className) {
        startActivity(new Intent().setClassName(this, className));
    }

    public void showUserCenter(boolean show) {
        // true makes the panel VISIBLE; false makes it GONE.
        userCenter.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * When signed in, shows the stored nickname and avatar; otherwise shows the sign-in prompt and
     * the default picture.
     */
    private void showUser() {
        UserInfo user = UserInfo.getUserInfo(this);
        if (user.isLogin()) {
            userName.setText(user.getNickname());
            userAvatar.load(user.getAvatar());
        } else {
            userName.setText(R.string.usercenter_sign_in);
            userAvatar.setImageResource(R.drawable.usercenter_avatar);
        }
    }

    @Override
    public void userSignIn(IUserInfo userInfo) {
        // Ignores userInfo and rereads the stored user, the same as userSignOut.
        showUser();
    }

    @Override
    public void userSignOut() {
        showUser();
    }

    @Override
    public void onBackPressed() {
        // Back closes an open panel first; only a second press reaches the default back handling.
        if (userCenter.isShown()) {
            showUserCenter(false);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Nulls both fields after tearing them down, so a repeated call does nothing.
     */
    @Override
    public void clearLastAction() {
        if (interactDataPresenter != null) {
            interactDataPresenter.destory();
            interactDataPresenter = null;
        }
        if (ambushDialog != null) {
            ambushDialog.dismiss();
            ambushDialog = null;
        }
    }

    @Override
    public void triggerAmbushAction(Bundle fragmentArgs) {
        // Reads the catalog from the fragment's arguments and asks for the detail of its first
        // ambush only.
        CatalogItem catalog = fragmentArgs.getParcelable("catalog");
        // Keeps the presenter so that clearLastAction can destroy it.
        interactDataPresenter = new InteractDataPresenter(this, this);
        interactDataPresenter.loadAmbushDetailData(catalog.getAmbushArrayList().get(0).getId());
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        // The popup shows only the ambush title. Its close button has no listener, so a tap just
        // dismisses it.
        ambushDialog = new AlertDialog.Builder(this).setTitle(ambushDetail.title)
                .setNegativeButton(R.string.interact_close, null).show();
    }

    /**
     * When there is no interaction, nothing is shown.
     */
    @Override
    public void noInteract() {
    }

    @Override
    protected void onDestroy() {
        // Tears down any pending ambush request and popup before the receivers are removed.
        clearLastAction();
        unregisterReceiver(loginBrodcast);
        unregisterReceiver(openLeftMenuReceiver);
        super.onDestroy();
    }
}
