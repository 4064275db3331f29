/*
 * Copies the JSON object's top-level entries into this map; nested values are shared, not copied.
 */
package com.example.lib_network.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;

/**
 * Body of mini/linkUrl built from a web page's request: every field the page sent, as sent.
 */
public class MiniBean extends HashMap<String, Object> {
    public MiniBean(JSONObject json) {
        super(json);
    }
}
