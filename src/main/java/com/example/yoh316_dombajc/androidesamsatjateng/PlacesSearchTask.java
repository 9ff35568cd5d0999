/*
 * Works in two steps. doInBackground, off the main thread, takes the map and URL from its
 * arguments in that order, downloads the JSON and turns each entry of results into MarkerOptions.
 * onPostExecute, on the main thread, adds the markers to the map.
 */
package com.example.yoh316_dombajc.androidesamsatjateng;

import android.os.AsyncTask;
import android.util.Log;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

/**
 * Nearby places for pagepilihlokasi: GETs the Places search URL (slot 1) and puts a marker for each
 * result on the map (slot 0), then moves the camera to the first place.
 */
public class PlacesSearchTask extends AsyncTask<Object, Void, List<MarkerOptions>> {
    private GoogleMap map;

    @Override
    protected List<MarkerOptions> doInBackground(Object... dataTransfer) {
        map = (GoogleMap) dataTransfer[0];
        List<MarkerOptions> markers = new ArrayList<>();
        try (InputStream in = new URL((String) dataTransfer[1]).openStream()) {
            // The \A delimiter makes next() return the whole stream as one string.
            JSONArray results = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).getJSONArray("results");
            for (int i = 0; i < results.length(); i++) {
                JSONObject place = results.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                markers.add(new MarkerOptions()
                        .position(new LatLng(location.getDouble("lat"), location.getDouble("lng")))
                        .title(place.getString("name"))
                        .snippet(place.optString("vicinity")));
            }
        } catch (IOException | JSONException e) {
            // Errors are only logged. Markers built before the failure are still returned, and a
            // failure before any marker gives an empty list.
            Log.e("PlacesSearchTask", String.valueOf(e));
        }
        return markers;
    }

    @Override
    protected void onPostExecute(List<MarkerOptions> markers) {
        for (MarkerOptions marker : markers) {
            map.addMarker(marker);
        }
        // The camera does not move when nothing was found.
        if (!markers.isEmpty()) {
            map.moveCamera(CameraUpdateFactory.newLatLng(markers.get(0).getPosition()));
        }
    }
}
