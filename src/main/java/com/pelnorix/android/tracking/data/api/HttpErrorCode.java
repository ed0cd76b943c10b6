package com.pelnorix.android.tracking.data.api;

/**
 * Типы HTTP-ошибок.
 */
public enum HttpErrorCode {
    BAD_REQUEST(400, "Bad request!"),
    UNAUTHORIZED(401, "Need authorization or bad deviceId"),
    FORBIDDEN(403, "Forbidden!"),
    NOT_FOUND(404, "Not found"),
    INTERNAL_SERVER_ERROR(500, "Internal server error"),
    /**
     * Fallback entry with code -1 for errors that have no HTTP status.
     */
    HTTP_ERROR(-1, "Http error");

    /** Код ошибки */
    public int statusCode;

    /** Описание ошибки */
    public String description;

    /**
     * Конструктор.
     *
     * @param statusCode Код ошибки
     * @param description Описание ошибки
     */
    HttpErrorCode(int statusCode, String description) {
        this.statusCode = statusCode;
        this.description = description;
    }

    /**
     * Получить описание ошибки по коду
     *
     * @param statusCode Код ошибки
     */
    public static String getDescriptionForCode(int statusCode) {
        // Takes the first entry whose code matches; unknown codes give an empty string.
        for (HttpErrorCode t : HttpErrorCode.values()) {
            if (t.statusCode == statusCode) {
                return t.description;
            }
        }
        return "";
    }
}
