package com.here.android.mpa.internal;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.text.TextUtils;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.search.CategoryFilter;
import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.MediaCollectionPage;
import com.here.android.mpa.search.Place;
import com.here.android.mpa.search.RichTextFormatting;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Base class for search requests that build a query URL and parse the JSON response.
 */
abstract class SearchRequest<T> extends NetworkTask<Void, T> {
    /**
     * Holds the first generic type argument of the concrete subclass. It is read once at
     * construction, and parseResult picks its JSON model by comparing against it.
     */
    private Class<?> resultClass;
    private Uri.Builder uriBuilder;
    private Endpoints.RequestType requestType;

    private final static String TAG2 = "dm";

    /**
     * Constructs a SearchRequest with the given request type using the default base url.
     *
     * @param type the type of request to create
     */
    SearchRequest(Endpoints.RequestType type) {
        // Only endpoint-based types are accepted here. Types that come with a prebuilt URL must
        // use the other constructor; anything else throws IllegalArgumentException.
        switch (type) {
            case CATEGORY_GRAPH:
                uriBuilder = buildBaseUri(Endpoints.CATEGORY_GRAPH_URL);
                break;
            case DISCOVER_AROUND:
                uriBuilder = buildBaseUri(Endpoints.DISCOVER_AROUND_URL);
                break;
            case DISCOVER_EXPLORE:
                uriBuilder = buildBaseUri(Endpoints.DISCOVER_EXPLORE_URL);
                break;
            case DISCOVER_HERE:
                uriBuilder = buildBaseUri(Endpoints.DISCOVER_HERE_URL);
                break;
            case PLACES_LOOKUP:
                uriBuilder = buildBaseUri(Endpoints.PLACES_LOOKUP_URL);
                break;
            case DISCOVER_SEARCH:
                uriBuilder = buildBaseUri(Endpoints.DISCOVER_SEARCH_URL);
                break;
            case TEXT_SUGGEST:
                uriBuilder = buildBaseUri(Endpoints.TEXT_SUGGEST_URL);
                break;
            default:
                throw new IllegalArgumentException("Unsupported request type:" +
                        type);
        }
        requestType = type;
        // This resolves a class only when the request is created as a direct subclass with a
        // concrete type argument, as in the anonymous SearchRequest<List<String>>. Otherwise
        // resultClass is null, and parseResult logs and returns null.
        resultClass = UrlUtils.getGenericClass(this);
        createDefaultHeaders(); /* set the default headers */
    }

    /**
     * Constructs a SearchRequest with the given request type using the given generated url.
     *
     * @param type       the type of request to create
     * @param requestUrl the request url
     */
    SearchRequest(Endpoints.RequestType type, String requestUrl) {
        switch (type) {
            case PLACE:
            case MEDIA_EDITORIAL_COLLECTION_PAGE:
            case MEDIA_IMAGE_COLLECTION_PAGE:
            case MEDIA_RATING_COLLECTION_PAGE:
            case MEDIA_REVIEW_COLLECTION_PAGE:
            case TRANSIT_SCHEDULE_PAGE:
            case JSON:
            case DISCOVER:
                // The given URL is used as it is. Unlike buildBaseUri, no app_id, app_code,
                // political view or Accept-Language is added here.
                uriBuilder = Uri.parse(requestUrl).buildUpon();
                break;
            default:
                throw new IllegalArgumentException("Unsupported request type:" +
                        type);
        }
        requestType = type;
        resultClass = UrlUtils.getGenericClass(this);
        createDefaultHeaders(); /* set the default headers */
    }

    /**
     * Sets the viewport header from the given bounding box, if it is not empty.
     *
     * @param viewport the viewport to set
     */
    void setViewport(GeoBoundingBox viewport) {
        // A null or empty box adds no header.
        if (viewport != null && !viewport.isEmpty()) {
            addHeader("X-Map-Viewport",
                    UrlUtils.boxToString(viewport));
        }
    }

    /**
     * Sets the default header fields.
     */
    private void createDefaultHeaders() {
        // Add the GPS geo-position when one is available
        try {
            // Any exception from the tracker is printed and swallowed, so construction never fails
            // over this header. The request then goes out without Geolocation.
            LocationTracker tracker = LocationTracker.getInstance();
            if (tracker.hasLocation()) {
                GeoCoordinate coordinate = tracker.getLocation().getCoordinate();
                // Only the smaller of the two accuracies is reported.
                float minAccuracyM = Math.min(tracker.getLocation().getLatitudeAccuracy(),
                        tracker.getLocation().getLongitudeAccuracy());

                // Example: latitude 52.5, longitude 13.4 and accuracy 12 give
                // "geo:52.5,13.4;cgen=gps;u=12.0".
                StringBuilder value = new StringBuilder();
                value.append("geo:").append(coordinate.getLatitude()).append(",").
                        append(coordinate.getLongitude()).append(";").
                        append("cgen").append("=").
                        append("gps");
                // The "u" part is left out only when the smaller accuracy equals exactly this
                // constant.
                if (minAccuracyM != 1.0737418E09F) { // Add the accuracy value "u"
                    value.append(";").
                            append("u").append("=").
                            append(minAccuracyM);
                }
                addHeader("Geolocation", value.toString());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets the mobility mode header field to the specified value.
     *
     * @param mobilityMode the mobility mode value
     */
    void setMobilityMode(Endpoints.MobilityMode mobilityMode) {
        if (mobilityMode != null) {
            // Null or the default mode adds no header. Lowercasing with Locale.US keeps the value
            // independent of the device locale.
            if (mobilityMode != Endpoints.DEFAULT_MOBILITY_MODE) {
                addHeader("X-Mobility-Mode",
                        mobilityMode.toString().toLowerCase(Locale.US));
            }
        }
    }

    /**
     * Adds a comma-separated list of building ids as the "building" query parameter.
     *
     * @param buildings the building ids
     */
    void setBuildings(List<String> buildings) {
        // Example: ["b1","b2"] gives building=b1,b2. A null or empty list adds nothing.
        if (buildings != null && !buildings.isEmpty()) {
            // build list of buildings
            StringBuilder builder = new StringBuilder();
            for (String building : buildings) {
                // A comma is written only after some text, so leading empty entries add no
                // separator.
                if (builder.length() != 0) {
                    builder.append(",");
                }
                builder.append(building);
            }

            // A list made only of empty strings gives an empty string and no parameter.
            if (!TextUtils.isEmpty(builder.toString())) {
                uriBuilder.appendQueryParameter("building",
                        builder.toString());
            }
        }

    }

    /**
     * Sets the category filter.
     *
     * @param categoryFilter the category filter
     */
    void setCategoryFilter(CategoryFilter categoryFilter) {
        if (categoryFilter != null) {
            uriBuilder.appendQueryParameter("cat",
                    categoryFilter.toString());
        }
    }

    /**
     * Sets the "size" query parameter when it is positive and not 20.
     */
    void mapHttpStatus(int httpStatus) {
        // Zero, negative values and 20 add no parameter. For example, 50 gives size=50.
        if (httpStatus > 0 && httpStatus != 20) {
            uriBuilder.appendQueryParameter("size",
                    Integer.toString(httpStatus));
        }
    }

    /**
     * Sets the "image_dimensions" query parameter. Each dimension is written as a width
     * ("w" number) and/or a height ("h" number), joined by "-"; dimensions are comma-separated.
     *
     * @param imageDimensions The image dimensions.
     */
    void setImageDimensions(final List<ImageDimension> imageDimensions) {
        // The list must not be null, because imageDimensionsToString iterates it directly.
        final String imageDimensionsString = UrlUtils.imageDimensionsToString(imageDimensions);
        if (!imageDimensionsString.isEmpty()) {
            uriBuilder.appendQueryParameter("image_dimensions", imageDimensionsString);
        }
    }

    /**
     * Sets the comma-separated "show_refs" query parameter.
     *
     * @param showRefs The list of show refs.
     */
    void setShowRefs(final List<String> showRefs) {
        // A null list, an empty list, or a list made only of empty strings adds no parameter.
        if (showRefs != null) {
            StringBuilder builder = new StringBuilder();

            for (String ref : showRefs) {
                if (builder.length() > 0) {
                    builder.append(",");
                }
                builder.append(ref);
            }

            if (builder.length() > 0) {
                uriBuilder.appendQueryParameter("show_refs", builder.toString());
            }
        }
    }

    /**
     * Set text formatting to use in the query
     */
    void setTextFormatting(RichTextFormatting textFormatting) {
        if (textFormatting != null) {
            // Null or the default formatting adds nothing. Other values are sent in lowercase,
            // independent of the device locale.
            if (textFormatting != Endpoints.DEFAULT_FORMATTING) {
                uriBuilder.appendQueryParameter("tf",
                        textFormatting.toString().toLowerCase(Locale.US));
            }
        }
    }

    /**
     * Sets the Circular area to use in the query.
     *
     * @param center  the center of the circle
     * @param radiusM the radius of the circle
     */
    void setInCircle(GeoCoordinate center, int radiusM) {
        // Example: center 52.5,13.4 with radius 500 gives in=52.5,13.4;r=500. A radius of zero or
        // less adds nothing.
        if (center != null && radiusM > 0) {
            double lat = center.getLatitude();
            double lon = center.getLongitude();
            uriBuilder.appendQueryParameter("in",
                    lat + "," + lon + ";r=" + radiusM);
        }
    }

    /**
     * Sets the extent of the bounding-box.
     *
     * @param boundingBox the extent of the bounding-box to set.
     */
    void setInBox(GeoBoundingBox boundingBox) {
        if (boundingBox != null && !boundingBox.isEmpty()) {
            // appendQueryParameter appends rather than replaces. Calling both setInBox and
            // setInCircle therefore sends two "in" parameters.
            uriBuilder.appendQueryParameter("in",
                    UrlUtils.boxToString(boundingBox));
        }
    }

    /**
     * Sets the at center position.
     *
     * @param coordinate the at center position to set the search request
     */
    void setAt(GeoCoordinate coordinate) {
        if (coordinate != null) {
            // Example: latitude 52.5 and longitude 13.4 give at=52.5,13.4.
            String value = Double.toString(coordinate.getLatitude()) + ","
                    + Double.toString(coordinate.getLongitude());
            uriBuilder.appendQueryParameter("at", value);
        }
    }

    /**
     * Set the query text.
     *
     * @param queryText the query text
     */
    void setQuery(String queryText) {
        if (queryText != null) {
            // Only null is skipped. An empty string still sends an empty q parameter.
            uriBuilder.appendQueryParameter("q", queryText);
        }
    }

    /**
     * Adds each entry of the parameter list as a header.
     *
     * @param parameterList the parameter list to add
     */
    void addParameters(Map<String, String> parameterList) {
        // Each entry becomes a request header, not a query parameter.
        if (parameterList != null) {
            Iterator<?> it = parameterList.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<String, String> pairs = (Map.Entry<String, String>) it.next();
                addHeader(pairs.getKey(), pairs.getValue());
            }
        }
    }

    /**
     * Sets the source ID.
     *
     * @param sourceId the source id value
     * @param id       the id of the place to lookup.
     */
    void setSourceId(String sourceId, String id) {
        // Both parameters are appended without any check, in this order.
        uriBuilder.appendQueryParameter("source", sourceId);
        uriBuilder.appendQueryParameter("id", id);
    }

    /**
     * Starts the request.
     */
    void start() {
        // This launches the request. An AsyncTask runs only once, so a second call throws
        // IllegalStateException.
        recordStartTime();
    }

    /**
     * Launches the task to execute the request's network connection.
     */
    @SuppressWarnings("unchecked")
    void recordStartTime() {
        // From Honeycomb on, execute() runs tasks one after another on a single thread. The thread
        // pool executor lets requests run in parallel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // The URL is fixed at this point, so every set call must come before launching.
            executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                    uriBuilder.toString());
        } else {
            execute(uriBuilder.toString());
        }
    }

    /**
     * Constructs the basic URL for all HTTP requests.
     */
    private Uri.Builder buildBaseUri(String baseUrl) {
        // baseUrl is a format string, and its placeholder receives the scheme "https".
        Uri.Builder builder = Uri.parse(String.format(baseUrl,
                "https")).buildUpon();
        // Add the credentials when they are set
        String appId = AppCredentials.getAppId();
        String appCode = AppCredentials.getAppCode();
        // Empty or missing credentials are left out rather than sent empty.
        if (!TextUtils.isEmpty(appId)) {
            builder.appendQueryParameter("app_id",
                    appId);
        }

        if (!TextUtils.isEmpty(appCode)) {
            builder.appendQueryParameter("app_code",
                    appCode);
        }

        final String pv = MapContext.getInstance().getSetting("GEPOPLITICAL-VIEW");
        // The political view is sent as a query parameter, and only when the setting is non-empty.
        if (pv != null && !pv.isEmpty()) {
            builder.appendQueryParameter("X-Political-View", pv);
        }

        // Default, add Accept-Language header field
        addHeader("Accept-Language",
                UrlUtils.getLocaleString());

        return builder;
    }

    @Override
    protected T parseResult(byte[] inputStream)
            throws ResponseParseException {
        try {
            // The response bytes are decoded with the platform default charset, which is UTF-8 on
            // Android.
            String data = new String(inputStream,
                    Charset.defaultCharset().name());

            // Classes are compared by identity. A type not listed here, or a null resultClass,
            // ends in the log branch and returns null.
            if (resultClass == DiscoveryResultPage.class) {
                DiscoveryResultPageImpl result = null;
                DiscoveryResultPageData resultData = GsonHolder.getInstance().fromJson(data,
                        DiscoveryResultPageData.class);
                // The wrapped form with a page object is tried first. If that gives nothing, the
                // body is parsed directly as the page.
                if (resultData != null && resultData.getPage() != null) {
                    result = DiscoveryResultPageImpl.fromData(resultData.getPage());
                }
                if (result == null) {
                    // Fall back to parsing the response directly as the implementation class
                    result = GsonHolder.getInstance().fromJson(data,
                            DiscoveryResultPageImpl.class);
                }

                if (result != null) {
                    // The response headers inherited from NetworkTask are attached before
                    // converting to the public type.
                    result.setHeaders(headers);
                    return (T) DiscoveryResultPageImpl.toPublic(result);
                }
            } else if (resultClass == MediaCollectionPage.class) {
                MediaCollectionPageBase<?> rawResult = null;

                // the media returns the same format, just need to know which RequestType
                // originated from
                switch (requestType) {
                    case MEDIA_EDITORIAL_COLLECTION_PAGE:
                        rawResult = GsonHolder.getInstance().fromJson(data,
                                EditorialCollectionPage.class);
                        break;
                    case MEDIA_IMAGE_COLLECTION_PAGE:
                        rawResult = GsonHolder.getInstance().fromJson(data,
                                ImageCollectionPage.class);
                        break;
                    case MEDIA_RATING_COLLECTION_PAGE:
                        rawResult = GsonHolder.getInstance().fromJson(data,
                                RatingMediaPage.class);
                        break;
                    case MEDIA_REVIEW_COLLECTION_PAGE:
                        rawResult = GsonHolder.getInstance().fromJson(data,
                                ReviewCollectionPage.class);
                        break;
                    default:
                        break;
                }
                return (T) MediaCollectionPageBase.toPublic(rawResult);
            } else if (resultClass == Place.class) {
                Place result = PlaceImpl.toPlace(
                        GsonHolder.getInstance().fromJson(data, PlaceImpl.class));
                return (T) result;
            } else if (resultClass == List.class) {
                SuggestionList suggestionList = GsonHolder.getInstance().fromJson(data,
                        SuggestionList.class);
                // A missing or null "suggestions" field yields an empty list rather than null.
                return (T) suggestionList.getSuggestions();
            } else if (resultClass == ResponseModels.SearchResult.class) {
                return (T) GsonHolder.getInstance().fromJson(data,
                        ResponseModels.SearchResult.class);
            } else {
                // no return type defined
                Logger.log(TAG2, "parseResult: Unparsed return type=%s",
                        resultClass);
            }
        } catch (UnsupportedEncodingException e) {
            Logger.logError(TAG2, "parseResult: got UnsupportedEncodingException", e);
            throw new ResponseParseException(e.getMessage());
        }
        // This is reached for unlisted result types and when both discovery parses give null.
        return null;
    }

    @Override
    protected NetworkTask<Void, T>.ErrorInfo parseError(byte[] inputStream) throws
            ResponseParseException {
        // Error bodies are never parsed; this always returns null.
        return null;
    }
}
