/*
 * Asks for completions of a partial search text near an optional centre. Every call forwards to a
 * TextSuggestionRequestImpl that the request owns.
 */
package com.here.android.mpa.search;

import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.internal.TextSuggestionRequestImpl;

import java.util.List;

/**
 * Suggests search texts that complete a partial one.
 */
public class TextSuggestionRequest {

    private final TextSuggestionRequestImpl impl = new TextSuggestionRequestImpl();

    public TextSuggestionRequest(String text) {
        // The partial text goes to the impl as its query, unchecked.
        impl.setQuery(text);
    }

    public TextSuggestionRequest setSearchCenter(GeoCoordinate center) {
        impl.setLocation(center);
        // Returns this so the centre can be chained after the constructor.
        return this;
    }

    /** @return NONE when the request is sent; the listener then gets the suggestions. */
    public ErrorCode execute(ResultListener<List<String>> listener) {
        return impl.submit(listener);
    }

    public boolean cancel() {
        return impl.cancel();
    }
}
