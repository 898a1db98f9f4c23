/*
 * Covers the sign-in screen against a content server: phone-and-password sign-in, the server's
 * error text on a wrong password, the local phone check, the QQ button, the social listener
 * registry across recreation, and the login ambush set from the server seed. tearDown resets the
 * static server config because two tests replace it with a parsed copy of the seed config, and
 * that state would otherwise carry into later tests. Success is judged by the activity finishing
 * with RESULT_OK and by UserInfo reporting a saved login.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.ixnevex.appfactory.R;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;
import com.umeng_social_sdk_res_lib.SocialLoginControl;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import contentserver.ContentServer;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private ContentServer server;
    private LoginActivity activity;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
        AppFactoryGlobalConfig.ServerAppConfigInfo = new AppServerConfigInfo();
    }

    private void fill(String phone, String password) {
        ((EditText) activity.findViewById(R.id.phoneNum)).setText(phone);
        ((EditText) activity.findViewById(R.id.password)).setText(password);
    }

    @Test
    public void signsInWithPhoneAndPassword() throws Exception {
        fill("13800000001", "password1");
        activity.findViewById(R.id.submitbtn).performClick();
        // Finishing marks that the server's answer has been handled, so the result code and saved
        // user are checked only after it.
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(UserInfo.isLogin(activity));
        assertEquals("reader1", UserInfo.getUserInfo(activity).getNickname());
    }

    @Test
    public void wrongPasswordShowsTheServersDescription() throws Exception {
        fill("13800000001", "password2");
        activity.findViewById(R.id.submitbtn).performClick();
        // The toast carries the server's own description text rather than a string resource, so it
        // is compared with a literal.
        TestServer.idleUntil(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        assertFalse(UserInfo.isLogin(activity));
    }

    @Test
    public void badNumberIsCheckedBeforeSending() {
        // Ten digits keep submit disabled; eleven digits enable it, yet a number starting with 12
        // is still refused on click with the invalid-number toast, before any request is made.
        fill("1380000000", "password1");
        assertFalse(activity.findViewById(R.id.submitbtn).isEnabled());
        fill("12345678901", "password1");
        assertTrue(activity.findViewById(R.id.submitbtn).isEnabled());
        activity.findViewById(R.id.submitbtn).performClick();
        assertEquals(activity.getString(R.string.uninvalidata_phonenumber), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void signsInThroughTheSocialStandIn() throws Exception {
        // No form field is filled: the QQ button alone completes sign-in, and the saved nickname
        // comes from that social route.
        activity.findViewById(R.id.socialQQLogin).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());
        assertTrue(UserInfo.isLogin(activity));
        assertEquals("qq用户", UserInfo.getUserInfo(activity).getNickname());
    }

    @Test
    public void aRecreatedScreenLeavesTheSocialListenersToItsSuccessor() {
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        LoginActivity first = controller.get();
        controller.recreate();
        // Reads the private static listener list by reflection; after recreate() the first
        // instance must be gone and the new one registered, so a destroyed screen no longer
        // receives social callbacks.
        List<?> listeners = ReflectionHelpers.getStaticField(SocialLoginControl.class, "listeners");
        assertFalse(listeners.contains(first));
        assertTrue(listeners.contains(controller.get()));
    }

    /** The server's config, as the app holds it once started, with a "login" ambush of this id. */
    private void configureLoginAmbush(String id) throws Exception {
        // JSONObject.put returns the same object, so the chained call hands the amended seed
        // config straight to parse, which sets the static config the screen reads.
        AppFactoryGlobalConfig.ServerAppConfigInfo = AppServerConfigInfo.parse(server.seed.getJSONObject("config")
                .put("member_ambush", new JSONArray().put(new JSONObject().put("id", id).put("type", "login"))));
    }

    @Test
    public void loginAmbushDetailComesBackWithTheResult() throws Exception {
        // With this id the result intent carries an ambushData extra, while the id none in the
        // next test gives no result intent at all, though sign-in succeeds in both cases.
        configureLoginAmbush("login-gift");
        fill("13800000001", "password1");
        activity.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(shadowOf(activity).getResultIntent().hasExtra("ambushData"));
    }

    @Test
    public void unknownAmbushStillSignsIn() throws Exception {
        configureLoginAmbush("none");
        fill("13800000001", "password1");
        activity.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Sign-in still sets RESULT_OK but attaches no intent when the ambush id is not
        // recognised.
        assertNull(shadowOf(activity).getResultIntent());
    }
}
