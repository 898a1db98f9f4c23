// Content server stand-in: accounts (sign in, social sign-in, sign up, password reset, profile
// changes, avatars) kept in memory, seeded from the "users" key of seed.json. There is no SMS
// gateway: each code "sent" is printed to the server's output and kept for the check.
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UserApi {

    /** The last code each phone number received, by number: what the phone would show. */
    public static final Map<String, String> INBOX = new ConcurrentHashMap<>();

    private final ContentServer server;
    private final List<JSONObject> users = new ArrayList<>();
    /** codes waiting for their check, by type + ":" + mobile (type 1 sign up, 2 reset, 3 new phone) */
    private final Map<String, String> codes = new HashMap<>();
    private final Map<String, byte[]> avatars = new HashMap<>();
    private final Random random = new Random();
    private int nextId = 1;

    private UserApi(ContentServer server) throws Exception {
        this.server = server;
        JSONArray seeded = server.seed.optJSONArray("users");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            add(new JSONObject(seeded.getJSONObject(i).toString()));
        }
    }

    static void register(ContentServer server) throws Exception {
        UserApi api = new UserApi(server);
        server.route("api/user/captcha", api::captcha);
        server.route("api/user/register", api::register);
        server.route("api/user/login", api::login);
        server.route("api/user/social-login", api::socialLogin);
        server.route("api/user/reset-password", api::resetPassword);
        server.route("api/user/password", api::changePassword);
        server.route("api/user/nickname", api::changeNickname);
        server.route("api/user/mobile", api::changeMobile);
        server.route("api/user/avatar", api::changeAvatar);
        server.route("api/user/avatar-image/*", api::avatarImage);
        server.route("api/interact/ambush/*", api::ambush);
    }

    private synchronized Object captcha(ContentServer.Request r) throws Exception {
        String mobile = r.param("mobile");
        String type = r.param("type");
        if (mobile == null || !mobile.matches("^1[3-9]\\d{9}$")) {
            return ContentServer.fail("手机号格式不正确");
        }
        if (("1".equals(type) || "3".equals(type)) && byMobile(mobile) != null) {
            return ContentServer.fail("该手机号已注册");
        }
        if ("2".equals(type) && byMobile(mobile) == null) {
            return ContentServer.fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(type + ":" + mobile, code);
        INBOX.put(mobile, code);
        System.out.println("SMS to " + mobile + ": your code is " + code);
        return ContentServer.ok(null);
    }

    private synchronized Object register(ContentServer.Request r) throws Exception {
        String mobile = r.param("mobile");
        if (byMobile(mobile) != null) {
            return ContentServer.fail("该手机号已注册");
        }
        String error = checkCode("1", mobile, r.param("captcha"));
        if (error == null) {
            error = checkPassword(r.param("password"));
        }
        if (error == null && isEmpty(r.param("nickname"))) {
            error = "请输入昵称";
        }
        if (error != null) {
            return ContentServer.fail(error);
        }
        JSONObject user = add(new JSONObject().put("mobile", mobile).put("password", r.param("password"))
                .put("nickname", r.param("nickname")));
        return signedIn(user);
    }

    private synchronized Object login(ContentServer.Request r) throws Exception {
        JSONObject user = byMobile(r.param("mobile"));
        if (user == null || !user.optString("password").equals(r.param("password"))) {
            return ContentServer.fail("手机号或密码错误");
        }
        return signedIn(user);
    }

    /** Signs in the account bound to the platform's user id, opening one on first use. */
    private synchronized Object socialLogin(ContentServer.Request r) throws Exception {
        String key = r.param("platform") + ":" + r.param("uid");
        if (isEmpty(r.param("platform")) || isEmpty(r.param("uid"))) {
            return ContentServer.fail("第三方账号信息不完整");
        }
        for (JSONObject user : users) {
            if (key.equals(user.optString("social"))) {
                return signedIn(user);
            }
        }
        return signedIn(add(new JSONObject().put("social", key).put("nickname", r.param("nickname"))
                .put("avatar", r.param("head_url"))));
    }

    private synchronized Object resetPassword(ContentServer.Request r) throws Exception {
        String mobile = r.param("mobile");
        JSONObject user = byMobile(mobile);
        String error = user == null ? "该手机号未注册" : checkCode("2", mobile, r.param("captcha"));
        if (error == null) {
            error = checkPassword(r.param("password"));
        }
        if (error == null && !r.param("password").equals(r.param("confirm_password"))) {
            error = "两次输入的密码不一致";
        }
        if (error != null) {
            return ContentServer.fail(error);
        }
        user.put("password", r.param("password"));
        return ContentServer.ok(new JSONObject().put("meta", meta(user)));
    }

    private synchronized Object changePassword(ContentServer.Request r) throws Exception {
        JSONObject user = signedInUser(r);
        if (user == null) {
            return ContentServer.fail("请重新登录");
        }
        if (!user.optString("password").equals(r.param("old_password"))) {
            return ContentServer.fail("原密码错误");
        }
        String error = checkPassword(r.param("password"));
        if (error != null) {
            return ContentServer.fail(error);
        }
        user.put("password", r.param("password"));
        return ContentServer.ok(new JSONObject().put("meta", meta(user)));
    }

    private synchronized Object changeNickname(ContentServer.Request r) throws Exception {
        JSONObject user = signedInUser(r);
        if (user == null) {
            return ContentServer.fail("请重新登录");
        }
        if (isEmpty(r.param("nickname"))) {
            return ContentServer.fail("请输入昵称");
        }
        user.put("nickname", r.param("nickname"));
        return ContentServer.ok(new JSONObject().put("meta", meta(user)));
    }

    private synchronized Object changeMobile(ContentServer.Request r) throws Exception {
        JSONObject user = signedInUser(r);
        String mobile = r.param("mobile");
        if (user == null) {
            return ContentServer.fail("请重新登录");
        }
        if (byMobile(mobile) != null) {
            return ContentServer.fail("该手机号已注册");
        }
        String error = checkCode("3", mobile, r.param("captcha"));
        if (error != null) {
            return ContentServer.fail(error);
        }
        user.put("mobile", mobile);
        return ContentServer.ok(new JSONObject().put("meta", meta(user)));
    }

    /** Takes the new avatar as a base64 image in the form field "image". */
    private synchronized Object changeAvatar(ContentServer.Request r) throws Exception {
        JSONObject user = signedInUser(r);
        if (user == null) {
            return ContentServer.fail("请重新登录");
        }
        byte[] image = Base64.getMimeDecoder().decode(r.param("image") == null ? "" : r.param("image"));
        if (image.length == 0) {
            return ContentServer.fail("没有图片");
        }
        String name = user.getString("id") + "-" + (avatars.size() + 1) + ".jpg";
        avatars.put(name, image);
        user.put("avatar", server.url() + "api/user/avatar-image/" + name);
        return ContentServer.ok(new JSONObject().put("meta", meta(user)));
    }

    private synchronized Object avatarImage(ContentServer.Request r) throws Exception {
        byte[] image = avatars.get(r.rest);
        return image != null ? image : ContentServer.fail("No such image");
    }

    /** The detail of an interactive "ambush" from the seed's "ambushes" object, by id. */
    private Object ambush(ContentServer.Request r) throws Exception {
        JSONObject ambushes = server.seed.optJSONObject("ambushes");
        JSONObject detail = ambushes == null ? null : ambushes.optJSONObject(r.rest);
        return detail != null ? ContentServer.ok(detail) : ContentServer.fail("No such ambush");
    }

    private JSONObject add(JSONObject user) throws Exception {
        if (!user.has("id")) {
            user.put("id", String.valueOf(nextId));
        }
        nextId = Math.max(nextId, Integer.parseInt(user.getString("id")) + 1);
        user.put("token", UUID.randomUUID().toString());
        users.add(user);
        return user;
    }

    private JSONObject byMobile(String mobile) {
        for (JSONObject user : users) {
            if (mobile != null && mobile.equals(user.optString("mobile"))) {
                return user;
            }
        }
        return null;
    }

    /** The account whose id and token came with the request. */
    private JSONObject signedInUser(ContentServer.Request r) {
        for (JSONObject user : users) {
            if (user.optString("id").equals(r.param("uid")) && user.optString("token").equals(r.param("token"))) {
                return user;
            }
        }
        return null;
    }

    /** Null when the code is the one last sent to the number for this use; it is then used up. */
    private String checkCode(String type, String mobile, String code) {
        if (isEmpty(code) || !code.equals(codes.get(type + ":" + mobile))) {
            return "验证码错误";
        }
        codes.remove(type + ":" + mobile);
        return null;
    }

    private static String checkPassword(String password) {
        return password == null || password.length() < 8 || password.length() > 16
                ? "密码长度须为8-16位" : null;
    }

    private static JSONObject signedIn(JSONObject user) throws Exception {
        return ContentServer.ok(new JSONObject().put("meta", meta(user))
                .put("rong_cloud", new JSONObject().put("token", "rc-" + user.getString("id"))));
    }

    /** What the app keeps of a signed-in user (UserInfo reads these keys). */
    private static JSONObject meta(JSONObject user) throws Exception {
        return new JSONObject().put("userid", user.getString("id")).put("token", user.getString("token"))
                .put("nickname", user.optString("nickname")).put("mobile", user.optString("mobile"))
                .put("avatar", user.optString("avatar"));
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }
}
