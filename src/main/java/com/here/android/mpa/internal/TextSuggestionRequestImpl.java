/*
 * Fetches text completion suggestions for a query and hands the list to the caller's listener on
 * the main thread. execute creates a SearchRequest for the TEXT_SUGGEST endpoint, copies the
 * inherited search settings onto its URL and headers, and then starts it. The request's callbacks
 * return either the suggestions or a null list with an error code.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;
import com.here.android.mpa.search.TextSuggestionRequest;

import java.util.List;

public class TextSuggestionRequestImpl extends SearchRequestBase<List<String>> {

    private SearchRequest<List<String>> task = null;

    /**
     * Creates a new text suggestion request.
     */
    public TextSuggestionRequestImpl() {
        super(Endpoints.RequestType.TEXT_SUGGEST);
    }

    @Override
    void execute(final ResultListener<List<String>> resultListener) {
        // This anonymous subclass extends SearchRequest<List<String>>, so getGenericClass resolves
        // List as the result class, and parseResult then reads a SuggestionList and returns its
        // suggestions list.
        task = new SearchRequest<List<String>>(requestType) {
            @Override
            protected void onSuccess(List<String> result) {
                deliverSuggestions(result);
            }

            protected void deliverSuggestions(final List<String> suggestions) {
                if (resultListener != null) {
                    final ResultListener<List<String>> finalResultListener = resultListener;

                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TextSuggestionRequestImpl.this.notifyListener(finalResultListener, suggestions,
                                    ErrorCode.NONE);
                        }
                    });
                }
            }

            @Override
            protected void onFailure(final NetworkTask<Void, List<String>>.ErrorInfo error) {
                if (resultListener != null) {
                    final ResultListener<List<String>> finalResultListener = resultListener;
                    UiThread.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            TextSuggestionRequestImpl.this.notifyListener(finalResultListener, null,
                                    error.getErrorCode());
                        }
                    });
                }
            }
        };

        // Each setter skips a null value; the viewport becomes an X-Map-Viewport header, and the
        // rest become the query parameters at, q, cat and tf.
        task.setAt(location);
        task.setViewport(viewport);
        task.setQuery(query);
        task.setCategoryFilter(categoryFilter);
        task.setTextFormatting(textFormatting);

        task.start();

    }

    @Override
    ErrorCode getErrorCode() {
        // Returns NONE whatever fields are set, since this request checks no input here.
        return ErrorCode.NONE;
    }

    @Override
    boolean cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
        return true;
    }

    static {
        ClassRegistry.register(TextSuggestionRequest.class);
    }
}
