package com.here.android.mpa.internal;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.here.android.mpa.common.Image;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.util.Arrays;

/**
 * Implementation backing the public Image class.
 */
public class ImageData {

    /**
     * create() dereferences this without a check, so it must be set before any non-null Image is
     * passed in.
     */
    private static ImplementationFactory<Image, ImageData> imageFactory;

    /**
     * The real object factory to create actual implementation for Image objects.
     */
    public static void setFactory(ImplementationFactory<Image,ImageData> factory){
        imageFactory = factory;
    }

    /**
     * Returns the implementation object backing the given Image.
     *
     * @param image - Image class instance, used as public interface holder for this class
     * @see Image
     * @return ImageData object (actual implementation for the image) or null if image is null
     */
    public static ImageData create(Image image) {

        if(image != null){
            return imageFactory.getImplementation(image);
        }
        return null;
    }

    /**
     *  Encoded image bytes or null if there's no image loaded
     */
    private byte []data;

    private Image.Type type = Image.Type.UNKNOWN;

    /**
     * Image dimensions in pixels
     */
    private long width = 0;
    private long height = 0;

    /**
     * Read data from provided bitmap
     * @param bitmap @see Bitmap
     * @return true if the bitmap was read, false if it was null
     */
    public boolean loadBitmap(Bitmap bitmap) {
        if(null == bitmap) {
            return false;
        }
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The bitmap is re-encoded as PNG, where the quality argument has no effect. Type is still
        // set to BITMAP here, whatever the stored bytes are.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        this.data = stream.toByteArray();
        this.width = bitmap.getWidth();
        this.height = bitmap.getHeight();
        this.type = Image.Type.BITMAP;
        return true;
    }

    /**
     * Read data from given byte array
     * @param data Byte array, if null this image becomes unloaded and considered to 
     * have no data or bitmap
     */
    public void setData(byte [] data) {
        // A copy is stored, so later changes to the caller's array do not alter this image. On
        // null, width and height keep their old values, but the getters return 0 because hasData()
        // is false.
        this.data = data != null ? data.clone() : null;
        this.type = detectType(data);
        if (this.data != null) {
            decodeBounds(this.data);
        }
    }
    /**
     * Read data from given resource
     * 
     * @param resource
     */
    public void loadResource(int resource) throws IOException{
        Resources res = ContextProvider.getContext().getResources();
        readStream(res.openRawResource(resource));
    }

    /**
     * Reads until read() returns 0 or -1 and does not close the stream. Data and bounds are
     * replaced only for a recognised format. Otherwise type becomes UNKNOWN while any earlier data
     * stays.
     */
    private void readStream(InputStream is) throws IOException {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        int readBytes = 0;
        // Copies the stream in chunks of 10240 bytes.
        byte tmp [] = new byte[10240];
        while((readBytes = is.read(tmp, 0, tmp.length)) > 0) {
            output.write(tmp, 0, readBytes);
        }
        byte data[] = output.toByteArray();
        type = detectType(data);

        if (type == Image.Type.BITMAP || type == Image.Type.PNG || type == Image.Type.JPEG) {
            this.data = data;
            decodeBounds(this.data);
        }

    }

    private void decodeBounds(byte data[]) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the header is parsed, so no pixel memory is allocated. Undecodable data leaves
        // outWidth and outHeight at -1.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);

        this.width = options.outWidth;
        this.height = options.outHeight;
    }


    /**
     * Read data from given filesystem filename.
     * 
     * @param filename
     */
    public void loadFile(String filename) throws IOException{
        Context ctx = ContextProvider.getContext();
        readStream(new BufferedInputStream(ctx.openFileInput(filename)));
    }

    /**
     * Read data from given AssetManager asset file name.
     * 
     * @param assetFilename
     */
    public void loadAsset(String assetFilename) throws IOException{
        Context ctx = ContextProvider.getContext();
        AssetManager mgr = ctx.getAssets();
        InputStream is = mgr.open(assetFilename);
        readStream(is);
    }

    /**
     * Read data from given Android ContentProvider identified by its scheme, 
     * authority and name. A string starting with '/' is treated as a file path.
     * For more information @see Uri
     * 
     * @param uriString
     */
    public void loadUri(String uriString){
        if (uriString.getBytes(Charset.forName("UTF-8"))[0] == "/".getBytes(Charset.forName("UTF-8"))[0]) {
            uriString = "file://" + uriString;
        }
        InputStream is = null;
        Uri uri = Uri.parse(uriString);
        // Open and read failures are swallowed. The image is then left exactly as it was before
        // the call.
        try {
            is = ContextProvider.getContext().getContentResolver().openInputStream(uri);
            this.readStream(is);
        } catch (FileNotFoundException e) {
            // NOP
        } catch (IOException e) {
            // NOP
        } finally {
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    // NOP
                }
        }
    }

    /**
     * Test connection to underlying image. If loadBitmap (or some other data feed method) has been
     * called OR loadResource has been successful, true is returned, otherwise false.
     * 
     * @return Does this class have its image instance set
     */
    public boolean hasData() {
        return data != null;
    }


    public long getHeight() {
        if(!hasData()) {
            return 0;
        }
        return this.height;
    }

    public long getWidth() {
        if(!hasData()) {
            return 0;
        }
        return this.width;
    }

    /**
     * Convert this image to bitmap. See @Bitmap
     *
     * @return Bitmap instance or null if no data set
     */
    public Bitmap toBitmap() {
        if(getType() == Image.Type.UNKNOWN || data == null)
        {
            return null;
        }

        return BitmapFactory.decodeByteArray(data, 0, data.length);
    }

    /**
     * Refer to @Type
     * @see com.here.android.mpa.common.Image.Type
     * @return Image type or Type.UNKNOWN if not loaded or unknown type
     */
    public Image.Type getType() {
        return this.type;
    }


    /**
     * Formats are tested in the order BMP, JPEG, PNG, and the first match wins. Each test requires
     * a minimum length: 54 bytes for BMP, 10 for reading bytes 6..9, and 8 for the PNG signature.
     * Null or short data gives UNKNOWN.
     */
    private static Image.Type detectType(byte[] data)
    {
        Image.Type result = Image.Type.UNKNOWN;
        if(data != null) {
            if( data.length >= 54) {
                if ("B".getBytes(Charset.forName("UTF-8"))[0] == data[0] && "M".getBytes(Charset.forName("UTF-8"))[0] == data[1]) {
                    result = Image.Type.BITMAP;
                }
            }
            if(result == Image.Type.UNKNOWN && data.length >= 10) {
                byte[] JFIF = "JFIF".getBytes(Charset.forName("UTF-8"));
                byte[] jfif = Arrays.copyOfRange(data, 6, 10);
                // Either byte order of the JFIF marker, or an Exif marker, at offset 6 is accepted.
                if (Arrays.equals(JFIF, jfif) || Arrays.equals("FIFJ".getBytes(Charset.forName("UTF-8")), jfif)
                        || Arrays.equals("Exif".getBytes(Charset.forName("UTF-8")), jfif)) {
                    result = Image.Type.JPEG;
                }
            }
            if(result == Image.Type.UNKNOWN && data.length >= 8) {
                byte signature[] = new byte[]{-119, 80, 78, 71, 13, 10, 26, 10};
                // Compares the first 8 bytes of the data with the signature table above.
                byte pngMagic[] = Arrays.copyOfRange(data, 0, signature.length);
                if (Arrays.equals(signature, pngMagic)) {
                    result = Image.Type.PNG;
                }
            }
        }
        return result;
    }
}
