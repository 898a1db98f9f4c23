// Content server stand-in: the app config (colours, frame, member settings, navigation catalogs).
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

class ConfigApi {

    /**
     * GET api/app/config: the seed's "config", its "navigate" carrying the seed's "catalogs" (the
     * home navigation's channels, in order); state false when the seed has no config.
     */
    static void register(ContentServer server) {
        server.route("api/app/config", request -> {
            JSONObject seeded = server.seed.optJSONObject("config");
            if (seeded == null) {
                return ContentServer.fail("no app config");
            }
            JSONObject config = new JSONObject(seeded.toString());
            // a seeded QR code path is served by this server (AppApi): make it a full address
            String qrcode = config.optString("share_qrcode", "");
            if (!qrcode.isEmpty() && !qrcode.contains("://")) {
                config.put("share_qrcode", server.url() + qrcode);
            }
            JSONObject navigate = config.optJSONObject("navigate");
            if (navigate == null) {
                navigate = new JSONObject();
                config.put("navigate", navigate);
            }
            JSONArray catalogs = server.seed.optJSONArray("catalogs");
            navigate.put("catalogs", catalogs == null ? new JSONArray() : catalogs);
            return ContentServer.ok(config);
        });
    }
}
