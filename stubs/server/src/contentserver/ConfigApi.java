// Content server stand-in: the app config (colours, frame, member settings, navigation catalogs).
package contentserver;

class ConfigApi {

    static void register(ContentServer server) {
        server.route("api/app/config", request -> ContentServer.ok(server.seed.getJSONObject("config")));
    }
}
