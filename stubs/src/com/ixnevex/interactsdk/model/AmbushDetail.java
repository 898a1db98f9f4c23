// Stand-in for the interactsdk's ambush detail (what its popup shows), as the content server
// answers it.
package com.ixnevex.interactsdk.model;

import java.io.Serializable;

public class AmbushDetail implements Serializable {
    public String id;
    public String type;
    public String title;
    public String url;
}
