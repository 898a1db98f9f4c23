/*
 * Runs a sign-in screen where the user logs in either with a phone number and password or through
 * a social OAuth platform, then stores the returned user record and closes with a result. Typing
 * in either field re-checks whether the submit button is enabled. Submitting calls login(), which
 * sends the credentials through LoginDataInvoker, and LoginDataCallback parses the reply. A social
 * button starts OAuth through SocialLoginControl; getSocialUserInfoComplete then calls
 * SocialloginInvoker, and SoLoginDataCallback handles the reply the same way. After a successful
 * save, the screen either asks InteractDataPresenter for a "login" ambush, whose callbacks finish
 * the activity, or finishes at once. finish() tears down the invokers and social session and
 * broadcasts the stored login state.
 */
package com.ixnevex.appfactory.activity.sign;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.LoginDataInvoker;
import com.ixnevex.appfactory.utils.SocialloginInvoker;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.assembly.widget.TextViewX;
import com.ixnevex.interactsdk.model.Ambush;
import com.ixnevex.interactsdk.model.AmbushDetail;
import com.ixnevex.interactsdk.presenter.InteractDataPresenter;
import com.ixnevex.interactsdk.ui.iview.InteractDataIView;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng_social_sdk_res_lib.SocialLoginControl;
import com.umeng_social_sdk_res_lib.SocialShareInfo;
import com.umeng_social_sdk_res_lib.socialuserinfo.SocialUserInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own text watcher for both fields, its own click listener for the three
 * social buttons, its own social-login listener and its own interact-data view, so all those
 * callbacks land on this one instance.
 */
public class LoginActivity extends BaseBackActivity4NoDetail implements TextWatcher, View.OnClickListener, SocialLoginControl.SocialLoginListener, InteractDataIView {
    protected EditText phoneNum;
    protected EditText password;
    LinearLayout container_Phnoe, container_Password;
    TextViewX tx_PhoneNum, tx_Password;
    protected View socialLoginTitle;
    protected View socialLoginPlatform;
    protected View socialWeiXinLogin;
    protected View socialQQLogin;
    protected View socialSinaLogin;
    protected EffButton submitbtn;
    protected View phoneNumgap;
    protected View pswgap;
    ImageView showPswView;
    TextViewX forgetPsw;
    SimpleDialog progressDialog;
    protected LoginDataInvoker loginDataInvoker;
    private LoginDataCallback loginCallBack;
    protected SocialShareInfo shareInfo = new SocialShareInfo();
    View rootView;
    ScrollView scrollView;
    View scrollContent;
    InteractDataPresenter interactDataPresenter;
    /**
     * Its platform field is set just before each social request, so the success handler knows
     * which tag to store.
     */
    SoLoginDataCallback soLoginDataCallback;
    SocialloginInvoker socialloginInvoker;
    SocialUserInfo socialUserInfo;

    @Override
    public void updataThem() {
        // Day or night colours are chosen from the shared NightModelUtils.isDay flag. This needs
        // scrollView, which is only assigned in onCreate after initView, so it must not run
        // earlier.
        super.updataThem();
        if (NightModelUtils.isDay) {
            scrollView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_DAY_BG));
            phoneNum.setTextColor(getResources().getColor(R.color.black));
            password.setTextColor(getResources().getColor(R.color.black));
            socialLoginTitle.setBackgroundColor(getResources().getColor(R.color.white));
            socialLoginPlatform.setBackgroundColor(getResources().getColor(R.color.white));
            forgetPsw.setTextColor(getResources().getColor(R.color.black));
            tx_PhoneNum.setTextColor(Color.GRAY);
            tx_Password.setTextColor(Color.GRAY);
            container_Phnoe.setBackgroundResource(R.drawable.login_edbiankuang);
            container_Password.setBackgroundResource(R.drawable.login_edbiankuang);
        } else {
            socialLoginTitle.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            scrollView.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            phoneNum.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            password.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            forgetPsw.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_TITLE));
            tx_PhoneNum.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
            tx_Password.setTextColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_COMMENT_LABEL));
            socialLoginPlatform.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            container_Phnoe.setBackgroundResource(R.drawable.login_edbiankuang_night);
            container_Password.setBackgroundResource(R.drawable.login_edbiankuang_night);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The presenter reports back through showInteractData or noInteract, and both of those
        // finish the activity.
        interactDataPresenter = new InteractDataPresenter(this, this);
        soLoginDataCallback = new SoLoginDataCallback();
        socialloginInvoker = new SocialloginInvoker(soLoginDataCallback);
        // scrollView and scrollContent come from mRootView after initView has run, and the focus
        // and click scroll handlers below depend on them.
        scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
        scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);
        View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Only gaining focus scrolls. The scroll is posted 500 ms later and targets
                // content height minus viewport height, so the view lands on the bottom of the
                // content. For example, 1800 content and 1200 viewport gives y = 600. A negative
                // target, when the content fits, is clamped by smoothScrollTo and leaves the view
                // at the top.
                if (hasFocus) {
                    scrollView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());

                        }
                    }, 500);


                }
            }
        };
        phoneNum.setOnFocusChangeListener(focusChangeListener);
        password.setOnFocusChangeListener(focusChangeListener);
        // Focus changes fire only when focus moves, so tapping a field that already has focus
        // would not scroll. This click listener repeats the same delayed scroll for that case.
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                scrollView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());

                    }
                }, 500);

            }
        };
        phoneNum.setOnClickListener(clickListener);
        password.setOnClickListener(clickListener);
        updataThem();
    }

    /**
     * Called from onCreate before the presenter and social invoker exist. It wires every view, the
     * submit flow and the social buttons.
     */
    protected void initView() {
        setTitle(R.string.signin);
        // The listener is removed in finish() and onDestroy(). Without that, SocialLoginControl
        // would keep a reference to this activity after it closes.
        SocialLoginControl.addSocialLoginListener(this);
        progressDialog = new SimpleDialog(this);
        progressDialog.setCancelable(true);
        mMoreText.setVisibility(View.VISIBLE);
        setMoreText(R.string.signup);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        password = (EditText) findViewById(R.id.password);
        container_Phnoe = (LinearLayout) findViewById(R.id.container_Phnoe);
        container_Password = (LinearLayout) findViewById(R.id.container_Password);
        tx_PhoneNum = (TextViewX) findViewById(R.id.tx_PhoneNum);
        tx_Password = (TextViewX) findViewById(R.id.tx_Password);
        showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);
        phoneNumgap = this.findViewById(R.id.phoneNumgap);
        pswgap = this.findViewById(R.id.pswgap);
        forgetPsw = (TextViewX) this.findViewById(R.id.forgetPsw);
        submitbtn = (EffButton) this.findViewById(R.id.submitbtn);
        // The button starts disabled. Only afterTextChanged enables it, once both fields hold
        // valid lengths.
        submitbtn.setEnabled(false);
        // The server-configured main colour tints the two divider gaps and the submit button.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Utility.setViewBackGroundColor(mainColor, phoneNumgap, pswgap);
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.getPaint().setFakeBoldText(true);
        password.addTextChangedListener(new TextWatcherImpl());
        showPswView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The toggle compares the input type exactly with the visible-password variation,
                // so any other value switches to visible. Hiding restores class text combined with
                // the password variation.
                if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                    password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    showPswView.setImageResource(R.drawable.psw_right_icon);
                } else {
                    password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    showPswView.setImageResource(R.drawable.show_psw_eye);
                }
                // Changing the input type can move the caret, so it is put back after the last
                // character.
                password.setSelection(password.getText().length());
            }
        });
        submitbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The empty check comes first, then the format check through Utility.isMobileNO.
                // Each failure shows its own toast, and only a valid pair calls login().
                int phoneLength = phoneNum.getText().length();
                int passwordLength = password.getText().length();
                if (phoneLength > 0 && passwordLength > 0) {
                    if (Utility.isMobileNO(phoneNum.getText().toString())) {
                        login();
                    } else {
                        Utility.showToast(LoginActivity.this, R.string.uninvalidata_phonenumber);
                    }
                } else {
                    Utility.showToast(LoginActivity.this, R.string.uninvalidata_signdata);
                }

            }
        });
        forgetPsw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(LoginActivity.this, FindPswActivity.class);
                startActivity(intent);
            }
        });

        // The callback is kept in a field so finish() can drop it. Every result from
        // loginDataInvoker arrives there.
        loginCallBack = new LoginDataCallback();
        loginDataInvoker = new LoginDataInvoker(loginCallBack);
        // Registering this activity on both fields makes afterTextChanged re-evaluate the button
        // after every edit to either one.
        phoneNum.addTextChangedListener(this);
        password.addTextChangedListener(this);

        socialLoginTitle = findViewById(R.id.socialLoginTitle);
        socialLoginPlatform = findViewById(R.id.socialLoginPlatform);
        // A flag is on only when its string resource equals "1", and any other value counts as
        // off. For example, openSocialLogin "1" with only openQQLogin "1" shows the section with
        // just the QQ button. A master flag of anything else hides the whole section.
        boolean openSocialLogin = "1".equals(getResources().getString(R.string.openSocialLogin));
        boolean openQQLogin = "1".equals(getResources().getString(R.string.openQQLogin));
        boolean openWeiXinLogin = "1".equals(getResources().getString(R.string.openWeiXinLogin));
        boolean openSinaLogin = "1".equals(getResources().getString(R.string.openSinaLogin));
        if (!openSocialLogin || (!openQQLogin && !openSinaLogin && !openWeiXinLogin)) {
            socialLoginTitle.setVisibility(View.GONE);
            socialLoginPlatform.setVisibility(View.GONE);
        } else {
            socialLoginTitle.setVisibility(View.VISIBLE);
            socialLoginPlatform.setVisibility(View.VISIBLE);
            // The social button fields are looked up only in this branch, so they stay null when
            // the section is hidden.
            socialWeiXinLogin = findViewById(R.id.socialWeiXinLogin);
            socialWeiXinLogin.setVisibility(openWeiXinLogin ? View.VISIBLE : View.GONE);
            socialQQLogin = findViewById(R.id.socialQQLogin);
            socialQQLogin.setVisibility(openQQLogin ? View.VISIBLE : View.GONE);
            socialSinaLogin = findViewById(R.id.socialSinaLogin);
            socialSinaLogin.setVisibility(openSinaLogin ? View.VISIBLE : View.GONE);
            socialWeiXinLogin.setOnClickListener(this);
            socialQQLogin.setOnClickListener(this);
            socialSinaLogin.setOnClickListener(this);
        }
    }

    /**
     * Submit stops taking clicks until one of the LoginDataCallback methods turns clicks back on.
     * The progress dialog stays up until a failure path or finish() dismisses it.
     */
    protected void login() {
        submitbtn.setClickable(false);
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        // The same platform_appfactory string is later written into the saved user meta as
        // "platform".
        String loginMark = getResources().getString(R.string.platform_appfactory);
        loginDataInvoker.signIn(phoneNum.getText().toString(), loginMark, password.getText().toString(), this);
    }

    /**
     * finish() is the exit path for every result, so cleanup happens here. The broadcast reads
     * UserInfo after a successful login has saved it, so receivers see the new user. When the
     * screen closes without logging in, it sends whatever getUserInfo returns.
     */
    @Override
    public void finish() {
        super.finish();
        if (loginDataInvoker != null) {
            loginDataInvoker.destory();
        }
        loginCallBack = null;
        progressDialog.dismiss();
        // The social session is deleted and the listener removed, so later social callbacks no
        // longer reach this activity.
        SocialLoginControl.deleteSocialLoginSession(this);
        SocialLoginControl.removeSocialLoginListener(this);
        UserInfo userInfo = UserInfo.getUserInfo(this);
        LoginBrodcast.sendLoginStatusBorad(userInfo, this);

    }

    @Override
    protected void onDestroy() {
        SocialLoginControl.removeSocialLoginListener(this);
        super.onDestroy();
    }
    @Override
    public int getLayoutResID() {
        return R.layout.activity_login;
    }

    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {

    }

    /**
     * Sign-up is opened with request code 1. onActivityResult passes its OK result straight
     * through and closes this screen.
     */
    @Override
    protected void moreClicked() {
        super.moreClicked();
        Intent intent = new Intent();
        intent.setClass(LoginActivity.this, SignUpActivity.class);
        startActivityForResult(intent, 1);
    }

    @Override
    public void showInteractData(AmbushDetail ambushDetail) {
        Utility.showToast(LoginActivity.this, R.string.login_success);
        getIntent().putExtra("ambushData", ambushDetail);
        setResult(RESULT_OK, getIntent());
        finish();
    }

    /**
     * Reached when the presenter finds no interact data for the ambush. The screen finishes with a
     * plain RESULT_OK.
     */
    @Override
    public void noInteract() {
        Utility.showToast(LoginActivity.this, R.string.login_success);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Handles replies to the phone and password login. A successful reply has orginData.data,
     * holding a "meta" user record and an optional "rong_cloud" object. A failed reply carries
     * orginData.error with a "description".
     */
    class LoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {

        @Override
        public void success(BaseMessageReciver result) {
            submitbtn.setClickable(true);
            String faild = getResources().getString(R.string.login_faield);
            JSONObject data = result.orginData.optJSONObject("data");
            // It counts as success only when state is true and "data" exists. A missing "meta" is
            // still treated as a failure below.
            if (result.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                // This runs before the meta null check. When meta is null, putRongYunToken copies
                // nothing.
                putRongYunToken(data, meta);
                if (meta != null) {
                    try {
                        // The platform tag is added before saving, so the stored user records how
                        // it logged in. The social path stores "appfactory_" plus the platform
                        // instead.
                        String platform = getResources().getString(R.string.platform_appfactory);
                        meta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, LoginActivity.this);
                    Utility.showToast(LoginActivity.this, R.string.login_success);
                    // With a "login" ambush configured, finishing is left to the presenter
                    // callbacks. Without one, the activity finishes here with the launching intent
                    // as its result.
                    Ambush ambush = havaAmbush();
                    if (ambush != null) {
                        interactDataPresenter.loadAmbushDetailData(ambush.getId());
                    } else {
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                } else {
                    progressDialog.dismiss();
                    setResult(Activity.RESULT_CANCELED, getIntent());
                    Utility.showToast(LoginActivity.this, faild);
                }

            } else {
                progressDialog.dismiss();
                setResult(Activity.RESULT_CANCELED, getIntent());
                // A failed state with an "error" object shows its description. A missing
                // description falls back to the generic failure text.
                JSONObject error = result.orginData.optJSONObject("error");
                if (error != null) {
                    String des = error.optString("description", faild);
                    Utility.showToast(LoginActivity.this, des);
                } else {
                    progressDialog.dismiss();
                    setResult(Activity.RESULT_CANCELED, getIntent());
                    Utility.showToast(LoginActivity.this, faild);
                }
            }
        }

        @Override
        public void fault(Object data) {
            // The raw failure payload is written to a fixed file name under FileUtil.CACHE.
            // Concatenating with "" turns a null payload into the text "null".
            String failed = FileUtil.CACHE + "normal_login_info_failed.txt";
            FileUtil.saveTextFile(failed, data + "");
            submitbtn.setClickable(true);
            progressDialog.dismiss();
            setResult(Activity.RESULT_CANCELED, getIntent());
            Utility.showToast(LoginActivity.this, R.string.login_faield);
        }
    }

    /**
     * Returns the first configured member ambush whose type equals "login". It returns null when
     * the list is null, empty or has no match. For example, types ["share", "login", "login"]
     * return the second entry.
     */
    protected final Ambush havaAmbush() {
        List<Ambush> ambushList = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMemberAmbush();
        if (ambushList == null || ambushList.size() == 0) {
            return null;
        }
        for (Ambush ambush : ambushList) {
            if ("login".equals(ambush.getType())) {
                return ambush;
            }
        }
        return null;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * The button is enabled only at exactly 11 phone characters and a non-empty password. Ten or
     * twelve characters keep it disabled. The characters themselves are checked later by
     * isMobileNO on submit.
     */
    @Override
    public void afterTextChanged(Editable s) {
        int phoneLength = phoneNum.getText().length();
        int passwordLength = password.getText().length();
        if (phoneLength == 11 && passwordLength > 0) {
            submitbtn.setEnabled(true);
        } else {
            submitbtn.setEnabled(false);
        }
    }

    /**
     * Each button starts OAuth for its platform with this activity as host. The result comes back
     * through the SocialLoginControl listener methods, and getSocialUserInfoComplete is the one
     * that continues the sign-in.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.socialWeiXinLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.WEIXIN, this);
                break;
            case R.id.socialQQLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.QQ, this);
                break;
            case R.id.socialSinaLogin:
                SocialLoginControl.socialdoOauthVerify(SHARE_MEDIA.SINA, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to SocialLoginControl so its OAuth flow can finish. Only
        // request code 1 with RESULT_OK, the sign-up screen, closes this activity and passes the
        // sign-up data on.
        SocialLoginControl.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }

    /**
     * Of the social listener callbacks, only getSocialUserInfoComplete drives the flow. This one,
     * loginError and getSocialuserInfoError do nothing.
     */
    @Override
    public void loginComplete(Map<String, String> data, SHARE_MEDIA platform) {

    }

    @Override
    public void loginError(String error, SHARE_MEDIA platform) {

    }

    /**
     * The tag is set on the callback before the request, so the reply can write it into meta. For
     * example, a platform value "x" becomes "appfactory_x".
     */
    @Override
    public void getSocialUserInfoComplete(SocialUserInfo socialUserInfo) {
        progressDialog.updateText(R.string.islogin_wait);
        progressDialog.show();
        soLoginDataCallback.platform = "appfactory_" + socialUserInfo.getPlatform();
        socialloginInvoker.signUp(socialUserInfo.getHeadURL(), socialUserInfo.getPlatform(), socialUserInfo.getUID(), socialUserInfo.getNickName());
    }

    @Override
    public void getSocialuserInfoError() {

    }

    /**
     * Handles replies to the social sign-up with the same response shape as LoginDataCallback. On
     * failure it only dismisses the dialog and shows a toast, and it never changes the activity
     * result or the submit button.
     */
    class SoLoginDataCallback implements DataInvokeCallBack<BaseMessageReciver> {
        public String platform;

        @Override
        public void success(BaseMessageReciver result) {
            String faild = getResources().getString(R.string.login_faield);
            JSONObject data = result.orginData.optJSONObject("data");
            JSONObject error = result.orginData.optJSONObject("error");
            if (result.state && data != null) {
                JSONObject meta = data.optJSONObject("meta");
                putRongYunToken(data, meta);
                if (meta != null) {
                    try {
                        meta.put("platform", platform);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    UserInfo.saveUserInfo(meta, LoginActivity.this);
                    Ambush ambush = havaAmbush();
                    if (ambush != null) {
                        interactDataPresenter.loadAmbushDetailData(ambush.getId());
                    } else {
                        Utility.showToast(LoginActivity.this, R.string.login_success);
                        setResult(RESULT_OK, getIntent());
                        finish();
                    }
                    // Returning here skips the dismiss at the end, so the dialog stays up until
                    // finish() or the presenter callbacks close the screen.
                    return;
                } else {
                    progressDialog.dismiss();
                    if (error != null) {
                        String des = error.optString("description", faild);
                        Utility.showToast(LoginActivity.this, des);
                        return;
                    } else {
                        progressDialog.dismiss();
                        Utility.showToast(LoginActivity.this, faild);
                    }
                }

            } else {
                // A failed state with no "error" object shows no toast and only dismisses the
                // dialog below.
                if (error != null) {
                    String des = error.optString("description", faild);
                    Utility.showToast(LoginActivity.this, des);
                }
            }
            progressDialog.dismiss();
        }

        @Override
        public void fault(Object data) {
            // As in the password path, the payload is saved to its own fixed cache file name
            // before the generic failure toast.
            progressDialog.dismiss();
            String failed = FileUtil.CACHE + "social_login_info_failed.txt";
            FileUtil.saveTextFile(failed, data + "");

            Utility.showToast(LoginActivity.this, R.string.login_faield);
        }
    }

    /**
     * Copies data.rong_cloud.token into meta as "rongyunToken", so UserInfo.saveUserInfo stores it
     * with the user. Nothing changes when rong_cloud is missing, has no "token" key or meta is
     * null.
     */
    protected void putRongYunToken(JSONObject data, JSONObject meta) {
        JSONObject rongyunJsonobject = data.optJSONObject("rong_cloud");
        if (rongyunJsonobject != null && rongyunJsonobject.has("token")) {
            String rongyunToken = rongyunJsonobject.optString("token");
            if (meta != null) {
                try {
                    meta.put("rongyunToken", rongyunToken);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
