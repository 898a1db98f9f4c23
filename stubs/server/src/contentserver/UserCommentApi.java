// Content server stand-in: a user's own comments ("my comments") and cancelling a comment's
// anonymity, on CommentApi's store of comments. Seed "user_comments" adds comments in the shape of
// "comments", plus "anonymous_flag" (1: shown as anonymous) and the article's "title".
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

class UserCommentApi {

    static final int PAGE_SIZE = 10;
    static final String GUEST_ID = "UserInfo";

    static void register(ContentServer server, CommentApi store) throws Exception {
        JSONArray seeded = server.seed.optJSONArray("user_comments");
        for (int i = 0; seeded != null && i < seeded.length(); i++) {
            store.seed(seeded.getJSONObject(i));
        }
        server.route("api/comment/user-list", request -> userList(server, store, request));
        server.route("api/comment/anonymous", request -> anonymous(store, request));
    }

    /**
     * GET api/comment/user-list?uid=U&page=N: U's comments, newest first, each {id, content,
     * add_time, title, area_grade, anonymous_flag}, as {"datas":[...],"more":bool}.
     */
    static Object userList(ContentServer server, CommentApi store, ContentServer.Request request) throws Exception {
        String uid = request.param("uid");
        // "UserInfo" is the app's id for a guest, who has no comments of their own
        if (uid == null || uid.trim().isEmpty() || GUEST_ID.equals(uid)) {
            return ContentServer.fail("please sign in");
        }
        synchronized (store) {
            List<CommentApi.Comment> own = new ArrayList<>();
            for (int i = store.comments.size() - 1; i >= 0; i--) {
                if (uid.equals(store.comments.get(i).uid)) {
                    own.add(store.comments.get(i));
                }
            }
            int page = Math.max(1, request.intParam("page", 1));
            JSONArray datas = new JSONArray();
            for (int i = (page - 1) * PAGE_SIZE; i < own.size() && i < page * PAGE_SIZE; i++) {
                CommentApi.Comment comment = own.get(i);
                String title = articleTitle(server, comment.article);
                datas.put(new JSONObject()
                        .put("id", Integer.parseInt(comment.id))
                        .put("content", comment.content)
                        .put("add_time", comment.created)
                        .put("title", title != null ? title : comment.title)
                        .put("area_grade", comment.areaGrade)
                        .put("anonymous_flag", comment.anonymous));
            }
            return ContentServer.ok(new JSONObject().put("datas", datas)
                    .put("more", page * PAGE_SIZE < own.size()));
        }
    }

    /** POST api/comment/anonymous: id (a comment) and anonymous_flag (0 or 1), kept. */
    static Object anonymous(CommentApi store, ContentServer.Request request) throws Exception {
        int flag = request.intParam("anonymous_flag", -1);
        if (flag != 0 && flag != 1) {
            return ContentServer.fail("anonymous_flag must be 0 or 1");
        }
        synchronized (store) {
            CommentApi.Comment comment = store.find(request.param("id"));
            if (comment == null) {
                return ContentServer.fail("no such comment");
            }
            comment.anonymous = flag;
            return ContentServer.ok(new JSONObject().put("id", Integer.parseInt(comment.id))
                    .put("anonymous_flag", flag));
        }
    }

    /** The title of the seed article with this id ("articles": catalog id -> articles), or null. */
    private static String articleTitle(ContentServer server, String article) {
        JSONObject articles = server.seed.optJSONObject("articles");
        if (articles == null || article == null) {
            return null;
        }
        for (Iterator<String> catids = articles.keys(); catids.hasNext(); ) {
            JSONArray list = articles.optJSONArray(catids.next());
            for (int i = 0; list != null && i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item != null && article.equals(item.optString("id"))) {
                    return item.optString("title");
                }
            }
        }
        return null;
    }
}
