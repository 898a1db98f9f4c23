/*
 * Exercises the password-reset screen, opened through the intent that the sign-in screen's
 * forgot-password link starts, against a fresh content server for each test. The full reset asks
 * for a code, reads it from UserApi.INBOX keyed by phone number, submits a new password and then
 * confirms through SignTests.signIn that only the new password works. The other tests check the
 * submit button's length rule and the local phone-number check on the code request.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ixnevex.appfactory.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import contentserver.ContentServer;
import contentserver.UserApi;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class FindPswActivityTest {
    private ContentServer server;
    private FindPswActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // opened as the sign-in screen's "forgot password" opens it
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.forgetPsw).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        activity = Robolectric.buildActivity(FindPswActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void set(int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Whether the server signs the seeded user in with this password. */
    private boolean signsIn(String password) throws Exception {
        // Only the answer's state flag is used, so the check reflects the password the server
        // holds rather than anything on the screen.
        return SignTests.signIn(password, activity).state;
    }

    @Test
    public void resetsAForgottenPasswordWithTheTextedCode() throws Exception {
        set(R.id.phoneNum, "13800000001");
        activity.findViewById(R.id.getInvalidataNum).performClick();
        final String sent = activity.getString(R.string.getinvalidatanum_success);
        // The inbox is read only after the success toast, since before it the server may not have
        // recorded a code yet.
        TestServer.idleUntil(() -> sent.equals(ShadowToast.getTextOfLatestToast()));
        set(R.id.validatenum, UserApi.INBOX.get("13800000001"));
        set(R.id.password, "newpassword1");
        activity.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.modify_success), ShadowToast.getTextOfLatestToast());
        // The old password must now fail and the new one succeed, which shows the server stored
        // the change.
        assertFalse(signsIn("password1"));
        assertTrue(signsIn("newpassword1"));
    }

    @Test
    public void submitNeedsEightToSixteenCharacters() {
        set(R.id.phoneNum, "13800000001");
        set(R.id.validatenum, "123456");
        set(R.id.password, "1234567");
        // Seven characters keep submit disabled and eight enable it, the lower bound of the
        // eight-to-sixteen rule.
        assertFalse(activity.findViewById(R.id.submitbtn).isEnabled());
        set(R.id.password, "12345678");
        assertTrue(activity.findViewById(R.id.submitbtn).isEnabled());
    }

    @Test
    public void badNumberGetsNoCode() {
        set(R.id.phoneNum, "1380000");
        activity.findViewById(R.id.getInvalidataNum).performClick();
        // No wait is needed here: a seven-digit number is refused with the toast straight after
        // the click, before any request.
        assertEquals(activity.getString(R.string.uninvalidata_phonenumber), ShadowToast.getTextOfLatestToast());
    }
}
