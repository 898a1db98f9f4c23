// Content server stand-in: article comments and their replies, with likes per user.
// Seeded from the "comments" key of seed.json (a list of comments, each with its "replies").
// A comment or reply posted with a fix takes as its area the nearest of the seed's "places".
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

class CommentApi {

    static final int PAGE_SIZE = 10;
    /** how many of the newest replies a comment row carries as its preview */
    static final int PREVIEW = 2;

    static class Reply {
        String id;
        String uid;
        String nickname;
        String avatar;
        String content;
        String created;
        String areaGrade;
        String replyNickname;
        /** 1: shown as anonymous (kept for "my comments", see UserCommentApi) */
        int anonymous;
        final Set<String> likes = new HashSet<>();
    }

    static class Comment extends Reply {
        String article;
        /** the article's title when the seed gives one (see UserCommentApi) */
        String title;
        final List<Reply> replies = new ArrayList<>();
    }

    final List<Comment> comments = new ArrayList<>();
    private int lastId;
    /** each {"area": "province,city,district", "latitude", "longitude"} */
    private JSONArray places;

    static void register(ContentServer server) throws Exception {
        CommentApi api = new CommentApi();
        api.places = server.seed.optJSONArray("places");
        JSONArray seeded = server.seed.optJSONArray("comments");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            api.seed(seeded.getJSONObject(i));
        }
        server.route("api/comment/list", api::list);
        server.route("api/comment/reply-list/*", api::replyList);
        server.route("api/comment/add", api::add);
        server.route("api/comment/support", api::support);
        UserCommentApi.register(server, api);
    }

    void seed(JSONObject json) {
        Comment comment = new Comment();
        fill(comment, json);
        comment.article = json.optString("article");
        comment.title = json.optString("title");
        JSONArray replies = json.optJSONArray("replies");
        for (int i = 0; replies != null && i < replies.length(); i++) {
            Reply reply = new Reply();
            fill(reply, replies.optJSONObject(i));
            comment.replies.add(reply);
        }
        comments.add(comment);
    }

    private void fill(Reply reply, JSONObject json) {
        reply.id = String.valueOf(++lastId);
        reply.uid = json.optString("uid");
        reply.nickname = json.optString("nickname");
        reply.avatar = json.optString("avatar");
        reply.content = json.optString("content");
        reply.created = json.optString("created");
        reply.areaGrade = json.optString("area_grade");
        reply.replyNickname = json.optString("reply_nickname");
        reply.anonymous = json.optInt("anonymous_flag");
        JSONArray likes = json.optJSONArray("likes");
        for (int i = 0; likes != null && i < likes.length(); i++) {
            reply.likes.add(likes.optString(i));
        }
    }

    /** GET api/comment/list?id=article&page=N&uid=U: the article's comments, newest first. */
    synchronized Object list(ContentServer.Request request) throws Exception {
        String article = request.param("id");
        if (article == null || article.isEmpty()) {
            return ContentServer.fail("no article id");
        }
        List<Reply> ofArticle = new ArrayList<>();
        for (int i = comments.size() - 1; i >= 0; i--) {
            if (article.equals(comments.get(i).article)) {
                ofArticle.add(comments.get(i));
            }
        }
        String uid = request.param("uid");
        JSONObject data = page(ofArticle, request);
        JSONArray rows = data.getJSONArray("datas");
        for (int i = 0; i < rows.length(); i++) {
            Comment comment = find(rows.getJSONObject(i).getString("commentid"));
            JSONArray preview = new JSONArray();
            for (int r = comment.replies.size() - 1; r >= 0 && preview.length() < PREVIEW; r--) {
                preview.put(replyJson(comment.replies.get(r), uid));
            }
            rows.put(i, commentJson(comment, uid).put("replays", preview));
        }
        return ContentServer.ok(data);
    }

    /** GET api/comment/reply-list/{commentid}?page=N&uid=U: one comment's replies, oldest first. */
    synchronized Object replyList(ContentServer.Request request) throws Exception {
        Comment comment = find(request.rest);
        if (comment == null) {
            return ContentServer.fail("no such comment");
        }
        JSONObject data = page(new ArrayList<>(comment.replies), request);
        JSONArray rows = data.getJSONArray("datas");
        for (int i = 0; i < rows.length(); i++) {
            rows.put(i, replyJson(findReply(rows.getJSONObject(i).getString("commentid")),
                    request.param("uid")));
        }
        return ContentServer.ok(data);
    }

    /**
     * POST api/comment/add: id (article), content, uid, nickname, avatar; a reply also gives
     * commentid (the root comment) and, when it answers a reply, reply_id; latitude and longitude
     * when the user shows the area.
     */
    synchronized Object add(ContentServer.Request request) throws Exception {
        String content = request.param("content");
        String uid = request.param("uid");
        if (uid == null || uid.trim().isEmpty()) {
            return ContentServer.fail("please sign in");
        }
        if (content == null || content.trim().isEmpty()) {
            return ContentServer.fail("empty comment");
        }
        String rootId = request.param("commentid");
        Reply added;
        if (rootId == null || rootId.isEmpty()) {
            String article = request.param("id");
            if (article == null || article.isEmpty()) {
                return ContentServer.fail("no article id");
            }
            Comment comment = new Comment();
            comment.article = article;
            comments.add(comment);
            added = comment;
        } else {
            Comment root = find(rootId);
            if (root == null) {
                return ContentServer.fail("no such comment");
            }
            added = new Reply();
            String target = request.param("reply_id");
            if (target != null && !target.isEmpty()) {
                Reply answered = findReply(target);
                if (answered == null) {
                    return ContentServer.fail("no such reply");
                }
                added.replyNickname = answered.nickname;
            }
            root.replies.add(added);
        }
        added.id = String.valueOf(++lastId);
        added.uid = uid;
        added.nickname = nonNull(request.param("nickname"));
        added.avatar = nonNull(request.param("avatar"));
        added.content = content;
        added.created = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        added.areaGrade = nearestArea(request.param("latitude"), request.param("longitude"));
        return ContentServer.ok(new JSONObject().put("id", added.id));
    }

    /** POST (like) or DELETE (unlike) api/comment/support: id, type (3 comment, 4 reply), uid. */
    synchronized Object support(ContentServer.Request request) throws Exception {
        String uid = request.param("uid");
        if (uid == null || uid.trim().isEmpty()) {
            return ContentServer.fail("please sign in");
        }
        String id = request.param("id");
        Reply target = "4".equals(request.param("type")) ? findReply(id) : find(id);
        if (target == null) {
            return ContentServer.fail("no such comment");
        }
        if ("DELETE".equals(request.method)) {
            if (!target.likes.remove(uid)) {
                return ContentServer.fail("not liked");
            }
        } else if (!target.likes.add(uid)) {
            return ContentServer.fail("already liked");
        }
        return ContentServer.ok(new JSONObject().put("supports", target.likes.size()));
    }

    /** page/pages/datas of the given rows, each row only its id until the caller fills it. */
    private static JSONObject page(List<Reply> rows, ContentServer.Request request) throws Exception {
        int size = request.intParam("pageSize", PAGE_SIZE);
        int pages = Math.max(1, (rows.size() + size - 1) / size);
        int page = Math.max(1, request.intParam("page", 1));
        JSONArray datas = new JSONArray();
        for (int i = (page - 1) * size; i < rows.size() && i < page * size; i++) {
            datas.put(new JSONObject().put("commentid", rows.get(i).id));
        }
        return new JSONObject().put("page", page).put("pages", pages).put("total", rows.size())
                .put("datas", datas);
    }

    private JSONObject commentJson(Comment comment, String uid) throws Exception {
        return new JSONObject()
                .put("commentid", comment.id)
                .put("content", comment.content)
                .put("created", comment.created)
                .put("nickname", comment.nickname)
                .put("avatar", comment.avatar)
                .put("area_grade", comment.areaGrade)
                .put("supports", comment.likes.size())
                .put("issupport", uid != null && comment.likes.contains(uid) ? 1 : 0)
                .put("reply", comment.replies.size());
    }

    private static JSONObject replyJson(Reply reply, String uid) throws Exception {
        return new JSONObject()
                .put("reply_id", reply.id)
                .put("content", reply.content)
                .put("create", reply.created)
                .put("nickName", reply.nickname)
                .put("avatar", reply.avatar)
                .put("area_grade", reply.areaGrade)
                .put("reply_nickname", nonNull(reply.replyNickname))
                .put("supports", reply.likes.size())
                .put("issupport", uid != null && reply.likes.contains(uid) ? 1 : 0);
    }

    /** The area of the place nearest to the fix, or null without a fix. */
    private String nearestArea(String latitude, String longitude) {
        if (latitude == null || longitude == null || places == null) {
            return null;
        }
        double lat = Double.parseDouble(latitude);
        double lng = Double.parseDouble(longitude);
        String nearest = null;
        double best = Double.MAX_VALUE;
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.optJSONObject(i);
            double dLat = place.optDouble("latitude") - lat;
            double dLng = place.optDouble("longitude") - lng;
            double distance = dLat * dLat + dLng * dLng;
            if (distance < best) {
                best = distance;
                nearest = place.optString("area");
            }
        }
        return nearest;
    }

    Comment find(String id) {
        for (Comment comment : comments) {
            if (comment.id.equals(id)) {
                return comment;
            }
        }
        return null;
    }

    private Reply findReply(String id) {
        for (Comment comment : comments) {
            for (Reply reply : comment.replies) {
                if (reply.id.equals(id)) {
                    return reply;
                }
            }
        }
        return null;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }
}
