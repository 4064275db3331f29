/*
 * Turns dictation JSON into plain text.
 */
package com.example.lanct_unicom_health.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads dictation results.
 */
public class JsonParser {
    /**
     * A result holds its words in "ws", each with candidates in "cw" whose text is "w"; the first
     * candidate of every word is joined, e.g. {"ws":[{"cw":[{"w":"头"}]},{"cw":[{"w":"疼"}]}]}
     * gives "头疼". Text that is not such JSON gives what was read before the fault.
     */
    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        try {
            // A missing "ws" throws at once, which gives "".
            JSONArray words = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < words.length(); i++) {
                // Only index 0 of each "cw" is read. An empty "cw" throws there and keeps the
                // words read before it.
                text.append(words.getJSONObject(i).getJSONArray("cw").getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.toString();
    }
}
