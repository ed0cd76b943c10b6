/*
 * Builds an AttributeMap from a JSONObject by copying each top-level key and its value. A null
 * object gives an empty map. A key whose value cannot be read is logged and skipped, and the
 * remaining keys are still copied.
 */
package com.here.analytics.config;

import android.util.Log;

import com.common.data.AttributeMap;
import com.here.analytics.logging.Logger;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonAttributes extends AttributeMap {

    public JsonAttributes() {
        super();
    }

    public JsonAttributes(JSONObject properties) {
        super();
        if (properties != null) {
            for (Iterator<?> keys = properties.keys(); keys.hasNext(); ) {
                String key = (String) keys.next();
                try {
                    super.put(key, properties.get(key));
                } catch (JSONException e) {
                    Logger.warn("JSON object had an invalid value during merge. " + Log.getStackTraceString(e));
                }
            }
        }
    }
}
