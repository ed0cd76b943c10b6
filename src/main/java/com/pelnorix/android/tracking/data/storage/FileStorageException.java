package com.pelnorix.android.tracking.data.storage;

/**
 * Checked exception carrying a numeric code and text; writeFileWithResult sends it with code 1 on
 * write failure.
 */
public class FileStorageException extends Exception {

    /**
     * Код ошибки
     */
    public int code;

    /**
     * Описание ошибки
     */
    public String message;

    /**
     * Конструктор
     *
     * @param code    Код ошибки
     * @param message Описание ошибки
     */
    public FileStorageException(int code, String message) {
        this.code = code;
        this.message = message;
    }
}
