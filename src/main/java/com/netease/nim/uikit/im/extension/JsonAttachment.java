/*
 * Keeps the received data object as the card's whole state, so parse and send are symmetric:
 * whatever parseData stores is exactly what packData returns.
 */
package com.netease.nim.uikit.im.extension;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * A card whose getters read the message's "data" object itself; packData sends that object on
 * unchanged, so the card keeps every field it came with.
 */
abstract class JsonAttachment extends CustomAttachment {

    /**
     * Starts as an empty object so getters never meet a null data, even for a message that had no
     * "data".
     */
    protected JSONObject data = new JSONObject();

    JsonAttachment(int type) {
        super(type);
    }

    @Override
    protected void parseData(JSONObject data) {
        // A null argument leaves the empty default in place.
        if (data != null) {
            this.data = data;
        }
    }

    @Override
    protected JSONObject packData() {
        return data;
    }

    /**
     * The objects under key as beans of clazz, or null when the card has none.
     */
    protected <T> List<T> list(String key, Class<T> clazz) {
        // For example, an array [{"name":"A"}] read with Medication gives a one-item list whose
        // name is "A"; a missing key gives null.
        JSONArray array = data.getJSONArray(key);
        return array == null ? null : array.toJavaList(clazz);
    }
}
