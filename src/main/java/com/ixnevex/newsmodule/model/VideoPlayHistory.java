package com.ixnevex.newsmodule.model;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A watch-history record kept with a played video: how far it was played and when. It is stored
 * as JSON in the ArticleItem's extendField.
 */
public class VideoPlayHistory {
    /** the play position in seconds (as Tools.convertTimeFormat takes it); 0 or less: watched to the end */
    public long time;
    /** when it was played, in milliseconds */
    public long date;

    public VideoPlayHistory() {
    }

    public VideoPlayHistory(long time, long date) {
        this.time = time;
        this.date = date;
    }

    /** Never null: text that is not a record (such as "null") gives an empty one. */
    public static VideoPlayHistory parse(String json) {
        VideoPlayHistory history = new VideoPlayHistory();
        try {
            JSONObject object = new JSONObject(json);
            history.time = object.optLong("time", 0);
            history.date = object.optLong("date", 0);
        } catch (JSONException | NullPointerException e) {
            // keeps the empty record
        }
        return history;
    }

    public JSONObject toJSON() {
        JSONObject object = new JSONObject();
        try {
            object.put("time", time);
            object.put("date", date);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return object;
    }
}
