/*
 * Tests the registration screen against a fresh content server: a full sign-up with the code the
 * server records in UserApi.INBOX, a refused code, a number that is already registered, the
 * sixty-second countdown on the code button, the form's local checks, and a register answer that
 * carries only a token. The getCode and submit helpers fill the fields and click the matching
 * button; only getCode waits, on the success toast, while callers of submit wait on whatever
 * outcome they expect.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.user.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import contentserver.ContentServer;
import contentserver.UserApi;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class SignUpActivityTest {
    private ContentServer server;
    private SignUpActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(SignUpActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void set(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Asks for a code and waits for the screen to hear that it was sent. */
    private void getCode(String phone) throws Exception {
        set(R.id.phoneNum, phone);
        activity.findViewById(R.id.getInvalidataNum).performClick();
        final String sent = activity.getString(R.string.getinvalidatanum_success);
        // Waiting for the success toast means the code is in the inbox and the countdown has begun
        // before the caller goes on.
        TestServer.idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
    }

    private void submit(String code, String nickname, String password) {
        set(R.id.validatenum, code);
        set(R.id.nickName, nickname);
        set(R.id.password, password);
        activity.findViewById(R.id.submitbtn).performClick();
    }

    @Test
    public void signsUpWithTheTextedCode() throws Exception {
        getCode("13900000009");
        submit(UserApi.INBOX.get("13900000009"), "reader9", "password9");
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserInfo.isLogin(activity));
        // The saved mobile shows the new account became the signed-in user straight after
        // registering.
        assertEquals("13900000009", UserInfo.getUserInfo(activity).getMobile());
    }

    @Test
    public void wrongCodeIsRefusedAndTheFormCleared() throws Exception {
        set(R.id.phoneNum, "13900000008");
        // No code was requested for this number, so 123456 is refused by the server; the screen
        // then empties the code field but stays open.
        submit("123456", "reader8", "password8");
        TestServer.idleUntil(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertEquals("", ((EditText) activity.findViewById(R.id.validatenum)).getText().toString());
    }

    @Test
    public void takenNumberGetsNoCode() throws Exception {
        set(R.id.phoneNum, "13800000001");
        activity.findViewById(R.id.getInvalidataNum).performClick();
        // 13800000001 is the seeded user, so the server sends no code and the button keeps its
        // initial label, showing that no countdown started.
        TestServer.idleUntil(() -> "该手机号已注册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(activity.getString(R.string.getvalidatenum),
                ((TextView) activity.findViewById(R.id.getInvalidataNum)).getText().toString());
    }

    @Test
    public void codeButtonCountsDownSixtySeconds() throws Exception {
        getCode("13900000007");
        TextView button = (TextView) activity.findViewById(R.id.getInvalidataNum);
        // After 1.5 seconds the label ends with the re-get text and the button is not clickable.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        assertTrue(button.getText().toString().endsWith(activity.getString(R.string.reget)));
        assertFalse(button.isClickable());
        // Sixty more seconds on the main looper run the countdown out, restoring the label and
        // clickability.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(activity.getString(R.string.getvalidatenum), button.getText().toString());
        assertTrue(button.isClickable());
    }

    @Test
    public void checksPasswordLengthAndNickname() {
        set(R.id.phoneNum, "13900000006");
        // A five-character password leaves submit disabled; with a valid password the two-letter
        // nickname gets through to the click and is refused there with the nickname-length toast.
        submit("123456", "reader6", "short");
        assertFalse(activity.findViewById(R.id.submitbtn).isEnabled());
        submit("123456", "ab", "password6");
        assertEquals(activity.getString(R.string.nike_unenough_lenhth), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTokenWithoutMetaStillFinishes() throws Exception {
        // Replaces the register route so the answer holds only rong_cloud.token and no meta; the
        // screen must still finish with RESULT_OK.
        server.route("api/user/register", request -> ContentServer.ok(new JSONObject()
                .put("rong_cloud", new JSONObject().put("token", "t5"))));
        set(R.id.phoneNum, "13900000005");
        submit("123456", "reader5", "password5");
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }
}
