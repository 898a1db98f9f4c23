/*
 * Lists the places of a location catalog and returns the tapped one to the caller. onCreate fills
 * two lists side by side, the place objects and their names. The name list feeds the adapter, so a
 * row's position indexes the same place in onItemClick.
 */
package com.ixnevex.newsmodule.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixnevex.newsmodule.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The place chooser of a location catalog: the places of its LBS item (extra EXTRA_LBS, the item's
 * JSON {"name":..,"places":[{"name","latitude","longitude"}]}); a tap answers RESULT_OK with the
 * place's name, latitude and longitude.
 */
public class LBSChooseActivity extends Activity implements AdapterView.OnItemClickListener {
    public static final String EXTRA_LBS = "lbs";
    public static final String EXTRA_ADDRESS = "address";
    public static final String EXTRA_LATITUDE = "latitude";
    public static final String EXTRA_LONGITUDE = "longitude";

    private final List<JSONObject> places = new ArrayList<JSONObject>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.lbs_choose_title);
        List<String> names = new ArrayList<String>();
        try {
            // With no extra, String.valueOf gives "null", which is not a JSON object; the
            // exception leaves both lists empty and the page shows no rows.
            JSONArray array = new JSONObject(String.valueOf(getIntent().getStringExtra(EXTRA_LBS))).optJSONArray("places");
            for (int i = 0; array != null && i < array.length(); i++) {
                // getJSONObject throws on a non-object entry before either list grows, so the
                // entries before it are kept and the two lists stay the same length.
                places.add(array.getJSONObject(i));
                names.add(array.getJSONObject(i).optString("name"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener(this);
        setContentView(listView);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        JSONObject place = places.get(position);
        Intent data = new Intent();
        data.putExtra(EXTRA_ADDRESS, place.optString("name"));
        // Coordinates go back as text, and a place without them sends "".
        data.putExtra(EXTRA_LATITUDE, place.optString("latitude"));
        data.putExtra(EXTRA_LONGITUDE, place.optString("longitude"));
        setResult(RESULT_OK, data);
        finish();
    }
}
