/*
 * Word-at-a-time reader over buffered text lines. It removes comments and splits on whitespace,
 * and offers typed reads that fail at the end of the data.
 */
package com.draradex.io;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.StringTokenizer;

/**
 * Reads a text file as a sequence of whitespace-separated words; a '#' starts a comment that runs
 * to the end of its line.
 */
public class DataReader {

    final BufferedReader reader;

    /**
     * Holds the rest of the current line between calls, so one line can supply several words.
     */
    StringTokenizer words;

    public DataReader(Reader reader) {
        this.reader = new BufferedReader(reader);
    }

    /**
     * @return the next word, or null at the end of the file
     */
    public String next() throws IOException {
        // Loops because a line may be blank or hold only a comment. For example, "1 2 # x" yields
        // "1" and "2", and reading then goes on to the next line.
        while (words == null || !words.hasMoreTokens()) {
            String line = reader.readLine();
            if (line == null) {
                return null;
            }
            int comment = line.indexOf('#');
            words = new StringTokenizer(comment >= 0 ? line.substring(0, comment) : line);
        }
        return words.nextToken();
    }

    /**
     * @return the next word, which must be there
     */
    public String require() throws IOException {
        String word = next();
        if (word == null) {
            throw new IOException("unexpected end of data");
        }
        return word;
    }

    public int nextInt() throws IOException {
        // Besides the end-of-data IOException, a word that is not an integer throws
        // NumberFormatException.
        return Integer.parseInt(require());
    }

    public double nextDouble() throws IOException {
        return Double.parseDouble(require());
    }

    public void close() throws IOException {
        // Also closes the Reader passed to the constructor, since the BufferedReader wraps it.
        reader.close();
    }
}
