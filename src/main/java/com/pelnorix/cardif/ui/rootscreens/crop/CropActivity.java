/*
 * onExtractParams reads the source and target paths, then onCreate decodes a downsampled bitmap,
 * shows it and wires the toolbar. Done writes the crop; the arrow, the back key and a router Back
 * command all cancel. Every exit goes through finishWith, so the activity result and the bus event
 * always agree.
 */
package com.pelnorix.cardif.ui.rootscreens.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.arellomobile.mvp.MvpView;
import com.arellomobile.mvp.presenter.InjectPresenter;
import com.balysv.materialmenu.MaterialMenuDrawable;
import com.pelnorix.cardif.AppComponent;
import com.pelnorix.cardif.R;
import com.pelnorix.cardif.ui.common.PhotoUtils;
import com.pelnorix.cardif.ui.mvp.BaseActivity;
import com.pelnorix.cardif.ui.mvp.BasePresenter;

import java.io.File;

import ru.terrakok.cicerone.Navigator;
import ru.terrakok.cicerone.commands.Back;

/**
 * Shows the chosen photo and, on done, saves its centred square, scaled down to at most
 * MAX_SIZE pixels, to the result file. The outcome is both the activity result and a Result
 * posted on the bus.
 */
public class CropActivity extends BaseActivity implements CropView {

    /**
     * Intent extra keys of the source image and of the file the crop is written to.
     */
    public static final String IMAGE_FILE = "CropActivity.image.file";
    public static final String RESULT_FILE = "CropActivity.result.file";

    /**
     * Caps the saved square's side, and is also the floor the decoder tries to keep for the
     * shorter side.
     */
    private static final int MAX_SIZE = 1024;

    @InjectPresenter
    CropActivityPresenter presenter;

    @BindView(R.id.crop_view_toolbar)
    Toolbar toolbar;
    @BindView(R.id.crop_view_image)
    ImageView image;

    private String imageFile;
    private String resultFile;
    private Bitmap bitmap;

    /**
     * The crop outcome as onActivityResult would get it.
     */
    public static class Result {
        public final int requestCode;
        public final int resultCode;
        public final Intent data;

        public Result(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Override
    protected void onExtractParams(@NonNull Bundle params) {
        super.onExtractParams(params);
        imageFile = params.getString(IMAGE_FILE);
        resultFile = params.getString(RESULT_FILE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        MaterialMenuDrawable iconBack = new MaterialMenuDrawable(this, Color.WHITE, MaterialMenuDrawable.Stroke.THIN);
        iconBack.setIconState(MaterialMenuDrawable.IconState.ARROW);
        toolbar.setNavigationIcon(iconBack);
        toolbar.setNavigationOnClickListener(v -> cancel());
        toolbar.inflateMenu(R.menu.crop_menu);
        toolbar.setOnMenuItemClickListener(item -> {
            if (item.getItemId() == R.id.crop_done) {
                done();
                return true;
            }
            return false;
        });

        // A missing path and an undecodable file both end in cancel, so the screen closes with
        // RESULT_CANCELED instead of showing an empty image.
        bitmap = imageFile == null ? null : decode(imageFile);
        if (bitmap == null) {
            cancel();
            return;
        }
        image.setImageBitmap(bitmap);
    }

    /**
     * Decodes the file at a power-of-two scale that keeps both sides at or above MAX_SIZE where
     * the photo allows.
     */
    private static Bitmap decode(String path) {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        int sample = 1;
        // Doubles the sample while one more halving still leaves the shorter side at MAX_SIZE or
        // more. For a 4000x3000 photo, 3000/2 = 1500 sets sample to 2, then 3000/4 = 750 stops the
        // loop, giving 2000x1500.
        while (Math.min(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_SIZE) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A photo whose shorter side is under 2048 keeps sample 1 and is decoded at full size.
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    private void done() {
        // Takes the largest centred square: for 2000x1500, size is 1500 and the origin is (250,
        // 0).
        int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
        Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - size) / 2, (bitmap.getHeight() - size) / 2, size, size);
        // Only larger squares are scaled, so 1500 becomes 1024x1024 while a 600-pixel square keeps
        // its size.
        if (size > MAX_SIZE) {
            square = Bitmap.createScaledBitmap(square, MAX_SIZE, MAX_SIZE, true);
        }
        // The JPEG is written before RESULT_OK is reported, so a success result means the file is
        // in place.
        PhotoUtils.saveToFile(square, new File(resultFile), Bitmap.CompressFormat.JPEG);
        finishWith(Activity.RESULT_OK);
    }

    private void cancel() {
        finishWith(Activity.RESULT_CANCELED);
    }

    private void finishWith(int resultCode) {
        // No data Intent is attached; on success the image is in the file named by RESULT_FILE.
        setResult(resultCode);
        // Posted before finish and with the crop request code, so a bus listener gets the same
        // code pair that onActivityResult would.
        presenter.finish(new Result(PhotoUtils.CROP_PHOTO_REQUEST_CODE, resultCode, null));
        finish();
    }

    @Override
    public void onBackPressed() {
        // Routed through cancel so that back also posts a RESULT_CANCELED Result on the bus.
        cancel();
    }

    @Override
    protected void onCreateComponent(AppComponent appComponent) {
        DaggerCropComponent.builder()
                .appComponent(appComponent)
                .build()
                .inject(this);
    }

    @Override
    protected Navigator navigator() {
        return navigator;
    }

    @Override
    protected BasePresenter<? extends MvpView> presenter() {
        return presenter;
    }

    /**
     * Router Back cancels like the back key; all other commands are ignored.
     */
    private Navigator navigator = command -> {
        if (command instanceof Back) {
            cancel();
        }
    };
}
