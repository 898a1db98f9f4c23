// Stand-in for the interactive-ad SDK (com.ixnevex.interactsdk), which no registry serves: one
// configured interaction trigger ("ambush") of the server config or of a catalog.
package com.ixnevex.interactsdk.model;

import org.json.JSONObject;

import java.io.Serializable;

public class Ambush implements Serializable {

    private String id = "";
    private String type = "";

    /** Reads {"id":...,"type":"login"|"register"|...}. */
    public static Ambush parse(JSONObject json) {
        Ambush ambush = new Ambush();
        if (json != null) {
            ambush.id = json.optString("id", "");
            ambush.type = json.optString("type", "");
        }
        return ambush;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
