package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Stand-in for Firebase's MutableData: the value under key in parent, which a transaction changes
 * in place. A node read back as an array becomes an object keyed by index, as the server keeps it.
 */
public class MutableData {
    private final JsonObject parent;
    private final String key;

    MutableData(JsonObject parent, String key) {
        this.parent = parent;
        this.key = key;
    }

    JsonElement value() {
        JsonElement value = parent.get(key);
        if (value != null && value.isJsonArray()) {
            JsonArray array = value.getAsJsonArray();
            JsonObject node = new JsonObject();
            for (int i = 0; i < array.size(); i++) {
                if (!array.get(i).isJsonNull()) {
                    node.add(String.valueOf(i), array.get(i));
                }
            }
            parent.add(key, node);
            value = node;
        }
        return value;
    }

    public boolean hasChild(String path) {
        JsonElement value = value();
        return value != null && value.isJsonObject() && value.getAsJsonObject().has(path);
    }

    public MutableData child(String path) {
        JsonElement value = value();
        if (value == null || !value.isJsonObject()) {
            value = new JsonObject();
            parent.add(key, value);
        }
        return new MutableData(value.getAsJsonObject(), path);
    }

    public void setValue(Object value) {
        parent.add(key, new Gson().toJsonTree(value));
    }
}
