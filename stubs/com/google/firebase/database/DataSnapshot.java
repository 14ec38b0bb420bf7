// Replacement for the Firebase Realtime Database client (not served): see FirebaseDatabase.
package com.google.firebase.database;

import org.json.JSONObject;

/** The value of one node of the database tree: a JSONObject for an inner node, null where there is none. */
public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value == JSONObject.NULL ? null : value;
    }

    /** Walks down a path of child names separated by '/'. */
    public DataSnapshot child(String path) {
        Object node = value;
        for (String name : path.split("/")) {
            node = node instanceof JSONObject ? ((JSONObject) node).opt(name) : null;
        }
        return new DataSnapshot(node);
    }

    /**
     * Gives a JSONObject for an inner node, unlike Firebase, which gives a Map.
     */
    public Object getValue() {
        return value;
    }
}
