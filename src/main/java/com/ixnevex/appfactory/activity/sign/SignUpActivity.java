/*
 * Drives a registration screen where the user enters a phone number, requests an SMS captcha, then
 * submits phone, captcha, nickname and password. All four fields report to afterTextChanged, which
 * enables the captcha and submit buttons from field lengths and the invokeGetMobileCaptcha flag. A
 * captcha request starts a 60-second CountDown and a GetMobileCaptchaDataInvoker call, whose
 * callback resets the button on failure. Submitting goes through SignUpDataInvoker to
 * SignUpCallBack, which saves the returned meta. It then either loads the register ambush detail
 * through InteractDataPresenter, whose callbacks finish with RESULT_OK, or finishes at once;
 * finish releases the timer, invokers and presenter.
 */
package com.ixnevex.appfactory.activity.sign;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.SignUpDataInvoker;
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
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 注册页面
 */
public class SignUpActivity extends BaseBackActivity4NoDetail implements
		TextWatcher, InteractDataIView {
	protected EditText phoneNum, password, nickName, validatenum;
	/**
	 * One timer, created once, for 60 seconds with one-second ticks. It is started for each
	 * captcha request and cancelled on a captcha failure and in finish.
	 */
	protected CountDown countDownTimer = new CountDown(60000);
	protected EffButton getInvalidataNum, submitbtn;
	/**
	 * True from a captcha request until the countdown ends or the request fails. While it is true,
	 * afterTextChanged keeps the captcha button disabled whatever the phone number is.
	 */
	protected boolean invokeGetMobileCaptcha = false;
	protected View phoneNumgap, pswgap, validataegap, nicknamegap;
	GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;
	GetMobileCaptchaCallBack getMobileCaptchaCallBack;
	SignUpDataInvoker signUpDataInvoker;
	SignUpCallBack signUpCallBack;
	/**
	 * One dialog serves both the captcha request and sign-up. Its text is set with updateText
	 * before each show.
	 */
	SimpleDialog progressDialog;
	ImageView showPswView;

	RelativeLayout container_validatenum, container_nikename, container_password;

	TextViewX valnmHint,nickNameHint,pswHint;

	/**
	 * Finds the containers and hint labels that updataThem recolors. These must be found before
	 * updataThem runs at the end of onCreate.
	 */
	private void initAddView() {
		container_validatenum = (RelativeLayout) findViewById(R.id.container_validatenum);
		container_nikename = (RelativeLayout) findViewById(R.id.container_nikename);
		container_password = (RelativeLayout) findViewById(R.id.container_password);

		valnmHint = (TextViewX) findViewById(R.id.valnmHint);
		nickNameHint = (TextViewX) findViewById(R.id.nickNameHint);
		pswHint = (TextViewX) findViewById(R.id.pswHint);
	}

	ScrollView scrollView;
	View scrollContent;
	@Override
	public void updataThem() {
		super.updataThem();
		if (!NightModelUtils.isDay)
		{
			scrollView.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_BG));
			phoneNum.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
			password.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
			nickName.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
			validatenum.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));

			phoneNum.setHintTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
			password.setHintTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
			nickName.setHintTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
			validatenum.setHintTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));

			valnmHint.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
			nickNameHint.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));
			pswHint.setTextColor(NightModeManager.getColor(this,NightModeManager.TYPE_NIGHT_TITLE));

			phoneNum.setBackgroundResource(R.drawable.login_edbiankuang_night);
			container_validatenum.setBackgroundResource(R.drawable.login_edbiankuang_night);
			container_nikename.setBackgroundResource(R.drawable.login_edbiankuang_night);
			container_password.setBackgroundResource(R.drawable.login_edbiankuang_night);
		}
		else
		{
			scrollView.setBackgroundColor(NightModeManager.getColor(this,NightModeManager.TYPE_DAY_BG));
			phoneNum.setTextColor(getResources().getColor(R.color.black));
			password.setTextColor(getResources().getColor(R.color.black));
			nickName.setTextColor(getResources().getColor(R.color.black));
			validatenum.setTextColor(getResources().getColor(R.color.black));
			valnmHint.setTextColor(getResources().getColor(R.color.light_black_color));
			nickNameHint.setTextColor(getResources().getColor(R.color.light_black_color));
			pswHint.setTextColor(getResources().getColor(R.color.light_black_color));

			phoneNum.setBackgroundResource(R.drawable.login_edbiankuang);
			container_validatenum.setBackgroundResource(R.drawable.login_edbiankuang);
			container_nikename.setBackgroundResource(R.drawable.login_edbiankuang);
			container_password.setBackgroundResource(R.drawable.login_edbiankuang);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		// Order matters. initView finds the fields that initAddView, initCallBack and the
		// listeners below rely on, and scrollView is assigned before updataThem reads it.
		super.onCreate(savedInstanceState);
		initView();
		initAddView();
		initCallBack();
		 scrollView = (ScrollView) Utility.findViewById(mRootView,
				R.id.scrollView);
		 scrollContent = Utility.findViewById(mRootView,
				R.id.scrollContent);
		// When a lower field gains focus, the form scrolls to the bottom after 500 ms. The target
		// is content height minus viewport height, for example 1400 - 900 = 500 pixels, which is
		// fully scrolled down.
		View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					scrollView.postDelayed(new Runnable() {
						public void run() {
							scrollView.smoothScrollTo(0,
									scrollContent.getMeasuredHeight()
											- scrollView.getHeight());
						}
					}, 500);
				}
			}
		};
		nickName.setOnFocusChangeListener(onFocusChangeListener);
		password.setOnFocusChangeListener(onFocusChangeListener);
		validatenum.setOnFocusChangeListener(onFocusChangeListener);
		// Does the same delayed scroll on a tap. This covers a field that already has focus and so
		// gets no focus change.
		View.OnClickListener onClickListener = new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				scrollView.postDelayed(new Runnable() {
					public void run() {
						scrollView.smoothScrollTo(0,
								scrollContent.getMeasuredHeight()
										- scrollView.getHeight());
					}
				}, 500);
			}
		};

		nickName.setOnClickListener(onClickListener);
		password.setOnClickListener(onClickListener);
		validatenum.setOnClickListener(onClickListener);
		updataThem();
	}

	/**
	 * Pairs each invoker with its callback and creates the presenter. submit,
	 * invokeGetInvalidataNum and SignUpCallBack all need these objects to exist.
	 */
	protected void initCallBack() {
		signUpCallBack = new SignUpCallBack();
		signUpDataInvoker = new SignUpDataInvoker(signUpCallBack);

		getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(
				getMobileCaptchaCallBack);
		interactDataPresenter = new InteractDataPresenter(this, this);
	}

	protected void initView() {
		setTitle(R.string.signup);
		progressDialog = new SimpleDialog(this);
		progressDialog.setCancelable(true);
		phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
		password = (EditText) Utility.findViewById(mRootView, R.id.password);
		validatenum = (EditText) Utility.findViewById(mRootView,
				R.id.validatenum);
		nickName = (EditText) Utility.findViewById(mRootView, R.id.nickName);
		// Rejects a whole inserted chunk if any of its characters is not a letter or digit.
		// Returning null keeps the input and returning "" drops it. Pasting "ab c" inserts nothing
		// because of the space, while Chinese characters pass because isLetterOrDigit accepts
		// them.
		nickName.setFilters(new InputFilter[] {new InputFilter(){

			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				boolean lettersOrDigits = true;
				for (int i = start; i < end; ++i)
				{
					if (!(Character.isLetterOrDigit(source.charAt(i))))
					{
						 lettersOrDigits = false;
						break;
					}
				}

				return lettersOrDigits?null:"";
			}

		}});
		showPswView = (ImageView) Utility.findViewById(mRootView,
				R.id.showPswView);

		phoneNumgap = findViewById(R.id.phoneNumgap);
		pswgap = findViewById(R.id.pswgap);

		submitbtn = (EffButton) findViewById(R.id.submitbtn);
		validataegap = Utility.findViewById(mRootView,
				R.id.validataegap);
		getInvalidataNum = (EffButton) Utility.findViewById(mRootView,
				R.id.getInvalidataNum);

		// Both buttons share one drawable instance and are tinted with the main color from the app
		// server config.
		int color =AppFactoryGlobalConfig.getAppServerConfigInfo(this).getMainColor();
		Drawable drawable = getResources().getDrawable(
				R.drawable.submit_text_rectbg_enable);
		submitbtn.normalDrawable = drawable;
		submitbtn.pressDrawable = drawable;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(color, color);
		getInvalidataNum.normalDrawable = drawable;
		getInvalidataNum.pressDrawable = drawable;
		submitbtn.getPaint().setFakeBoldText(true); //设置字体粗体
		getInvalidataNum.updateEffDrawable();
		getInvalidataNum.setTint(color, color);
		
		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Any type other than the visible password is treated as hidden, so the first tap
				// always reveals the password.
				if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);

				} else {
					showPswView.setImageResource(R.drawable.show_psw_eye);
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				}
				// Keeps the cursor at the end of the text after the input type changes.
				password.setSelection(password.getText().length());
			}
		});
		// All four fields share this activity's afterTextChanged, so every edit re-evaluates both
		// buttons.
		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);
		validatenum.addTextChangedListener(this);
		nickName.addTextChangedListener(this);
		getInvalidataNum.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The button is only enabled at 11 characters. This check then decides whether
				// those characters are an accepted mobile number.
				if (Utility.isMobileNO(phoneNum.getText().toString())) {
					invokeGetInvalidataNum();
				} else {
					ToastUtil.show(SignUpActivity.this,
							R.string.uninvalidata_phonenumber);
				}
			}
		});

		submitbtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Uses the same inclusive 8 to 16 range as afterTextChanged. For example, a 7- or
				// 17-character password stops here with a toast.
				if (password.getText().length() < 8
						|| password.getText().length() > 16) {
					ToastUtil.show(SignUpActivity.this,
							R.string.psw_unenough_length);
					return;
				}
				String nikename = nickName.getText().toString(); 
				boolean validNickname = false;
						try {
							// GBK stores ASCII in one byte and CJK ideographs in two, so four
							// bytes means at least four Latin characters or two Chinese ones. For
							// example, "ab" is 2 bytes and rejected, while "abcd" and two Chinese
							// characters are 4 bytes and accepted. The 20 limit counts chars, not
							// bytes. An encoding exception leaves validNickname false, so the name is
							// rejected.
							validNickname = !TextUtils.isEmpty(nikename)
									&& nikename.getBytes("GBK").length >= 4&&nikename.length()<=20;
						} catch (Exception e) {
						}
						
				if (!validNickname) {
					// 昵称长度不符合要求
					ToastUtil.show(SignUpActivity.this,
							R.string.nike_unenough_lenhth);
					return;
				}
				submit();
			}
		});
	}

	protected void submit() {
		// submit stays unclickable until SignUpCallBack answers. The platform string sent here is
		// also the one later written into meta.
		progressDialog.updateText(R.string.isregist_wait);
		progressDialog.show();
		submitbtn.setClickable(false);
		String platform = getResources().getString(R.string.platform_appfactory);
		signUpDataInvoker.signUp(platform, phoneNum.getText().toString(),
				validatenum.getText().toString(), nickName.getText().toString(),
				password.getText().toString(),this);
	}
	InteractDataPresenter interactDataPresenter;
	@Override
	public void showInteractData(AmbushDetail data) {
		ToastUtil.show(this, R.string.regist_success);
		getIntent().putExtra("ambushData", data);
		SignUpActivity.this.setResult(Activity.RESULT_OK, getIntent());
		finish();
	}
	@Override
	public void noInteract() {
		ToastUtil.show(this, R.string.regist_success);
		SignUpActivity.this.setResult(Activity.RESULT_OK);
		finish();
	}
	
	@Override
	public int getLayoutResID() {
		return R.layout.activity_signup;
	}

	@Override
	public void changedTheme(int mainBgColor, int statusbarBgColor) throws Exception {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (phoneNum.getText().length() == 11 && !invokeGetMobileCaptcha) {
			getInvalidataNum.setEnabled(true);
		} else {
			getInvalidataNum.setEnabled(false);
		}
		if (phoneNum.getText().length() > 0
				&& password.getText().length() >= 8
				&& password.getText().length() <= 16
				&& validatenum.getText().length() > 0
				&& nickName.getText().length() > 0) {
			submitbtn.setEnabled(true);
		} else {
			submitbtn.setEnabled(false);
		}
	}

	/**
	 * Returns the first ambush whose type is "register". It returns null when the config list is
	 * null or empty, or has no such entry.
	 */
	protected final Ambush havaAmbush() {
		List<Ambush> ambushs = AppFactoryGlobalConfig.getAppServerConfigInfo(SignUpActivity.this).getMemberAmbush();//配置文档中的埋点配置信息
		if (ambushs == null || ambushs.size() == 0) {
			return null;
		}
		Ambush result = null;
		for (Ambush ambush : ambushs) { // 遍历埋点配置信息
			if ("register".equals(ambush.getType())) { // 如果是注册.返回
				result = ambush;
				break;
			}

		}
		return result;
	}

	/**
	 * Receives the result of SignUpDataInvoker.signUp.
	 */
	class SignUpCallBack implements DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			Log.i("msg", "123456  ====" + result.message);
			submitbtn.setClickable(true);

			// On success the progress dialog stays up until finish() and submit stays enabled. The
			// activity finishes either here or after the ambush detail arrives.
			if (result.state) {
				// If data or meta is missing, nothing is saved, but the fallback below still
				// treats the registration as successful.
				JSONObject data = result.orginData.optJSONObject("data");
				if (data != null) {
					JSONObject meta = data.optJSONObject("meta");
					 // This runs before the meta null check. It writes the token into meta only
					 // when rong_cloud has a "token" key and meta exists.
					 putRongYunToken(data, meta);
					if (meta != null) {
						try {
							String platform = getResources().getString(
									R.string.platform_appfactory);
							meta.put("platform", platform);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						// 存储数据成功
						UserInfo.saveUserInfo(meta, SignUpActivity.this);
						// With no register ambush the activity finishes here. Otherwise finishing
						// waits for showInteractData or noInteract.
						Ambush ambush = havaAmbush();
						if (ambush != null) {
							interactDataPresenter.loadAmbushDetailData(ambush.getId());
						} else {
							ToastUtil.show(SignUpActivity.this, R.string.regist_success);
							SignUpActivity.this.setResult(Activity.RESULT_OK);
							finish();
						}

						// The return skips the fallback below, which would otherwise call
						// loadAmbushDetailData a second time.
						return;
					}
				}
				
				// Reached when data or meta is absent. It makes the same ambush decision as above
				// without saving any user info.
				if (havaAmbush() != null){
					interactDataPresenter.loadAmbushDetailData(havaAmbush().getId());
				}else{
					ToastUtil.show(SignUpActivity.this, R.string.regist_success);
					SignUpActivity.this.setResult(Activity.RESULT_OK);
					SignUpActivity.this.finish();
				}

			} else {
				// On a server-side failure the server's error.description is shown if present,
				// else the generic message; for example, {"error":{"description":"X"}} shows X.
				// Clearing all four fields then runs afterTextChanged, which disables both
				// buttons.
				progressDialog.dismiss();
				JSONObject error = result.orginData.optJSONObject("error");
				String description = getString(R.string.regist_faield);
				if (error != null) {
					description = error.optString("description", description);
				}
				Utility.showToast(SignUpActivity.this, description);
				phoneNum.setText("");
				password.setText("");
				validatenum.setText("");
				nickName.setText("");
			}

		}

		@Override
		public void fault(Object error) {
			com.ixnevex.assembly.util.FileUtil.saveTextFile(
					com.ixnevex.assembly.util.FileUtil.CACHE
							+ "mobile_reg_failed.txt", "" + error);
			progressDialog.dismiss();
			submitbtn.setClickable(true);
			ToastUtil.show(SignUpActivity.this, R.string.regist_faield);
		}
	}

	/**
	 * Copies data.rong_cloud.token into meta as "rongyunToken". A missing rong_cloud object, token
	 * key or meta leaves meta unchanged.
	 */
	protected void putRongYunToken(JSONObject data, JSONObject meta) {
		JSONObject rongYunJson = data.optJSONObject("rong_cloud");
		if (rongYunJson != null && rongYunJson.has("token") && meta != null) {
			String token = rongYunJson.optString("token");
			try {
				meta.put("rongyunToken", token);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		progressDialog.dismiss();
		if (countDownTimer != null)
			countDownTimer.cancel();
		if (signUpDataInvoker != null)
			signUpDataInvoker.destory();
		signUpDataInvoker = null;
		signUpCallBack = null;
		if (getMobileCaptchaDataInvoker != null)
			getMobileCaptchaDataInvoker.destory();
		getMobileCaptchaDataInvoker = null;
		getMobileCaptchaCallBack = null;
		interactDataPresenter.destory();
		interactDataPresenter = null;
	}

	protected void invokeGetInvalidataNum() {
		// The flag is set and the button made unclickable before the request, so a second tap
		// cannot start another. The countdown runs from the tap, not from the server reply.
		invokeGetMobileCaptcha = true;
		getInvalidataNum.setClickable(false);
		countDownTimer.start();
		progressDialog.updateText(R.string.isgetinvalidatanum_wait);
		progressDialog.show();
		getMobileCaptchaDataInvoker.getMobileCaptcha(
				phoneNum.getText().toString(), "1");
	}

	/**
	 * Each tick shows the whole seconds left before the "reget" text. For example, 59999 ms left
	 * gives 59, since integer division truncates.
	 */
	protected class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@SuppressLint("ResourceAsColor")
		@Override
		public void onTick(long millisUntilFinished) {
			int leftTime = (int) (millisUntilFinished / 1000);
			String reget = getResources().getString(R.string.reget);
			getInvalidataNum.setText(leftTime + reget);
			getInvalidataNum.setDrawingCacheBackgroundColor(getResources().getColor(R.color.darkgrey));
		}

		@Override
		public void onFinish() {
			// When the 60 seconds end, the captcha button is restored.
			resetGetInvalidataBtn();
		}

	}

	/**
	 * Restores the label and clears the flag. It enables the button for any non-empty phone
	 * number, while afterTextChanged needs 11 characters; the next edit applies the 11-character
	 * rule again.
	 */
	protected void resetGetInvalidataBtn() {
		getInvalidataNum.setText(R.string.getvalidatenum);
		invokeGetMobileCaptcha = false;
		if (phoneNum.getText().length() > 0) {
			getInvalidataNum.setEnabled(true);
		}
		getInvalidataNum.setClickable(true);
	}

	/**
	 * On a failed state or a fault the countdown is cancelled and the button reset at once, so the
	 * user can ask again. On success the countdown keeps running.
	 */
	class GetMobileCaptchaCallBack implements
			DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			progressDialog.dismiss();
			if (result.state) {
				ToastUtil.show(SignUpActivity.this,
						R.string.getinvalidatanum_success);
			} else {
				JSONObject error = result.orginData.optJSONObject("error");
				String description = getString(R.string.getinvalidatanum_failed);
				if (error != null) {
					description = error.optString("description", description);
				}
				Utility.showToast(SignUpActivity.this, description);
				countDownTimer.cancel();
				resetGetInvalidataBtn();
				Log.d(TAG, result.orginData.toString());
			}

		}

		@Override
		public void fault(Object error) {
			progressDialog.dismiss();
			ToastUtil.show(SignUpActivity.this,
					R.string.getinvalidatanum_failed);
			countDownTimer.cancel();
			resetGetInvalidataBtn();
		}
	}

	/**
	 * Returns true for CJK ideographs, CJK and general punctuation, and half- or full-width forms.
	 * For example, '中' and '，' return true and 'a' returns false.
	 */
	public boolean isChinese(char a) {
		Character.UnicodeBlock ub = Character.UnicodeBlock.of(a);
		return ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
				|| ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
				|| ub == Character.UnicodeBlock.GENERAL_PUNCTUATION
				|| ub == Character.UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
				|| ub == Character.UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS;
	}

}
