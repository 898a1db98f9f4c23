// Stand-in for the interactsdk's "ambush" (an interactive popup configured to appear at a point of
// the app, e.g. after "login" or "register"): its id and type.
package com.ixnevex.interactsdk.model;

public class Ambush {
    private final String id;
    private final String type;

    public Ambush(String id, String type) {
        this.id = id;
        this.type = type;
    }

    public String getId() {
        return id;
    }

    public String getType() {
        return type;
    }
}
