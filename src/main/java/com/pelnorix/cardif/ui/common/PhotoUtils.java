/*
 * Drives picking an image from the gallery or the camera and handing it to a crop step. An open
 * method records the requested result file name in static state, makes sure the temp folder exists
 * and starts the picker. The caller must then forward its result to the matching onActivityResult.
 * That method finds the source file, copies it into the temp folder under the recorded name and
 * opens the crop screen, a one-shot callback or a synthetic crop result. Because lastFileName and
 * sCallback are static, only one pick can be in flight at a time.
 */
package com.pelnorix.cardif.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.util.Log;

import com.pelnorix.cardif.ui.rootscreens.crop.CropActivity;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;

public class PhotoUtils {
    public static final int SELECT_PICTURE_REQUEST_CODE = 9000;
    public static final int TAKE_PHOTO_REQUEST_CODE = 9001;
    public static final int CROP_PHOTO_REQUEST_CODE = 9002;
    public static final int CROP_ERROR = 404;
    /**
     * Result file name used when a fragment opens the gallery without naming one.
     */
    private static final String TEMP_NAME = "qwer.jpg";
    public static final String IMAGE_TEMP = "photos";
    /**
     * The camera app is told to write into this fixed file; onActivityResult reads it back and
     * deletes it after cropping.
     */
    public static final String IMAGE_TEMP_FILE_NAME = "cameraTemp.jpg";

    /**
     * Set by every open method and read when the result arrives, so a second open before the first
     * result overwrites it.
     */
    private static String lastFileName = "";

    private static final String TAG = "PhotoUtils";

    /**
     * Consumed once by the fragment crop path and then cleared, so it must be set again for each
     * pick.
     */
    private static Callback sCallback;

    private PhotoUtils() {
        // only static methods
    }

    public static String getLastFileName() {
        return lastFileName;
    }

    public static void openGallery(Fragment fragment) {
        openGallery(fragment, TEMP_NAME);
    }

    public static void openGallery(Fragment fragment, String fileName) {
        // Creates the temp folder in advance so the later copy has a directory to write into.
        File file = new File(getPathToTempFiles(fragment.getActivity()));

        if (!file.exists()) {
            file.mkdirs();
        }

        Intent pick = new Intent(Intent.ACTION_PICK);
        lastFileName = fileName;
        pick.setType("image/*");
        fragment.startActivityForResult(pick, PhotoUtils.SELECT_PICTURE_REQUEST_CODE);
    }

    public static void openGallery(Activity fromActivity, String fileName) {
        File file = new File(getPathToTempFiles(fromActivity));

        if (!file.exists()) {
            file.mkdirs();
        }

        Intent pick = new Intent(Intent.ACTION_PICK);
        lastFileName = fileName;
        pick.setType("image/*");
        fromActivity.startActivityForResult(pick, PhotoUtils.SELECT_PICTURE_REQUEST_CODE);
    }

    public static void openCamera(Fragment fragment, String fileName) {
        File file = new File(getPathToTempFiles(fragment.getContext()));

        if (!file.exists()) {
            file.mkdirs();
        }
        lastFileName = fileName;

        String strImageFile = file + File.separator + IMAGE_TEMP_FILE_NAME;
        Uri uri = Uri.fromFile(new File(strImageFile));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fragment.startActivityForResult(intent, PhotoUtils.TAKE_PHOTO_REQUEST_CODE);
    }

    public static void openCamera(Activity fromActivity, String fileName) {
        File file = new File(getPathToTempFiles(fromActivity));

        if (!file.exists()) {
            file.mkdirs();
        }
        lastFileName = fileName;

        String strImageFile = file + File.separator + IMAGE_TEMP_FILE_NAME;
        File f = new File(strImageFile);
        // The content URI comes from a FileProvider whose authority is the package name plus
        // ".provider", so a provider with that authority must be registered for this call to
        // succeed.
        Uri uri = FileProvider.getUriForFile(fromActivity, fromActivity.getApplicationContext().getPackageName() + ".provider", f);

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        fromActivity.startActivityForResult(intent, PhotoUtils.TAKE_PHOTO_REQUEST_CODE);
    }

    /**
     * Appends IMAGE_TEMP and a trailing separator to the storage path, so callers can append a
     * file name directly.
     */
    public static String getPathToTempFiles(Context context) {
        return getStoragePath(context) + File.separator + IMAGE_TEMP + File.separator;
    }

    /**
     * Prefers the app's external files directory when external storage is mounted and falls back
     * to internal files. The returned path ends in a separator, and a null context yields null.
     */
    public static String getStoragePath(Context context) {
        if (context == null) {
            return null;
        }

        String storagePath = null;

        // get file in external memory
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File externalFile = context.getExternalFilesDir(null);
            if (externalFile != null) {
                storagePath = externalFile.toString() + File.separator;
            }
        }

        if (storagePath == null) {
            // get file in app memory
            File internalFile = context.getFilesDir();
            if (internalFile != null) {
                storagePath = internalFile.getAbsolutePath() + File.separator;
            }
        }

        return storagePath;
    }

    public static void onActivityResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        Activity activity = fragment.getActivity();
        // Only this class's three request codes are handled and any other is ignored. Gallery and
        // camera results lead to showCrop, while the crop result only cleans up temp files.
        if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                // A file URI already carries the path; other URIs are resolved through
                // MediaStore's DATA column.
                if (uri.getScheme().equals("file")) {
                    String path = uri.getEncodedPath();
                    String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                    showCrop(fragment, path, resultPath);
                    return;
                }
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = fragment.getActivity().getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    // An empty cursor means no crop is started.
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String path = cursor.getString(columnIndex);
                        String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                        showCrop(fragment, path, resultPath);
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // The camera wrote into the fixed temp file, so the path is rebuilt here rather
                // than read from the intent data.
                String path = PhotoUtils.getPathToTempFiles(activity) + IMAGE_TEMP_FILE_NAME;
                String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                showCrop(fragment, path, resultPath);
            }
        } else if (requestCode == CROP_PHOTO_REQUEST_CODE) {
            // On cancel the copied result file is deleted. The camera temp file is deleted in
            // every case, and deleting a file that doesn't exist has no effect.
            if (resultCode == Activity.RESULT_CANCELED) {
                PhotoUtils.clear(activity, lastFileName);
            }
            PhotoUtils.clear(activity, IMAGE_TEMP_FILE_NAME);
        }
    }

    /**
     * Same flow as the fragment version, except that cropping always goes through CropActivity.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode == SELECT_PICTURE_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                Uri uri = data.getData();
                if (uri.getScheme().equals("file")) {
                    String path = uri.getEncodedPath();
                    String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                    showCrop(activity, path, resultPath);
                    return;
                }
                String[] filePathColumn = {MediaStore.Images.Media.DATA};

                Cursor cursor = activity.getContentResolver().query(uri, filePathColumn, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        String path = cursor.getString(columnIndex);
                        String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                        showCrop(activity, path, resultPath);
                    }
                    cursor.close();
                }
            }
        } else if (requestCode == TAKE_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                String path = PhotoUtils.getPathToTempFiles(activity) + IMAGE_TEMP_FILE_NAME;
                String resultPath = PhotoUtils.getPathToTempFiles(activity) + lastFileName;
                showCrop(activity, path, resultPath);
            }
        } else if (requestCode == CROP_PHOTO_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_CANCELED) {
                PhotoUtils.clear(activity, lastFileName);
            }
            PhotoUtils.clear(activity, IMAGE_TEMP_FILE_NAME);
        }
    }

    /**
     * The source is copied to the result path before cropping, so the result file already holds
     * the uncropped image. A failed copy is only logged and the flow continues.
     */
    private static void showCrop(Fragment fragment, String path, String newPath) {
        File sourceFile = new File(path);
        File resultFile = new File(newPath);

        try {
            copy(sourceFile, resultFile);
        } catch (IOException e) {
            Log.d(TAG, "copy file error", e);
        }

        // With a callback set, it opens the crop screen and is then cleared. Otherwise the
        // fragment gets a RESULT_OK crop result at once, which, if forwarded to onActivityResult,
        // only removes the camera temp file.
        if (sCallback != null) {
            sCallback.openCropScreen(sourceFile.getAbsolutePath(), resultFile.getAbsolutePath());
            sCallback = null;
        } else {
            fragment.onActivityResult(CROP_PHOTO_REQUEST_CODE, Activity.RESULT_OK, null);
        }
    }

    private static void showCrop(Activity activity, String path, String newPath) {
        File sourceFile = new File(path);
        File resultFile = new File(newPath);

        try {
            copy(sourceFile, resultFile);
        } catch (IOException e) {
            Log.d(TAG, "copy file error", e);
        }

        // CropActivity receives both paths as extras under these keys, and its result comes back
        // with CROP_PHOTO_REQUEST_CODE.
        Intent intent = new Intent(activity, CropActivity.class);
        intent.putExtra("CropActivity.image.file", path);
        intent.putExtra("CropActivity.result.file", newPath);
        activity.startActivityForResult(intent, CROP_PHOTO_REQUEST_CODE);
    }

    public static void clear(Context context, String fileName) {
        // The delete result is ignored, so a missing file is not treated as an error.
        File file = new File(PhotoUtils.getPathToTempFiles(context), fileName);
        file.delete();
    }

    /**
     * Writes at quality 90. Errors are logged instead of thrown, and the stream is closed in the
     * finally block.
     */
    public static void saveToFile(Bitmap bitmap, File file, Bitmap.CompressFormat format) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(format, 90, out);
        } catch (Exception e) {
            Log.d(TAG, "saveToFile error", e);
        } finally {
            try {
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                Log.d(TAG, "saveToFile error", e);
            }
        }
    }

    /**
     * Copies the whole source in one channel transfer; opening the output stream first creates or
     * truncates the destination.
     */
    public static void copy(File src, File dst) throws IOException {
        FileInputStream inStream = new FileInputStream(src);
        FileOutputStream outStream = new FileOutputStream(dst);
        FileChannel inChannel = inStream.getChannel();
        FileChannel outChannel = outStream.getChannel();
        inChannel.transferTo(0, inChannel.size(), outChannel);
        inStream.close();
        outStream.close();
    }

    public static void setCallback(Callback callback) {
        sCallback = callback;
    }

    public interface Callback {
        void openCropScreen(String sourcePath, String resultPath);
    }

    /**
     * Decodes the image and re-encodes it as JPEG at quality 100, so the output is JPEG whatever
     * the source format was; Base64.DEFAULT breaks the text into lines.
     */
    public static String convertToBase64(String imagePath) {
        Bitmap bm = BitmapFactory.decodeFile(imagePath);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        byte[] b = baos.toByteArray();
        return Base64.encodeToString(b, Base64.DEFAULT);
    }
}
