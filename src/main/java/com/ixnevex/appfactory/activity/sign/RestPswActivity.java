/*
 * The submit button rejects a new password outside 8 to 16 characters. Otherwise it sends the old
 * and new passwords to api/user/password through ProfileEditActivity, which stores the returned
 * user and closes on success.
 */
package com.ixnevex.appfactory.activity.sign;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.util.RequestParamsX;
import com.loopj.android.http.RequestParams;

/** Changes the signed-in user's password: the old one, then a new one of 8 to 16 characters. */
public class RestPswActivity extends ProfileEditActivity {
    EditText oldPassword, password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.sign_modify_psw);
        oldPassword = (EditText) findViewById(R.id.oldPassword);
        password = (EditText) findViewById(R.id.password);
        findViewById(R.id.submitbtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Counts characters of the raw text. For example, 7 or 17 are rejected, while 8
                // and 16 pass. The old password is not checked locally.
                if (password.getText().length() < 8 || password.getText().length() > 16) {
                    ToastUtil.show(RestPswActivity.this, R.string.psw_unenough_length);
                    return;
                }
                RequestParams params = new RequestParamsX();
                params.put("old_password", oldPassword.getText().toString());
                params.put("password", password.getText().toString());
                // The server checks the old password; its error text is shown on failure.
                submit("api/user/password", params);
            }
        });
    }

    @Override
    public int getLayoutResID() {
        return R.layout.activity_rest_psw;
    }
}
