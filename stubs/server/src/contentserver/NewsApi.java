// Content server stand-in: a catalog's articles, paged (seed "articles": catalog id -> articles),
// and each article's page.
package contentserver;

import org.json.JSONArray;
import org.json.JSONObject;

class NewsApi {

    /** a component catalog's components (seed "components", PageApi's) with its first page */
    static JSONArray components(ContentServer server, String catid, int page) {
        JSONObject components = server.seed.optJSONObject("components");
        JSONArray list = components == null || page != 1 ? null : components.optJSONArray(String.valueOf(catid));
        return list == null ? new JSONArray() : list;
    }

    static void register(ContentServer server) {
        // api/news/list?catid=&page=&pagesize= -> the page's articles and whether more follow
        server.route("api/news/list", request -> {
            JSONArray all = server.seed.getJSONObject("articles").optJSONArray(String.valueOf(request.param("catid")));
            if (all == null) {
                return ContentServer.fail("no such catalog: " + request.param("catid"));
            }
            int page = Math.max(1, request.intParam("page", 1));
            int pageSize = Math.max(1, request.intParam("pagesize", 15));
            JSONArray list = new JSONArray();
            for (int i = (page - 1) * pageSize; i < Math.min(all.length(), page * pageSize); i++) {
                list.put(all.getJSONObject(i));
            }
            int pages = (all.length() + pageSize - 1) / pageSize;
            return ContentServer.ok(new JSONObject().put("page", page).put("pages", pages)
                    .put("more", page < pages).put("list", list).put("components", components(server, request.param("catid"), page)));
        });
        // api/news/content/{id} -> the article as an HTML page
        server.route("api/news/content/*", request -> {
            JSONObject articles = server.seed.getJSONObject("articles");
            for (java.util.Iterator<String> catids = articles.keys(); catids.hasNext(); ) {
                JSONArray list = articles.getJSONArray(catids.next());
                for (int i = 0; i < list.length(); i++) {
                    JSONObject article = list.getJSONObject(i);
                    if (request.rest.equals(article.optString("id"))) {
                        return "<html><body><h2>" + article.optString("title") + "</h2><p>"
                                + article.optString("summary") + "</p></body></html>";
                    }
                }
            }
            return ContentServer.fail("no such article: " + request.rest);
        });
    }
}
