/*
 * Tests the user profile screen and the screens it opens, each reached by clicking a profile row
 * and building the activity from the intent that click started. Every test begins with the seeded
 * user signed in through SignTests.signIn and the meta object of the answer saved through
 * UserInfo, using a plain Activity as the context. tearDown resets the static server config and
 * the stored latitude and longitude that the area tests change. The tests cover display and
 * sign-out, nickname, password and phone changes, avatar cropping and upload, and the show-area
 * switch, whose effect is checked on comments posted through CommentTests.
 */
package com.ixnevex.appfactory.activity.sign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixnevex.appfactory.R;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.model.user.UserInfo;
import com.ixnevex.newsmodule.CommentTests;
import com.ixnevex.newsmodule.activity.CommentActivity;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.enums.AppServerConfigInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import contentserver.ContentServer;
import contentserver.UserApi;
import testsupport.TestServer;

@RunWith(RobolectricTestRunner.class)
public class UserProfileActivityTest {
    private ContentServer server;
    private Activity context;

    @Before
    public void setUp() throws Exception {
        server = TestServer.start();
        // A bare Activity that is never set up is enough as a Context for sign-in and UserInfo
        // storage.
        context = Robolectric.buildActivity(Activity.class).get();
        signIn("password1");
    }

    @After
    public void tearDown() {
        server.stop();
        AppFactoryGlobalConfig.ServerAppConfigInfo = new AppServerConfigInfo();
        AppFactoryGlobalConfig.latitude = null;
        AppFactoryGlobalConfig.longitude = null;
    }

    /** Signs the seeded user in as LoginActivity does; false when the server refuses. */
    private boolean signIn(String password) throws Exception {
        BaseMessageReciver answer = SignTests.signIn(password, context);
        if (answer.state) {
            // Only a successful answer is saved, and only its data.meta object; a refused password
            // writes nothing to the stored user.
            UserInfo.saveUserInfo(answer.orginData.getJSONObject("data").getJSONObject("meta"), context);
        }
        return answer.state;
    }

    private static void set(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheUserAndSignsOut() {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals("reader1", text(profile, R.id.userName));
        assertEquals("13800000001", text(profile, R.id.phoneNum));
        profile.findViewById(R.id.submitbtn).performClick();
        // Submit on this screen signs out: the screen finishes and UserInfo no longer reports a
        // login.
        assertTrue(profile.isFinishing());
        assertFalse(UserInfo.isLogin(profile));
    }

    /** Taps a profile row and starts the screen it opens, as the app does. */
    private static <T extends Activity> T openFrom(UserProfileActivity profile, int row, Class<T> screen) {
        profile.findViewById(row).performClick();
        // Builds and sets up the opened screen from the very intent the tap started, so it gets
        // the same extras the app would pass.
        return Robolectric.buildActivity(screen, shadowOf(profile).getNextStartedActivity()).setup().get();
    }

    @Test
    public void changesTheNicknameWhichTheProfileThenShows() throws Exception {
        ActivityController<UserProfileActivity> profile = Robolectric.buildActivity(UserProfileActivity.class).setup();
        final ModifyNickNameActivity screen = openFrom(profile.get(), R.id.userNameLayout, ModifyNickNameActivity.class);
        set(screen, R.id.nickName, "reader2");
        screen.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        // The profile picks up the new nickname on resume, so it is paused and resumed before the
        // label is checked.
        profile.pause().resume();
        assertEquals("reader2", text(profile.get(), R.id.userName));
    }

    @Test
    public void changesThePassword() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        final RestPswActivity screen = openFrom(profile, R.id.modifyPswLayout, RestPswActivity.class);
        set(screen, R.id.oldPassword, "password1");
        set(screen, R.id.password, "short");
        // Three submits in turn: a five-character new password is refused locally, a wrong old
        // password is refused by the server, and the right old password succeeds.
        screen.findViewById(R.id.submitbtn).performClick();
        assertEquals(screen.getString(R.string.psw_unenough_length), ShadowToast.getTextOfLatestToast());
        set(screen, R.id.oldPassword, "wrong");
        set(screen, R.id.password, "password22");
        screen.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));
        set(screen, R.id.oldPassword, "password1");
        screen.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        // Signing in again with each password shows the server stored the new one.
        assertFalse(signIn("password1"));
        assertTrue(signIn("password22"));
    }

    @Test
    public void changedPhoneAsksForANewSignIn() throws Exception {
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.phoneNumLayout).performClick();
        // The phone row starts its screen for a result; this same intent is later handed back to
        // the profile with RESULT_OK.
        Intent started = shadowOf(profile).getNextStartedActivityForResult().intent;
        final ModifyPhoneActivity screen = Robolectric.buildActivity(ModifyPhoneActivity.class, started).setup().get();
        set(screen, R.id.phoneNum, "13700000005");
        screen.findViewById(R.id.getInvalidataNum).performClick();
        TestServer.idleUntil(() -> screen.getString(R.string.getinvalidatanum_success).equals(ShadowToast.getTextOfLatestToast()));
        set(screen, R.id.validatenum, UserApi.INBOX.get("13700000005"));
        screen.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // Delivering RESULT_OK to the profile signs the user out and starts LoginActivity, as the
        // two assertions below check.
        shadowOf(profile).receiveResult(started, Activity.RESULT_OK, null);
        assertFalse(UserInfo.isLogin(profile));
        assertEquals(LoginActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void uploadsTheCroppedAvatar() throws Exception {
        // A 400 by 300 PNG is written to the cache directory and returned as the picked image's
        // URI, giving the crop screen a non-square source.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // the profile's avatar row: the picked image goes to the crop screen
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        profile.findViewById(R.id.userIconLayout).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        // The pick result reaches the profile's onActivityResult, and the profile then starts the
        // crop screen with the picked file.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent crop = shadowOf(profile).getNextStartedActivity();
        final CropUserHeadActivity screen = Robolectric.buildActivity(CropUserHeadActivity.class, crop).setup().get();
        Bitmap head = ((BitmapDrawable) ((ImageView) screen.findViewById(R.id.headImage)).getDrawable()).getBitmap();
        // From the 400 by 300 source the crop screen shows a square head image, so width equals
        // height.
        assertEquals(head.getWidth(), head.getHeight());
        screen.findViewById(R.id.submitbtn).performClick();
        TestServer.idleUntil(() -> screen.isFinishing());
        String avatar = UserInfo.getUserInfo(context).getAvatar();
        // The saved avatar must be an address under the server's avatar-image route, and the
        // address must open and yield a first read.
        assertTrue(avatar, avatar.startsWith(server.url() + "api/user/avatar-image/"));
        assertNotNull(new java.net.URL(avatar).openStream().read());
    }

    /** The profile under the server's config, which shows the area row (is_area 1). */
    private UserProfileActivity profileWithAreaRow() throws Exception {
        // The seed config is parsed into the static global config before the profile is built, so
        // its setup already sees it.
        AppFactoryGlobalConfig.ServerAppConfigInfo = AppServerConfigInfo.parse(server.seed.getJSONObject("config"));
        UserProfileActivity profile = Robolectric.buildActivity(UserProfileActivity.class).setup().get();
        assertEquals(View.VISIBLE, profile.findViewById(R.id.showAreaLayout).getVisibility());
        return profile;
    }

    @Test
    public void showAreaLocatesTheDeviceAndKeepsTheChoice() throws Exception {
        // Grants fine location and feeds a GPS fix at 31.25, 121.5 before the profile opens, so
        // the switch can obtain a location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.25);
        fix.setLongitude(121.5);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).simulateLocation(fix);
        final UserProfileActivity profile = profileWithAreaRow();
        profile.findViewById(R.id.showArea_switch).performClick();
        // Once the fix arrives the stored latitude becomes the string 31.25, and the choice is
        // then kept in AppConfig.
        TestServer.idleUntil(() -> "31.25".equals(AppFactoryGlobalConfig.latitude));
        assertTrue(new AppConfig(profile).isShowArea());

        // a comment then shows the seed's place nearest to the fix
        CommentActivity comments = CommentTests.openComments("9");
        ListView list = (ListView) comments.findViewById(R.id.mCommentListView);
        comments.findViewById(R.id.lemesaylinly).performClick();
        CommentTests.send(comments, "有地区");
        TestServer.idleUntil(() -> CommentTests.rows(list).getCount() == 1);
        TextView area = (TextView) CommentTests.row(list, 0).findViewById(R.id.commentArea);
        assertEquals("上海", area.getText().toString());

        // switched off, the next comment shows none
        profile.findViewById(R.id.showArea_switch).performClick();
        assertFalse(new AppConfig(profile).isShowArea());
        comments.findViewById(R.id.lemesaylinly).performClick();
        CommentTests.send(comments, "无地区");
        TestServer.idleUntil(() -> CommentTests.rows(list).getCount() == 2);
        // Row 0 is read again after the second send, so the newest comment is listed first.
        area = (TextView) CommentTests.row(list, 0).findViewById(R.id.commentArea);
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void showAreaWithoutLocationFails() throws Exception {
        UserProfileActivity profile = profileWithAreaRow();
        profile.findViewById(R.id.showArea_switch).performClick();
        // With no permission or fix set up, turning the switch on ends in the location-failure
        // toast.
        TestServer.idleUntil(() -> "定位失败！".equals(ShadowToast.getTextOfLatestToast()));
    }
}
