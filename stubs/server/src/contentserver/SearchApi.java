// Content server stand-in: search over the seed articles' titles, paged (issue 7).
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Locale;

class SearchApi {

    /**
     * api/search?keyword=&page=&perPage= → {"list":[the page's articles whose title holds the
     * keyword, ignoring case, each with "catalogId"], "more": whether a later page has rows}. page
     * is 1-based; the seed's "articles" maps a catalog id to its articles.
     */
    static void register(ContentServer server) {
        server.route("api/search", request -> {
            String keyword = request.param("keyword");
            if (keyword == null || keyword.trim().isEmpty()) {
                return ContentServer.fail("keyword is empty");
            }
            String key = keyword.trim().toLowerCase(Locale.ROOT);
            int page = Math.max(1, request.intParam("page", 1));
            int perPage = Math.max(1, request.intParam("perPage", 10));
            JSONArray found = new JSONArray();
            JSONObject catalogs = server.seed.optJSONObject("articles");
            for (Iterator<String> catids = catalogs == null ? null : catalogs.keys(); catids != null && catids.hasNext(); ) {
                String catid = catids.next();
                JSONArray articles = catalogs.getJSONArray(catid);
                for (int i = 0; i < articles.length(); i++) {
                    JSONObject article = articles.getJSONObject(i);
                    if (article.optString("title").toLowerCase(Locale.ROOT).contains(key)) {
                        // a copy that names its catalog, which the app opens the result under
                        JSONObject result = new JSONObject(article.toString());
                        if (!result.has("catalogId")) {
                            result.put("catalogId", catid);
                        }
                        found.put(result);
                    }
                }
            }
            JSONArray list = new JSONArray();
            int from = (page - 1) * perPage;
            for (int i = from; i < found.length() && i < from + perPage; i++) {
                list.put(found.get(i));
            }
            return ContentServer.ok(new JSONObject().put("list", list).put("more", from + perPage < found.length()));
        });
    }
}
