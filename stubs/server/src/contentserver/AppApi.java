// Content server stand-in: the app's own texts (about slogan, declaration) and user feedback.
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.file.Files;
import java.nio.file.Paths;

class AppApi {

    static void register(ContentServer server) {
        server.route("api/app/introduce", request -> ContentServer.ok(
                new JSONObject().put("slogan", server.seed.getJSONObject("app_info").getString("slogan"))));
        server.route("api/app/statement", request -> ContentServer.ok(
                new JSONObject().put("statement", server.seed.getJSONObject("app_info").getString("statement"))));
        // the app's download QR code (of the seed's share_url), a file beside the seed
        server.route("api/app/qrcode.png", request -> Files.readAllBytes(Paths.get(
                System.getProperty("seed", "stubs/server/data/seed.json")).resolveSibling("share_qrcode.png")));
        server.route("api/feedback/types", request -> ContentServer.ok(server.seed.getJSONArray("feedback_types")));
        server.route("api/feedback", request -> addFeedback(server, request));
    }

    /** Keeps one feedback under "feedback"; refuses blank text and unknown types. */
    private static JSONObject addFeedback(ContentServer server, ContentServer.Request request) throws Exception {
        String content = request.param("content");
        if (content == null || content.trim().isEmpty()) {
            return ContentServer.fail("empty feedback");
        }
        int typeId = request.intParam("type_id", -1);
        JSONArray types = server.seed.getJSONArray("feedback_types");
        boolean known = false;
        for (int i = 0; i < types.length(); i++) {
            known |= types.getJSONObject(i).getInt("id") == typeId;
        }
        if (!known) {
            return ContentServer.fail("unknown feedback type");
        }
        JSONObject entry = new JSONObject()
                .put("type_id", typeId)
                .put("content", content.trim())
                .put("version", request.param("version"))
                .put("source", request.intParam("source", 0))
                .put("os_version", request.param("os_version"));
        synchronized (server.seed) {
            server.seed.getJSONArray("feedback").put(entry);
        }
        return ContentServer.ok(entry);
    }
}
