/*
 * The code button checks the number, disables itself, starts a 60-second countdown and asks for an
 * SMS code. A failed request stops the countdown early and re-enables the button. Submit sends the
 * number and code to api/user/mobile; on success, done sets RESULT_OK before the base class closes
 * the screen. finish cancels the timer and releases the captcha invoker.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.utils.GetMobileCaptchaDataInvoker;
import com.ixnevex.appfactory.utils.UserDataInvoker;
import com.ixnevex.assembly.util.Utility;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/**
 * Moves the signed-in account to a new phone number, proven by an SMS code (type "3"); answers
 * RESULT_OK, on which the profile signs out and asks for a new sign-in.
 */
public class ModifyPhoneActivity extends ProfileEditActivity {
    EditText phoneNum, validatenum;
    Button getInvalidataNum;
    /**
     * Runs for 60 s with a tick each second. With 42000 ms left, the button reads "42" followed by
     * the reget text; at the end, onFinish restores the button.
     */
    CountDownTimer countDownTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getInvalidataNum.setText((millisUntilFinished / 1000) + getString(R.string.reget));
        }

        @Override
        public void onFinish() {
            stopCountDown();
        }
    };
    /**
     * A reply with state false stops the countdown and shows the server's error, or the generic
     * failure text when it gives none.
     */
    GetMobileCaptchaDataInvoker captchaInvoker = new GetMobileCaptchaDataInvoker(new DataInvokeCallBack<BaseMessageReciver>() {
        @Override
        public void success(BaseMessageReciver result) {
            if (result.state) {
                ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_success);
            } else {
                stopCountDown();
                Utility.showToast(ModifyPhoneActivity.this,
                        UserDataInvoker.error(result, getString(R.string.getinvalidatanum_failed)));
            }
        }

        @Override
        public void fault(Object data) {
            stopCountDown();
            ToastUtil.show(ModifyPhoneActivity.this, R.string.getinvalidatanum_failed);
        }
    });

    /**
     * Cancels the timer and puts the button back to its enabled "get code" state, so the user can
     * ask again at once.
     */
    void stopCountDown() {
        countDownTimer.cancel();
        getInvalidataNum.setText(R.string.getvalidatenum);
        getInvalidataNum.setEnabled(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_modify_phone);
        phoneNum = (EditText) findViewById(R.id.phoneNum);
        validatenum = (EditText) findViewById(R.id.validatenum);
        getInvalidataNum = (Button) findViewById(R.id.getInvalidataNum);
        getInvalidataNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The number is checked before the button is disabled, so a bad number leaves the
                // button usable.
                if (!Utility.isMobileNO(phoneNum.getText().toString())) {
                    ToastUtil.show(ModifyPhoneActivity.this, R.string.uninvalidata_phonenumber);
                    return;
                }
                // The button is disabled and the countdown started before the request goes out,
                // which blocks repeat taps while the request is in flight.
                getInvalidataNum.setEnabled(false);
                countDownTimer.start();
                captchaInvoker.getMobileCaptcha(phoneNum.getText().toString(), "3");
            }
        });
        findViewById(R.id.submitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestParams params = new RequestParamsX();
                // Submit does not recheck the number or the code locally; the server decides.
                params.put("mobile", phoneNum.getText().toString());
                params.put("captcha", validatenum.getText().toString());
                submit("api/user/mobile", params);
            }
        });
    }

    @Override
    protected void done() {
        // The result must be set before super.done calls finish, or the caller would not receive
        // RESULT_OK.
        setResult(RESULT_OK);
        super.done();
    }

    @Override
    public void finish() {
        super.finish();
        // Stops any running countdown so no tick updates the button after the screen has closed.
        countDownTimer.cancel();
        captchaInvoker.destory();
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_modify_phone;
    }
}
