// Content server stand-in: videos. Related videos (seed "videos": "related" items, "noStream" ids
// that have no stream address), each video's stream address, a small media file for streaming and
// downloading, and likes per user and item.
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class VideoApi {

    /** the media file served for every stream: a short ISO-media header and filler, 4 KB */
    static final byte[] MEDIA = new byte[4096];

    static {
        byte[] head = "\0\0\0\u0018ftypmp42\0\0\0\0mp42isom".getBytes(StandardCharsets.ISO_8859_1);
        System.arraycopy(head, 0, MEDIA, 0, head.length);
    }

    private final ContentServer server;
    /** item id -> the users who like it */
    private final Map<String, Set<String>> likes = new HashMap<>();

    private VideoApi(ContentServer server) {
        this.server = server;
    }

    static void register(ContentServer server) {
        VideoApi api = new VideoApi(server);
        server.route("api/video/relative", api::relative);
        server.route("api/video/play/*", api::play);
        server.route("api/video/media/*", request -> MEDIA);
        server.route("api/video/support", api::support);
    }

    private JSONObject videos() {
        JSONObject videos = server.seed.optJSONObject("videos");
        return videos == null ? new JSONObject() : videos;
    }

    /** The article or related video of this id, from "articles" and "videos", or null. */
    private JSONObject find(String id) throws Exception {
        JSONArray related = videos().optJSONArray("related");
        for (int i = 0; related != null && i < related.length(); i++) {
            if (related.getJSONObject(i).optString("id").equals(id)) {
                return related.getJSONObject(i);
            }
        }
        JSONObject articles = server.seed.optJSONObject("articles");
        for (Iterator<String> catids = articles == null ? null : articles.keys(); catids != null && catids.hasNext(); ) {
            JSONArray list = articles.getJSONArray(catids.next());
            for (int i = 0; i < list.length(); i++) {
                if (list.getJSONObject(i).optString("id").equals(id)) {
                    return list.getJSONObject(i);
                }
            }
        }
        return null;
    }

    private int supportCount(String id, JSONObject item) {
        Set<String> users = likes.get(id);
        return item.optInt("supportCount", 0) + (users == null ? 0 : users.size());
    }

    /** api/video/relative?id= : the related videos, without the one asked about. */
    private Object relative(ContentServer.Request request) throws Exception {
        String id = String.valueOf(request.param("id"));
        JSONArray list = new JSONArray();
        JSONArray related = videos().optJSONArray("related");
        for (int i = 0; related != null && i < related.length(); i++) {
            JSONObject item = new JSONObject(related.getJSONObject(i).toString());
            if (!item.optString("id").equals(id)) {
                item.put("supportCount", supportCount(item.optString("id"), item));
                list.put(item);
            }
        }
        return ContentServer.ok(new JSONObject().put("list", list));
    }

    /** api/video/play/{id} : {"mp4": the stream address}, "" for a video without one. */
    private Object play(ContentServer.Request request) throws Exception {
        JSONObject item = find(request.rest);
        if (item == null || item.optInt("type") != 5) {
            return ContentServer.fail("no such video: " + request.rest);
        }
        JSONArray noStream = videos().optJSONArray("noStream");
        for (int i = 0; noStream != null && i < noStream.length(); i++) {
            if (noStream.optString(i).equals(request.rest)) {
                return ContentServer.ok(new JSONObject().put("mp4", ""));
            }
        }
        return ContentServer.ok(new JSONObject().put("mp4", "api/video/media/" + request.rest + ".mp4"));
    }

    /**
     * api/video/support, id and uid: POST likes, DELETE unlikes; refused when the user already
     * likes (or does not like) the item. Answers {"supportCount": n}.
     */
    private Object support(ContentServer.Request request) throws Exception {
        String id = request.param("id");
        String uid = request.param("uid");
        JSONObject item = id == null ? null : find(id);
        if (item == null || uid == null || uid.isEmpty()) {
            return ContentServer.fail("no such item or user");
        }
        Set<String> users = likes.computeIfAbsent(id, k -> new HashSet<>());
        boolean like = !"DELETE".equals(request.method);
        if (like ? !users.add(uid) : !users.remove(uid)) {
            return ContentServer.fail(like ? "already liked" : "not liked");
        }
        return ContentServer.ok(new JSONObject().put("supportCount", supportCount(id, item)));
    }
}
