/*
 * Password-recovery screen where the user enters a phone number, asks for an SMS captcha, then
 * submits a new password together with that captcha. The captcha button checks the number with
 * Utility.isMobileNO, starts a 60-second CountDown and calls GetMobileCaptchaDataInvoker;
 * GetMobileCaptchaCallBack either lets the countdown run or cancels it and restores the button.
 * The submit button checks that the password is 8 to 16 characters, then resetPassword sends the
 * form through FindpswDate, and FindPswDataCallback closes the screen when the reply holds a
 * "data" object. Both requests share one progressDialog, and afterTextChanged enables or disables
 * both buttons after each edit.
 */
package com.ixnevex.appfactory.activity.sign;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.model.TextWatcherImpl;
import com.ixnevex.appfactory.utils.FindpswDate;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.assembly.util.FileUtil;
import com.ixnevex.assembly.util.NightModeManager;
import com.ixnevex.assembly.util.NightModelUtils;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.assembly.views.EffButton;
import com.ixnevex.model.activity.BaseBackActivity4NoDetail;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.view.SimpleDialog;

import org.json.JSONObject;

/**
 * Registers itself as the TextWatcher of all three input fields, so every edit runs
 * afterTextChanged.
 */
public class FindPswActivity extends BaseBackActivity4NoDetail implements TextWatcher {
	protected EditText phoneNum;
	protected EditText password;
	protected EditText validatenum;
	protected View phoneNumgap;
	protected View pswgap;
	protected EffButton submitbtn;
	protected EffButton getInvalidataNum;
	protected View validataegap;
	SimpleDialog progressDialog;
	FindpswDate findpswDate;

	GetMobileCaptchaCallBack getMobileCaptchaCallBack;
	FindPswDataCallback findPswDataCallback;
	GetMobileCaptchaDataInvoker getMobileCaptchaDataInvoker;

	/**
	 * Set to true when a captcha request starts and back to false when the captcha button is
	 * reset.
	 */
	protected boolean invokeGetMobileCaptcha = false;
	/**
	 * One timer instance is reused for every captcha request; it runs for 60,000 ms and ticks once
	 * per second.
	 */
	protected CountDown countDownTimer = new CountDown(60 * 1000);

	TextView tx_validat;
	TextView tx_newPassword;
	ImageView showPswView;

	@Override
	public void updataThem() {
		super.updataThem();
		if (NightModelUtils.isDay) {
			scrollView.setBackgroundColor(getResources().getColor(R.color.white));
			phoneNum.setTextColor(getResources().getColor(R.color.black));
			password.setTextColor(getResources().getColor(R.color.black));
			validatenum.setTextColor(getResources().getColor(R.color.black));

			phoneNum.setHintTextColor(getResources().getColor(R.color.black));
			password.setHintTextColor(getResources().getColor(R.color.black));
			validatenum.setHintTextColor(getResources().getColor(R.color.black));

			tx_validat.setTextColor(getResources().getColor(R.color.light_black_color));
			tx_newPassword.setTextColor(getResources().getColor(R.color.light_black_color));

		} else {
			scrollView.setBackgroundColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_BG));
			phoneNum.setTextColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_TITLE));
			password.setTextColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_TITLE));
			validatenum.setTextColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_TITLE));

			tx_validat.setTextColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_TITLE));
			tx_newPassword.setTextColor(NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_TITLE));


			phoneNum.setHintTextColor( NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
			password.setHintTextColor( NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));
			validatenum.setHintTextColor( NightModeManager.getColor(this,
					NightModeManager.TYPE_NIGHT_COMMENT_CONTNET));

		}
	}


	ScrollView scrollView;
	View scrollContent;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
		scrollView = (ScrollView) Utility.findViewById(mRootView, R.id.scrollView);
		scrollContent = Utility.findViewById(mRootView, R.id.scrollContent);

		// Waits 500 ms, then scrolls to the bottom. The target y is the content's measured height
		// minus the visible height: for example, 1200 − 800 = 400. When the content fits, the
		// value is negative and smoothScrollTo clamps it to the top.
		View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View view, boolean hasFocus) {
				if (hasFocus) {
					final int delayMillis = 500;
					scrollView.postDelayed(new Runnable() {
						@Override
						public void run() {
							scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
						}
					}, delayMillis);
				}
			}
		};

		phoneNum.setOnFocusChangeListener(focusChangeListener);
		password.setOnFocusChangeListener(focusChangeListener);
		validatenum.setOnFocusChangeListener(focusChangeListener);

		// Repeats the scroll on click, because tapping a field that already has focus does not
		// fire onFocusChange.
		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final int delayMillis = 500;
				scrollView.postDelayed(new Runnable() {
					@Override
					public void run() {
						scrollView.smoothScrollTo(0, scrollContent.getMeasuredHeight() - scrollView.getHeight());
					}
				}, delayMillis);
			}
		};
		phoneNum.setOnClickListener(clickListener);
		password.setOnClickListener(clickListener);
		validatenum.setOnClickListener(clickListener);
	}


	protected void initView() {
		setTitle(R.string.findpsw);
		// scrollView must be set here, because updataThem at the end of initView uses it before
		// onCreate looks it up again.
		scrollView = (ScrollView) findViewById(R.id.scrollView);
		getMobileCaptchaCallBack = new GetMobileCaptchaCallBack();
		getMobileCaptchaDataInvoker = new GetMobileCaptchaDataInvoker(getMobileCaptchaCallBack);

		findPswDataCallback = new FindPswDataCallback();
		findpswDate = new FindpswDate(findPswDataCallback);
		progressDialog = new SimpleDialog(FindPswActivity.this);
		progressDialog.setCancelable(true);

		phoneNum = (EditText) Utility.findViewById(mRootView, R.id.phoneNum);
		password = (EditText) Utility.findViewById(mRootView, R.id.password);
		validatenum = (EditText) Utility.findViewById(mRootView, R.id.validatenum);
		showPswView = (ImageView) Utility.findViewById(mRootView, R.id.showPswView);

		phoneNumgap = findViewById(R.id.phoneNumgap);
		pswgap = findViewById(R.id.pswgap);
		tx_validat = (TextView) findViewById(R.id.tx_validat);
		tx_newPassword = (TextView) findViewById(R.id.tx_newPassword);
		submitbtn = (EffButton) findViewById(R.id.submitbtn);
		validataegap = Utility.findViewById(mRootView, R.id.validataegap);

		getInvalidataNum = (EffButton) Utility.findViewById(mRootView,
				R.id.getInvalidataNum);
		// The main color from the server config tints the three gap views and both buttons.
		int cur_main_color = AppFactoryGlobalConfig.getAppServerConfigInfo(
				FindPswActivity.this).getMainColor();
		Utility.setViewBackGroundColor(cur_main_color, phoneNumgap,
				pswgap,  validataegap);
		Drawable drawable = getResources().getDrawable(
				R.drawable.submit_text_rectbg_enable);
		// The same drawable serves as both the normal and the pressed state, so the buttons differ
		// only through setTint.
		submitbtn.normalDrawable =  drawable;
		submitbtn.pressDrawable =  drawable;
		submitbtn.updateEffDrawable();
		submitbtn.setTint(cur_main_color, cur_main_color);

		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The allowed length is 8 to 16 inclusive, the same bounds used in
				// afterTextChanged: 7 characters show the toast, 16 characters go through.
				if (password.getText().length() < 8
						|| password.getText().length() > 16) {
					ToastUtil.show(FindPswActivity.this,
							R.string.psw_unenough_length);
					return;
				} else {
					resetPassword();
				}
			}
		});
		getInvalidataNum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The number's format is checked only when the button is clicked. afterTextChanged
				// checks only that the field is not empty.
				if (Utility.isMobileNO(phoneNum.getText().toString())) {
					invokeGetInvalidataNum();
				} else {
					ToastUtil.show(FindPswActivity.this,
							R.string.uninvalidata_phonenumber);
				}

			}
		});

		getInvalidataNum.normalDrawable =  drawable;
		getInvalidataNum.pressDrawable =  drawable;
		getInvalidataNum.updateEffDrawable();
		getInvalidataNum.setTint(cur_main_color, cur_main_color);

		password.addTextChangedListener(new TextWatcherImpl());
		showPswView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Compares the exact input type. Any value other than the visible-password
				// variation switches to visible; otherwise the field goes back to masked text and
				// the icon changes to match.
				if (password.getInputType() != InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
					password.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					showPswView.setImageResource(R.drawable.psw_right_icon);
				} else {
					password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
					showPswView.setImageResource(R.drawable.show_psw_eye);
				}

				// Puts the cursor back at the end of the text after the input type changes.
				password.setSelection(password.getText().length());
			}
		});

		phoneNum.addTextChangedListener(this);
		password.addTextChangedListener(this);
		validatenum.addTextChangedListener(this);
		phoneNum.requestFocus();

		updataThem();
	}


	class FindPswDataCallback implements
			DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_succ.txt",
					result.orginData + "");
			Log.i("msg", result.message);
			Log.i("msg", "******************");

			progressDialog.dismiss();
			submitbtn.setClickable(true);
			JSONObject dataObj = result.orginData.optJSONObject("data");
			if (dataObj != null) {
				Utility.showToast(FindPswActivity.this, R.string.modify_success);
				// Closes the screen only when the password change succeeded. On failure the user
				// stays on the form to try again.
				finish();
			} else {
				ToastUtil.show(FindPswActivity.this, R.string.modify_faield);
				Log.d(TAG, result.orginData.toString());
			}

		}

		@Override
		public void fault(Object data) {
			// Re-enables submit and dismisses the dialog, as in success, so the user can retry.
			FileUtil.saveTextFile(FileUtil.CACHE + "findpsw_failed.txt", data
					+ "");
			submitbtn.setClickable(true);
			progressDialog.dismiss();
			Utility.showToast(FindPswActivity.this, R.string.modify_faield);
		}

	}

	/**
	 * Shows the dialog and makes submit unclickable until FindPswDataCallback restores it. The
	 * password field's text is passed for two of the arguments.
	 */
	public void resetPassword() {
		progressDialog.updateText(R.string.restpsw_wait);

		progressDialog.show();
		submitbtn.setClickable(false);
		findpswDate.Findpsw(phoneNum.getText().toString(), password.getText()
				.toString(), password.getText().toString(), validatenum
				.getText().toString(), this);

	}

	@Override
	public void changedTheme(int cur_main_color, int statusbar_bgColor)
			throws Exception {

	}

	@Override
	public int getLayoutResID() {
		return R.layout.activity_findpsw;
	}

	@Override
	protected void onDestroy() {
		// Cancels the timer so onTick and onFinish don't update the button after the activity is
		// destroyed.
		countDownTimer.cancel();
		super.onDestroy();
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
		if (phoneNum.getText().length() > 0) {
			getInvalidataNum.setEnabled(true);
		} else {
			getInvalidataNum.setEnabled(false);
		}

		if ((phoneNum.getText().length() > 0)
				&& (password.getText().length() >= 8)
				&& (password.getText().length() <= 16)
				&& (validatenum.getText().length() > 0)) {
			submitbtn.setEnabled(true);
		} else {
			submitbtn.setEnabled(false);
		}
	}

	/**
	 * Makes the button unclickable rather than disabled, so it keeps showing the countdown text.
	 * The timer starts before the request, so the button stays locked while the request is in
	 * flight.
	 */
	protected void invokeGetInvalidataNum() {
		invokeGetMobileCaptcha = true;
		getInvalidataNum.setClickable(false);
		countDownTimer.start();
		progressDialog.updateText(R.string.isgetinvalidatanum_wait);
		progressDialog.show();
		getMobileCaptchaDataInvoker.getMobileCaptcha(phoneNum.getText()
				.toString(), "2");
	}

	/**
	 * Restores the label and clickability. It re-enables the button only if a phone number is
	 * present; otherwise it leaves the enabled state as it was.
	 */
	protected void resetGetInvalidataBtn() {
		getInvalidataNum
				.setText(R.string.getvalidatenum);
		invokeGetMobileCaptcha = false;
		if (phoneNum.getText().length() > 0) {
			getInvalidataNum.setEnabled(true);
		}
		getInvalidataNum.setClickable(true);
	}

	class GetMobileCaptchaCallBack implements
			DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver result) {
			progressDialog.dismiss();
			if (result.state) {
				ToastUtil.show(FindPswActivity.this,
						R.string.getinvalidatanum_success);
			} else {
				ToastUtil
						.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
				countDownTimer.cancel();
				resetGetInvalidataBtn();
				Log.d(TAG, result.orginData.toString());
			}

		}

		@Override
		public void fault(Object data) {
			progressDialog.dismiss();
			ToastUtil.show(FindPswActivity.this, R.string.getinvalidatanum_failed);
			// Cancels the timer before resetting, because a running countdown would otherwise
			// overwrite the restored label on its next tick.
			countDownTimer.cancel();
			resetGetInvalidataBtn();

		}

	}

	/**
	 * The countdown interval is fixed at 1000 ms, and the total length comes from the constructor.
	 */
	protected class CountDown extends CountDownTimer {

		public CountDown(long millisInFuture) {
			super(millisInFuture, 1000);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates the remaining time. For example, 45,800 ms left gives 45,
			// which is shown followed by the reget text.
			int second = (int) (millisUntilFinished / 1000);
			String cur_text = getResources().getString(
					R.string.reget);
			getInvalidataNum.setText(second + cur_text);
		}

		@Override
		public void onFinish() {
			// Unlocks the captcha button when the 60 seconds run out without a cancel.
			resetGetInvalidataBtn();
		}
	}

}
