/*
 * Captures a laid-out view as a bitmap, stores it in the device media store and offers it, with
 * optional text, through the system activity picker. Both share overloads run the same steps: draw
 * the view, ensure the camera folder exists, insert the image, build one send intent plus a
 * per-package copy of it for each matching activity, then start the picker for a result under
 * REQUEST_CODE_MY_PICK. They differ only in whether an Activity or a Fragment supplies the context
 * and receives the result. startPicked launches a picked intent only under the conditions in its
 * comment.
 */
package com.pelnorix.cardif.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;

import com.pelnorix.cardif.common.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ScreenshotUtils {
    
    /**
     * Request code both share methods use to start the picker; it is package-private, so result
     * handling in this package can compare against it.
     */
    static final int REQUEST_CODE_MY_PICK = 1;

    /**
     * Throwing here keeps the class static-only, even if the constructor is reached through
     * reflection.
     */
    private ScreenshotUtils() {
        throw new AssertionError("No instances!");
    }

    /**
     * Starts the share target picked in the chooser: a returned intent is relaunched only when it
     * names a non-empty component outside this app.
     */
    public static void startPicked(Context context, @Nullable Intent picked) {
        // The null check on getComponent must stay first, because the package compare and the
        // short-string check both read the component.
        if (picked != null && picked.getComponent() != null
                && !context.getPackageName().equals(picked.getComponent().getPackageName())
                && !TextUtils.isEmpty(picked.getComponent().flattenToShortString())) {
            context.startActivity(picked);
        }
    }

    /**
     * Shares a screenshot of view; a null text becomes an empty EXTRA_TEXT and title labels the
     * picker. The view must be laid out, because its width and height size the bitmap and
     * Bitmap.createBitmap throws on zero. Nothing starts if the image can't be stored or no
     * activity accepts the send.
     */
    public static void share(View view, Activity activity, @Nullable String text, @NonNull String title) {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        view.setDrawingCacheEnabled(true);

        // ARGB_8888 uses four bytes a pixel, so a 1080×1920 view needs about 8.3 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        view.setDrawingCacheEnabled(false);

        Canvas canvas = new Canvas(bitmap);
        // Drawing through the canvas paints the view and its children into the bitmap from the
        // view's own origin.
        view.draw(canvas);

        // Runs before insertImage so that the folder under external storage already exists when
        // the image is stored.
        fixMediaDir();
        // now + "" uses Date.toString() as the image title; the description is null.
        String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, now + "", null);
        // insertImage returns null when it fails, and nothing is shared then.
        if (path == null) {
            return;
        }
        // The returned string is a content URI; parsing it gives the Uri that EXTRA_STREAM
        // carries.
        Uri uriToImage = Uri.parse(path);

        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, Strings.valueOrDef(text, ""));
        share.putExtra(Intent.EXTRA_STREAM, uriToImage);
        // Flags 0 return every matching activity, so a package with two share activities yields
        // two targeted intents.
        List<ResolveInfo> resInfos = activity.getPackageManager().queryIntentActivities(share, 0);
        // With no receivers the picker is not started, but the image stays in the media store.
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                // Each targeted intent carries the action, type and package, plus the text and
                // image extras of the main share intent.
                String packageName = resInfo.activityInfo.packageName.toLowerCase();
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("*/*");
                targeted.setPackage(packageName);
                targeted.putExtras(share);
                targetedShareIntents.add(targeted);
            }

            Intent chooserIntent = new Intent();
            // ACTION_PICK_ACTIVITY returns the chosen intent as the result instead of launching
            // it, so the picker is started for a result.
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, title);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, share);
            // EXTRA_INTENT is the intent the picker resolves; EXTRA_INITIAL_INTENTS puts the
            // per-package copies at the start of its list.
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Intent[0]));
            activity.startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }

    }

    /**
     * Same flow as the Activity overload, but the fragment supplies the context through
     * getContext(), so it must be attached when this is called.
     */
    public static void share(View view, Fragment fragment, @Nullable String text, @NonNull String title) {
        Date now = new Date();
        DateFormat.format("yyyy-MM-dd_hh:mm:ss", now);

        view.setDrawingCacheEnabled(true);

        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);

        view.setDrawingCacheEnabled(false);

        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);

        fixMediaDir();
        String path = MediaStore.Images.Media.insertImage(fragment.getContext().getContentResolver(), bitmap, now + "", null);
        if (path == null) {
            return;
        }
        Uri uriToImage = Uri.parse(path);

        List<Intent> targetedShareIntents = new ArrayList<>();
        Intent share = new Intent(android.content.Intent.ACTION_SEND);
        share.setType("*/*");
        share.putExtra(Intent.EXTRA_TEXT, Strings.valueOrDef(text, ""));
        share.putExtra(Intent.EXTRA_STREAM, uriToImage);
        List<ResolveInfo> resInfos = fragment.getContext().getPackageManager().queryIntentActivities(share, 0);
        if (!resInfos.isEmpty()) {
            for (ResolveInfo resInfo : resInfos) {
                String packageName = resInfo.activityInfo.packageName.toLowerCase();
                Intent targeted = new Intent(android.content.Intent.ACTION_SEND);
                targeted.setType("*/*");
                targeted.setPackage(packageName);
                targeted.putExtras(share);
                targetedShareIntents.add(targeted);
            }

            Intent chooserIntent = new Intent();
            chooserIntent.setAction(Intent.ACTION_PICK_ACTIVITY);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, title);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, share);
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, targetedShareIntents.toArray(new Intent[0]));
            // The fragment, not its activity, receives the REQUEST_CODE_MY_PICK result.
            fragment.startActivityForResult(chooserIntent, REQUEST_CODE_MY_PICK);
        }

    }

    /**
     * Creates DCIM/Camera under the external storage root when it is absent. The result of mkdirs
     * is ignored, so the insert runs whether or not the folder was made.
     */
    private static void fixMediaDir() {
        File sdCard = Environment.getExternalStorageDirectory();
        if (sdCard != null) {
            File mediaDir = new File(sdCard, "DCIM/Camera");
            if (!mediaDir.exists()) {
                mediaDir.mkdirs();
            }
        }
    }
}
