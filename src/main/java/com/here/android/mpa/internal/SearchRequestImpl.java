/*
 * Runs a place search: execute builds a network task from the base's fields and starts it, and
 * deliver posts the success or failure to the listener on the main thread. Only the latest task is
 * kept, so cancel reaches only that one.
 */
package com.here.android.mpa.internal;

import com.here.android.mpa.search.DiscoveryResultPage;
import com.here.android.mpa.search.ErrorCode;
import com.here.android.mpa.search.ResultListener;

/**
 * Searches places for a text around a point, and delivers the page of places found.
 */
public class SearchRequestImpl extends SearchRequestBase<DiscoveryResultPage> {

    private SearchRequest<DiscoveryResultPage> task = null;

    public SearchRequestImpl() {
        super(Endpoints.RequestType.DISCOVER_SEARCH);
    }

    /**
     * Nothing is checked here: a search without a point is refused by the server.
     */
    @Override
    ErrorCode getErrorCode() {
        return ErrorCode.NONE;
    }

    @Override
    void execute(final ResultListener<DiscoveryResultPage> resultListener) {
        // Each execute replaces task, so an earlier run can no longer be cancelled through this
        // object.
        task = new SearchRequest<DiscoveryResultPage>(requestType) {
            @Override
            protected void onSuccess(final DiscoveryResultPage result) {
                deliver(resultListener, result, ErrorCode.NONE);
            }

            @Override
            protected void onFailure(NetworkTask<Void, DiscoveryResultPage>.ErrorInfo error) {
                // A failed search delivers a null page together with the task's error code.
                deliver(resultListener, null, error.getErrorCode());
            }
        };
        task.setAt(location);
        task.setViewport(viewport);
        task.setQuery(query);
        task.setCategoryFilter(categoryFilter);
        task.setTextFormatting(textFormatting);
        task.start();
    }

    private void deliver(final ResultListener<DiscoveryResultPage> listener, final DiscoveryResultPage page,
            final ErrorCode error) {
        // With a null listener the result is dropped rather than posted.
        if (listener != null) {
            UiThread.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    notifyListener(listener, page, error);
                }
            });
        }
    }

    @Override
    boolean cancelTask() {
        if (task != null) {
            task.cancel(true);
        }
        // Reports true even when no task was ever started.
        return true;
    }
}
