package com.ixnevex.newsmodule.utils;

import android.content.Context;

import com.ixnevex.model.component.ComponentItem;
import com.ixnevex.newsmodule.fragment.component.BottomComponentChooseUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * Routes a tap on a tab component's element (a catalog) to the page that lists the element's
 * articles below its components: the BottomComponentChooseUtils registered under the page's tag.
 */
public class ComponentClickUtils {

    private static final Map<String, BottomComponentChooseUtils> choosers = new HashMap<String, BottomComponentChooseUtils>();

    public static void register(String tag, BottomComponentChooseUtils chooser) {
        choosers.put(tag, chooser);
    }

    public static void unregister(String tag) {
        choosers.remove(tag);
    }

    /**
     * @param userClick true for the user's tap, false for the page choosing its default tab
     */
    public static void handleTableComponentClick(Context context, ComponentItem componentItem, JSONObject element, String tag, boolean userClick) {
        BottomComponentChooseUtils chooser = tag == null ? null : choosers.get(tag);
        if (element != null && chooser != null) {
            chooser.chooseElement(element, userClick);
        }
    }
}
