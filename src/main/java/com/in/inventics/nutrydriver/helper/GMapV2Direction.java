package com.in.inventics.nutrydriver.helper;

import android.content.Context;

import com.google.android.gms.maps.model.LatLng;
import com.in.inventics.nutrydriver.BuildConfig;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Asks the Maps Directions web service for a route between two points and turns its reply into
 * lists of points that can be drawn as a polyline. Both calls block, so run them off the main
 * thread.
 */
public class GMapV2Direction {
    private static final String DIRECTIONS_URL = "https://maps.googleapis.com/maps/api/directions/json";

    /**
     * Returns the raw JSON reply for a route from origin to destination.
     *
     * @param context kept for the callers' signature; the request needs no context
     * @param mode    travel mode of the service, e.g. "driving"
     * @throws IOException when the request fails
     */
    public static String callDirectionAPI(Context context, LatLng origin, LatLng destination, String mode) throws IOException {
        String url = DIRECTIONS_URL
                + "?origin=" + origin.latitude + "," + origin.longitude
                + "&destination=" + destination.latitude + "," + destination.longitude
                + "&mode=" + mode
                + "&key=" + BuildConfig.DIRECTION_API_KEY_1 + BuildConfig.DIRECTION_API_KEY_2;

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.connect();
            InputStream inputStream = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
            StringBuilder stringBuilder = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                stringBuilder.append(line);
            }
            reader.close();
            return stringBuilder.toString();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * Parses a Directions reply. Each route becomes one list of points, taken from the encoded
     * polyline of every step of every leg in order; each point is a map with "lat" and "lng"
     * as decimal strings.
     *
     * @throws JSONException when the reply is not the Directions JSON
     */
    public static List<List<HashMap<String, String>>> getDirections(String jsonData) throws JSONException {
        List<List<HashMap<String, String>>> routes = new ArrayList<>();

        JSONArray jsonRoutes = new JSONObject(jsonData).getJSONArray("routes");
        for (int i = 0; i < jsonRoutes.length(); i++) {
            List<HashMap<String, String>> path = new ArrayList<>();

            JSONArray jsonLegs = jsonRoutes.getJSONObject(i).getJSONArray("legs");
            for (int j = 0; j < jsonLegs.length(); j++) {
                JSONArray jsonSteps = jsonLegs.getJSONObject(j).getJSONArray("steps");
                for (int k = 0; k < jsonSteps.length(); k++) {
                    String polyline = jsonSteps.getJSONObject(k).getJSONObject("polyline").getString("points");
                    for (double[] point : decodePolyline(polyline)) {
                        HashMap<String, String> hashMap = new HashMap<>();
                        hashMap.put("lat", Double.toString(point[0]));
                        hashMap.put("lng", Double.toString(point[1]));
                        path.add(hashMap);
                    }
                }
            }
            routes.add(path);
        }
        return routes;
    }

    /**
     * Decodes the service's encoded polyline format: each coordinate is the difference from the
     * previous one, in units of 1e-5 degrees, zig-zag signed and written as 5-bit groups offset
     * by 63 with bit 0x20 marking that another group follows.
     */
    private static List<double[]> decodePolyline(String encoded) {
        List<double[]> points = new ArrayList<>();
        int index = 0;
        int lat = 0;
        int lng = 0;

        while (index < encoded.length()) {
            int[] result = new int[2];
            for (int n = 0; n < 2; n++) {
                int shift = 0;
                int value = 0;
                int b;
                do {
                    b = encoded.charAt(index++) - 63;
                    value |= (b & 0x1f) << shift;
                    shift += 5;
                } while (b >= 0x20);
                result[n] = (value & 1) != 0 ? ~(value >> 1) : (value >> 1);
            }
            lat += result[0];
            lng += result[1];
            points.add(new double[]{lat / 1E5, lng / 1E5});
        }
        return points;
    }
}
