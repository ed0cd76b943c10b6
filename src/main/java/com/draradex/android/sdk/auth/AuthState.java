/*
 * Holds the licence status, the time of the last server answer and the credentials. It reads them
 * from and writes them to one properties file in a given directory. load and save report failure
 * by returning false.
 */
package com.draradex.android.sdk.auth;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Licence state of the SDK, kept in a file of the app-private "auth" directory.
 */
public final class AuthState {

    public enum Status {
        UNKNOWN, VALID, INVALID
    }

    static final String FILE_NAME = "auth.properties";

    public Status status = Status.UNKNOWN;

    /**
     * Time, in seconds, of the last answer of the licence server.
     */
    public long timestamp;

    public String clientId;

    public String apiKey;

    /**
     * @return false when there is no stored state or it cannot be read
     */
    public boolean load(String dirPath) {

        File file = new File(dirPath, FILE_NAME);

        // A missing file, or a directory at that path, counts as no stored state.
        if (!file.isFile()) {

            return false;
        }

        Properties properties = new Properties();

        try {

            InputStream in = new FileInputStream(file);

            try {

                properties.load(in);

            } finally {

                in.close();
            }

            // A missing or unknown status, or a missing or non-numeric timestamp, throws here and
            // ends in the catch below. Fields assigned before the failure keep their new values.
            status = Status.valueOf(properties.getProperty("status"));

            timestamp = Long.parseLong(properties.getProperty("timestamp"));

            clientId = properties.getProperty("clientId");

            apiKey = properties.getProperty("apiKey");

            // The status and timestamp are loaded either way. The result is true only when both
            // credentials were also present.
            return (clientId != null) && (apiKey != null);

        } catch (Exception e) {

            return false;
        }
    }

    public boolean save(String dirPath) {

        Properties properties = new Properties();

        properties.setProperty("status", status.name());

        properties.setProperty("timestamp", String.valueOf(timestamp));

        properties.setProperty("clientId", clientId);

        properties.setProperty("apiKey", apiKey);

        try {

            // Replaces any earlier file. If the directory does not exist, opening fails and the
            // method returns false.
            OutputStream out = new FileOutputStream(new File(dirPath, FILE_NAME));

            try {

                properties.store(out, null);

            } finally {

                // The finally block closes the stream even when store throws, and the catch then
                // still returns false.
                out.close();
            }

            return true;

        } catch (Exception e) {

            return false;
        }
    }
}
