/*
 * Shows the logged-in user's profile and lets them edit it: nickname, mobile and avatar are
 * reloaded from UserInfo on every resume. Tapping a row opens the password, nickname or phone
 * editor, or an image picker whose result goes to a crop screen. The logout button and a
 * successful phone change both call UserInfo.loginOut, and the phone path also opens
 * LoginActivity. A show-area switch appears only when the server config's is_area is nonzero, and
 * its behaviour depends on whether global coordinates are already known. Every call to finish
 * broadcasts the login status read at that moment.
 */
package com.ixnevex.appfactory.activity.sign;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.baiduloc_androidsdklibs.utils.BaiduLocationUtils;
import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.appfactory.view.Switchview;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.CircularImageViewX;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.broadcast.LoginBrodcast;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

/**
 * initView runs right after super.onCreate and finds every view in the inherited mRootView, so
 * each later method assumes those fields are non-null.
 */
public class UserProfileActivity extends BaseBackActivity4NoDetail implements View.OnClickListener {
    protected View userIconLayout, userNameLayout, emailLayout, phoneNumLayout, modifyPswLayout, showAreaLayout;
    protected TextView userName, email, phoneNum;
    protected EffButton submitbtn;
    protected Switchview showAreaSwitch;
    protected CircularImageViewX userIcon;
    protected View mLine1, mLine2, mLine3, mLine4, userNnameDivider, useModifyPwdDivider;
    protected TextView mTitleIco, mTitleName, mTitlePhone, mTitlePsd, mShowArea;
    LinearLayout userNamePhoneLL;
    /**
     * Request codes compared in onActivityResult: the image picker uses 1 and the phone editor
     * uses 3.
     */
    public static final int CHOOSE_NATIVE_IMAGE = 1;
    public static final int PHOTO_REQUEST_CUT = 2;
    public static final int ModifyMobile = 3;
    /**
     * Built by iniDialog and dismissed by that dialog's own confirm button.
     */
    protected PopupWindow popWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshing on each resume lets changes made in the nickname, phone or crop screens
        // appear on return. When logged out, the views keep their previous text and image.
        if (UserInfo.isLogin(this)) {
            UserInfo userInfo = UserInfo.getUserInfo(this);
            userName.setText(userInfo.getNickname());
            phoneNum.setText(userInfo.getMobile());
            setUserImage();
        }
    }

    protected void setUserImage() {
        //用户头像
        UserInfo userInfo = UserInfo.getUserInfo(this);
        // The view is reset to its default drawable before the avatar address is loaded.
        userIcon.checkFilesuffix = false;
        userIcon.setDefaultRes();
        userIcon.load(userInfo.getAvatar());
    }

    protected void initView() {
        setTitle(R.string.profile_data);
        modifyPswLayout = Utility.findViewById(mRootView, R.id.modifyPswLayout);
        emailLayout = Utility.findViewById(mRootView, R.id.emailLayout);
        phoneNumLayout = Utility.findViewById(mRootView, R.id.phoneNumLayout);
        userNameLayout = Utility.findViewById(mRootView, R.id.userNameLayout);
        userIconLayout = Utility.findViewById(mRootView, R.id.userIconLayout);
        showAreaLayout = Utility.findViewById(mRootView, R.id.showAreaLayout);
        userNameLayout.setOnClickListener(this);
        modifyPswLayout.setOnClickListener(this);
        emailLayout.setOnClickListener(this);
        userIconLayout.setOnClickListener(this);
        phoneNumLayout.setOnClickListener(this);
        // No listener is attached here; setShowArea attaches one depending on location state.
        showAreaSwitch=(Switchview) Utility.findViewById(mRootView, R.id.showArea_switch);

        email = (TextView) Utility.findViewById(mRootView, R.id.email);
        phoneNum = (TextView) Utility.findViewById(mRootView, R.id.phoneNum);
        userName = (TextView) Utility.findViewById(mRootView, R.id.userName);

        mLine1 = Utility.findViewById(mRootView, R.id.user_profile_line1);
        mLine2 = Utility.findViewById(mRootView, R.id.user_profile_line2);
        mLine3 = Utility.findViewById(mRootView, R.id.user_profile_line3);
        mLine4 = Utility.findViewById(mRootView, R.id.user_profile_line4);
        userNamePhoneLL = (LinearLayout) Utility.findViewById(mRootView, R.id.userNamePhoneLL);
        userNnameDivider = Utility.findViewById(mRootView, R.id.userNnameDivider);
        useModifyPwdDivider = Utility.findViewById(mRootView, R.id.useModifyPwdDivider);
        mTitleIco = (TextView) Utility.findViewById(mRootView, R.id.user_ico_title);
        mTitleName = (TextView) Utility.findViewById(mRootView, R.id.user_name_title);
        mTitlePhone = (TextView) Utility.findViewById(mRootView, R.id.user_phone_title);
        mTitlePsd = (TextView) Utility.findViewById(mRootView, R.id.user_psd_title);
        mShowArea=(TextView)Utility.findViewById(mRootView,R.id.user_area_title);

        userIcon = (CircularImageViewX) Utility.findViewById(mRootView, R.id.userIcon);
        // The placeholder is configured before the first setDefaultRes, so later resets in
        // setUserImage show the same image.
        userIcon.defaultBackGroundColor = Color.TRANSPARENT;
        userIcon.defaultRes = R.drawable.new_user_logo_login1;
        userIcon.setDefaultRes();
        submitbtn = (EffButton) Utility.findViewById(mRootView, R.id.submitbtn);

        // One drawable serves as both the normal and pressed image, so the button differs only by
        // the server main colour, which is applied as the tint for both states.
        int mainColor = AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
        Drawable normalDrawable = getResources().getDrawable(R.drawable.submit_text_rectbg_enable);
        submitbtn.normalDrawable = normalDrawable;
        submitbtn.pressDrawable = normalDrawable;
        submitbtn.updateEffDrawable();
        submitbtn.setTint(mainColor, mainColor);
        submitbtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                // Logs out first, so the broadcast sent by the overridden finish carries the
                // post-logout UserInfo.
                UserInfo.loginOut(UserProfileActivity.this);
                finish();
            }
        });
        // Must follow the lookups above because both methods use showAreaLayout and
        // showAreaSwitch; setNightMode also recolours the dividers and titles found earlier.
        setShowArea();
        setNightMode();
    }

    /**
     * @Description: 设置是否展示地区的开关
     */
    protected void setShowArea(){
        // An is_area of 0 hides the whole row, and any other value shows it. Location counts as
        // known only if both strings are non-empty; for example, latitude set with an empty
        // longitude takes the failed path.
        if (AppFactoryGlobalConfig.ServerAppConfigInfo.is_area==0){
            showAreaLayout.setVisibility(View.GONE);
        }else{
            if (!TextUtils.isEmpty(AppFactoryGlobalConfig.longitude)&&!TextUtils.isEmpty(AppFactoryGlobalConfig.latitude)){
                setAreaSwitchWhenLocationSuccess();
            }else{
                setAreaSwitchWhenLocationFailed();
            }
        }
    }

    /**
     * 不切换主题色
     */
    @Override
    public void changedTheme(int main_bgcolor, int statusbar_bgcolor) throws Exception {
    }


    @Override
    public int getLayoutResID() {
        return R.layout.activity_user_profile;
    }

    @Override
    public void onClick(View v) {
        // One Intent is reused for every branch. Only the phone editor is started for a result,
        // because a phone change is the only edit that forces re-login. Views not matched here,
        // such as emailLayout, start nothing.
        Intent intent = new Intent();
        if (modifyPswLayout == v) {
            intent.setClass(this, RestPswActivity.class);
            startActivity(intent);
        } else if (userNameLayout == v) {
            intent.setClass(this, ModifyNickNameActivity.class);
            startActivity(intent);
        } else if (phoneNumLayout == v) {
            intent.setClass(this, ModifyPhoneActivity.class);
            startActivityForResult(intent, ModifyMobile);
        } else if (userIconLayout == v) {
            chooseNativeImage();
        }
    }


    protected void chooseNativeImage() {
        Intent pickImage = new Intent(Intent.ACTION_PICK);
        pickImage.setType("image/*");
        startActivityForResult(Intent.createChooser(pickImage, getResources().getString(R.string.ChoosePhoto)),
                CHOOSE_NATIVE_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker result is not checked by resultCode. A null Intent or null Uri simply returns
        // without opening the crop screen.
        if (requestCode == CHOOSE_NATIVE_IMAGE) {
            if (data == null || data.getData() == null) return;
            gotoCrop(data.getData());
        } else if(requestCode == ModifyMobile) {
            // Any other result from the phone editor leaves the session and this screen unchanged.
            if(resultCode == RESULT_OK) {
                UserInfo.loginOut(this);
                in2login();
                finish();
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
        UserInfo userInfo = UserInfo.getUserInfo(this);
        LoginBrodcast.sendLoginStatusBorad(userInfo, this);
    }

    protected void in2login() {
        // The toast and the login screen come first; the caller finishes this activity afterwards.
        ToastUtil.show(this, R.string.update_userinfo_relogin);
        Intent intent = new Intent();
        intent.setClass(this, LoginActivity.class);
        startActivity(intent);
    }

    protected void gotoCrop(Uri imageUri) {
        Intent intent = new Intent();
        // The Uri travels as the "data" extra, and the crop screen must read it under that key. It
        // is started without a request code, so a new avatar can show here only through the
        // onResume refresh.
        intent.putExtra("data", imageUri);
        intent.setClass(this, CropUserHeadActivity.class);
        startActivity(intent);
    }

    protected void iniDialog() {
        // The notice is built as the first notice string, a space, the app name, a space, and the
        // second notice string.
        View mView=View.inflate(this,R.layout.dialog_layout,null);
        TextView sureButton = mView.findViewById(R.id.sureButton);
        TextView notice = mView.findViewById(R.id.dialog_notice);
        Resources res=getResources();
        notice.setText(res.getString(R.string.dialog_notice_1)+" "+res.getString(R.string.app_name)+" "+ res.getString(R.string.dialog_notice_2));
        sureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popWindow.dismiss();
            }
        });
        // The fourth argument makes the window focusable. Content sizes itself with WRAP_CONTENT,
        // and the transparent background drawable lets the layout's own background show.
        popWindow=new PopupWindow(mView,ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT,true);
        popWindow.setTouchable(true);
        popWindow.setAnimationStyle(R.style.anim_pop_dialog);
        popWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    protected void setNightMode() {
        // Runs only when NightModelUtils.isDay is false; in day mode the layout's own colours
        // stay. It is applied once from initView: dividers get TYPE_NIGHT_DIVIDER and titles get
        // TYPE_NIGHT_TITLE.
        if (!NightModelUtils.isDay){
            userNamePhoneLL.setBackgroundColor(NightModeManager.getColor(this, NightModeManager.TYPE_NIGHT_BG));
            userNamePhoneLL.setDividerDrawable(getResources().getDrawable(R.drawable.night_divider));
            userIconLayout.setBackground(getResources().getDrawable(R.drawable.home_bottom_night_bg));
            showAreaLayout.setBackground(getResources().getDrawable(R.drawable.home_bottom_night_bg));
            userNnameDivider.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            useModifyPwdDivider.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            mLine1.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            mLine2.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            mLine3.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            mLine4.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_DIVIDER));
            mTitleIco.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
            mTitleName.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
            mTitlePhone.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
            mTitlePsd.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
            mShowArea.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
        }
    }



    /**
     * @Description: 获取定位失败后的显示地区开关逻辑
     */
    protected void setAreaSwitchWhenLocationFailed(){
        // The switch starts off whatever the stored preference is, because there are no
        // coordinates to show.
        showAreaSwitch.toggleSwitch(false);
            //未获取到地址
        iniDialog();
        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                // Switching on starts a location request instead of saving a preference; switching
                // off does nothing on this path.
                getLocation();
            }

            @Override
            public void toggleToOff(Switchview switchview) {

            }
        });
    }

    /**
     * @Description: 获取定位成功后的显示地区开关逻辑
     */
    protected void setAreaSwitchWhenLocationSuccess(){
       // A single AppConfig is captured by both callbacks. The switch starts from the stored
       // isShowArea value, and each toggle persists the new value and sets the switch to match.
       final AppConfig appConfig = new AppConfig(this);
       showAreaSwitch.toggleSwitch(appConfig.isShowArea());
        showAreaSwitch.setOnStateChangedListener(new Switchview.OnStateChangedListener() {
            @Override
            public void toggleToOn(Switchview switchview) {
                appConfig.saveShowAreaStatus(true);
                showAreaSwitch.toggleSwitch(true);
            }

            @Override
            public void toggleToOff(Switchview switchview) {
                appConfig.saveShowAreaStatus(false);
                showAreaSwitch.toggleSwitch(false);
            }
        });

    }

    protected void getLocation(){
        // The helper is held in a final local so that both callbacks can dispose it once a result
        // arrives.
        final BaiduLocationUtils baiduLocationUtils = new BaiduLocationUtils();
        baiduLocationUtils.start(this, new BaiduLocationUtils.BaiduLocationListener() {
            @Override
            public void getLocationSuccess(BaiduLocationUtils.BaiduLocationModel baiduLocationModel) {
                baiduLocationUtils.dispose();
                // Storing the coordinates in the global config makes later setShowArea calls take
                // the success path.
                AppFactoryGlobalConfig.locationAddress=baiduLocationModel.address;
                AppFactoryGlobalConfig.latitude=baiduLocationModel.latitude;
                AppFactoryGlobalConfig.longitude=baiduLocationModel.longitude;
                // The preference is saved as true before the success setup reads it, so the switch
                // comes up on.
                new AppConfig(UserProfileActivity.this).saveShowAreaStatus(true);
                setAreaSwitchWhenLocationSuccess();
            }

            @Override
            public void getLocationFailed() {
                baiduLocationUtils.dispose();
                // The switch goes back off and the failed-path listener stays in place, so
                // switching it on again retries the location request.
                showAreaSwitch.toggleSwitch(false);
                Toast.makeText(UserProfileActivity.this, "定位失败！", Toast.LENGTH_LONG).show();
            }
        });
    }
}
