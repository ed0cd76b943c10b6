/*
 * Chooses HTML or plain text for the texts that the server returns.
 */
package com.here.android.mpa.search;

/**
 * How the server formats the texts it returns.
 */
public enum RichTextFormatting {
    HTML,
    PLAIN
}
