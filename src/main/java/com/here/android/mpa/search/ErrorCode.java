/*
 * The outcomes that a request's execute returns or its listener receives. NONE marks a request
 * that was sent, or a result delivered with data.
 */
package com.here.android.mpa.search;

/**
 * Why a search request failed or was refused.
 */
public enum ErrorCode {
    NONE,
    UNKNOWN,
    HTTP,
    NETWORK_COMMUNICATION,
    CREATED,
    ACCEPTED,
    NO_CONTENT,
    BAD_REQUEST,
    UNAUTHORIZED,
    FORBIDDEN,
    NOT_FOUND,
    SERVER_INTERNAL,
    SERVICE_UNAVAILABLE,
    QUERY_LOCATION_CONTEXT_MISSING
}
