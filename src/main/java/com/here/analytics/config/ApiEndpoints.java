/*
 * Holds the API's fixed paths. One map links the action names identify, alias, track and import to
 * versioned paths, and callers read it through endpointsView. It also builds a per-project
 * settings path and sets a 10-second timeout.
 */
package com.here.analytics.config;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Endpoints for use on our API
 */
public class ApiEndpoints {
    private static final Map<String, String> endpoints;
    public static final Map<String, String> endpointsView;
    public static final int timeoutMillis = (int) TimeUnit.SECONDS.toMillis(10);

    /**
     * The token goes in as given, so "abc" gives "/projects/abc/settings".
     */
    public static String settingsPath(String projectToken) {
        return "/projects/" + projectToken + "/settings";
    }

    static {
        endpoints = new HashMap<String, String>() {{
            put("identify", "/v1/identify");
            put("alias", "/v1/alias");
            put("track", "/v1/track");
            put("import", "/v1/import");
        }};
        // endpoints is private and filled only in this block, so the read-only view never changes.
        endpointsView = Collections.unmodifiableMap(endpoints);
    }
}
