/*
 * Writes the listed files into one zip archive at outputPath. The constructor only stores the
 * paths, and zipFiles copies each file into its own entry in 2048-byte chunks.
 */
package com.pelnorix.android.tracking.utils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class FileZipper {

    private String[] files;
    private String outputPath;

    public FileZipper(String[] files, String outputPath) {
        this.files = files;
        this.outputPath = outputPath;
    }

    public void zipFiles() throws IOException {
        FileOutputStream dest = new FileOutputStream(outputPath);
        ZipOutputStream out = new ZipOutputStream(new BufferedOutputStream(dest));
        byte data[] = new byte[2048];

        for (String localFile : files) {
            FileInputStream fi = new FileInputStream(localFile);
            BufferedInputStream origin = new BufferedInputStream(fi, 2048);
            // Only the part after the last "/" names the entry, so "/sdcard/a/log.txt" becomes
            // "log.txt"; two inputs with the same file name make putNextEntry throw a
            // ZipException.
            ZipEntry entry = new ZipEntry(localFile.substring(localFile.lastIndexOf("/") + 1));
            out.putNextEntry(entry);
            int count;
            while ((count = origin.read(data, 0, 2048)) != -1) {
                out.write(data, 0, count);
            }
            origin.close();
        }

        // Closing the zip stream writes the archive's central directory and closes the output
        // file.
        out.close();
    }
}
