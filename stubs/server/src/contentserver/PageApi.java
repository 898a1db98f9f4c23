// Content server stand-in: the component, live-album and location catalogs (issue 4). Their
// catalogs (seed "pageCatalogs") join the navigation's; a component catalog's components are seed
// "components" (catalog id -> components, sent with its list by NewsApi); a live album is seed
// "liveAlbums" (catalog id -> groups, each a title and the ids of its items in seed "articles").
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

class PageApi {

    static void register(ContentServer server) {
        JSONArray catalogs = server.seed.optJSONArray("catalogs");
        JSONArray pageCatalogs = server.seed.optJSONArray("pageCatalogs");
        for (int i = 0; catalogs != null && pageCatalogs != null && i < pageCatalogs.length(); i++) {
            catalogs.put(pageCatalogs.opt(i));
        }
        // api/live/album?catid=&page=&pagesize= -> the page's groups ({title, list}) and whether more follow
        server.route("api/live/album", request -> {
            String catid = String.valueOf(request.param("catid"));
            JSONArray groups = server.seed.getJSONObject("liveAlbums").optJSONArray(catid);
            if (groups == null) {
                return ContentServer.fail("no such live album: " + catid);
            }
            JSONArray items = server.seed.getJSONObject("articles").optJSONArray(catid);
            int page = Math.max(1, request.intParam("page", 1));
            int pageSize = Math.max(1, request.intParam("pagesize", 20));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(groups.length(), page * pageSize); i++) {
                JSONObject group = groups.getJSONObject(i);
                JSONArray ids = group.getJSONArray("ids");
                JSONArray children = new JSONArray();
                for (int j = 0; j < ids.length(); j++) {
                    for (int k = 0; items != null && k < items.length(); k++) {
                        if (items.getJSONObject(k).optInt("id") == ids.getInt(j)) {
                            children.put(items.getJSONObject(k));
                        }
                    }
                }
                list.put(new JSONObject().put("title", group.optString("title")).put("list", children));
            }
            return ContentServer.ok(new JSONObject().put("page", page)
                    .put("more", page * pageSize < groups.length()).put("groups", list));
        });
    }
}
