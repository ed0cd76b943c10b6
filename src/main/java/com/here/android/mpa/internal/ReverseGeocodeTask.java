/*
 * Builds a reverse geocode URL for a coordinate and runs it on the AsyncTask thread pool through
 * NetworkTask; the reply bytes are parsed as UTF-8 JSON into locations. configure must be called
 * before start, because start reads location.
 */
package com.here.android.mpa.internal;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.Location;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks the places server for the locations at a coordinate, nearest first.
 */
abstract class ReverseGeocodeTask extends NetworkTask<Void, List<Location>> {

    /**
     * Only used in the debug log line.
     */
    private final Endpoints.RequestType requestType;
    private GeoCoordinate location;

    ReverseGeocodeTask(Endpoints.RequestType requestType) {
        this.requestType = requestType;
    }

    /**
     * The timeout is not applied here: NetworkTask gives each request its own 30 s budget.
     */
    void configure(GeoCoordinate location, int timeoutMs) {
        this.location = location;
    }

    void start() {
        Uri.Builder builder = Uri.parse(Endpoints.REVERSE_GEOCODE_URL).buildUpon()
                .appendQueryParameter("at", location.getLatitude() + "," + location.getLongitude());
        // Each credential is added only when set; an empty id or code leaves its parameter out.
        if (!TextUtils.isEmpty(AppCredentials.getAppId())) {
            builder.appendQueryParameter("app_id", AppCredentials.getAppId());
        }
        if (!TextUtils.isEmpty(AppCredentials.getAppCode())) {
            builder.appendQueryParameter("app_code", AppCredentials.getAppCode());
        }
        Logger.debug("ReverseGeocodeTask", "%s at %s", requestType, builder);
        // THREAD_POOL_EXECUTOR lets this run alongside other tasks instead of queuing behind them
        // on the serial executor.
        executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, builder.toString());
    }

    @Override
    protected List<Location> parseResult(byte[] content) throws ContentException {
        ResponseModels.SearchResult result = GsonHolder.getInstance().fromJson(
                new String(content, Charset.forName("UTF-8")), ResponseModels.SearchResult.class);
        // Gson gives null for empty content, which is reported as a ResponseParseException.
        if (result == null) {
            throw new ResponseParseException("empty reply");
        }
        List<Location> locations = new ArrayList<Location>();
        for (LocationImpl item : result.getItems()) {
            // The server's order of items is kept.
            locations.add(LocationImpl.toLocation(item));
        }
        return locations;
    }

    @Override
    protected ErrorInfo parseError(byte[] content) {
        return null;
    }
}
