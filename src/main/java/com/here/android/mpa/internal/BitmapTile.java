/*
 * Represents one map tile, identified by column, row and zoom level, and draws it in OpenGL ES 2.0
 * as a textured unit quad. setBitmap hands the tile an image, and uploadTexture, run with a GL
 * context current, turns it into a texture and drops the bitmap. draw then places and scales the
 * quad with the caller's projection and fades it in over successive frames. All tiles share one
 * set of vertex, texture-coordinate and index buffers through static ids, created on first upload
 * and freed by releaseBuffers. reset clears a tile, cancelling its request and pending task, so it
 * can be reused.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.Date;

public class BitmapTile extends Tile {
    private static final String TAG = "com.here.android.mpa.internal.aa";
    /**
     * Changed only by setBitmap: it goes up when a new bitmap is stored and down when that bitmap
     * replaces an existing one.
     */
    static int bitmapCount = 0;
    /**
     * Rebuilt on every draw from the caller's projection matrix.
     */
    private float[] matrix = new float[16];
    private int[] textureHandle = new int[1];

    /**
     * The context is not used. reset runs first and sets column, row and level to -1, so
     * setCoordinates must come after it.
     */
    public BitmapTile(Context context,
                      int column, int row, int level, String prefix) {
        reset();
        initBuffers();
        setCoordinates(column, row, level);
        this.keyPrefix = prefix;
    }

    public void initBuffers() {
        // Six chars (12 bytes) of indices form two triangles, 0-2-1 and 1-2-3, that cover the
        // quad's four corners.
        this.indices = ByteBuffer.allocateDirect(12).order(ByteOrder.nativeOrder()).asCharBuffer();
        // Four (s, t) pairs, 8 floats in 32 bytes: corner 0 gets (0,1), corner 1 (0,0), corner 2
        // (1,1) and corner 3 (1,0).
        this.texCoords = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
                                   .asFloatBuffer();
        this.vertices = ByteBuffer.allocateDirect(32).order(ByteOrder.nativeOrder())
                                  .asFloatBuffer();
        this.bytesPerFloat = 4;
        this.indices.put(0, '\000');
        this.indices.put(1, '\002');
        this.indices.put(2, '\001');
        this.indices.put(3, '\001');
        this.indices.put(4, '\002');
        this.indices.put(5, '\003');
        this.texCoords.put(0, 0.0F);
        this.texCoords.put(1, 1.0F);
        this.texCoords.put(2, 0.0F);
        this.texCoords.put(3, 0.0F);
        this.texCoords.put(4, 1.0F);
        this.texCoords.put(5, 1.0F);
        this.texCoords.put(6, 1.0F);
        this.texCoords.put(7, 0.0F);
        this.vertices.clear();
        // The corners of a unit square, (0,0), (0,1), (1,0) and (1,1); draw scales it to the
        // tile's size.
        this.vertexData[0] = 0.0F;
        this.vertexData[1] = 0.0F;
        this.vertexData[2] = 0.0F;
        this.vertexData[3] = 1.0F;
        this.vertexData[4] = 1.0F;
        this.vertexData[5] = 0.0F;
        this.vertexData[6] = 1.0F;
        this.vertexData[7] = 1.0F;
        this.vertices.put(this.vertexData);
        // The relative put moved the position to 8, so it is rewound to let GL read from the
        // start. The absolute puts above leave the other buffers at 0.
        this.vertices.position(0);
    }

    public synchronized boolean draw(MapCanvas canvas, float[] projection, int viewWidth,
                                     int viewHeight, MapCanvas.RenderState renderState) {
        int texture = this.textureId;
        if (texture == -1) {
            // no texture of our own yet: draw with the fallback texture if it fits this level
            texture = MapCanvas.getFallbackTextureId();
            // Nothing is drawn, and false is returned, if there is no fallback texture or the
            // renderer's zoom level differs from this tile's level.
            if ((texture == -1) || (renderState.getZoomLevel() != this.level)) {
                return false;
            }
        }
        float[] position = new float[2];
        position[0] = this.offsetX;
        // Measures the quad's position from the bottom of the view: with viewHeight 800, offsetY
        // 100 and scaleX 256, y becomes 444.
        position[1] = (viewHeight - (this.offsetY + this.scaleX));
        Matrix.translateM(this.matrix, 0, projection, 0, position[0], position[1],
                          0.0F);
        // Translation first, then scale, so the unit quad becomes scaleX by scaleY and sits at
        // position.
        Matrix.scaleM(this.matrix, 0, this.matrix, 0, this.scaleX, this.scaleY, 0.0F);
        // Creates the shared buffers on the first draw of any tile; later calls do nothing.
        uploadBuffers();
        canvas.drawTexture(canvas.getProgram(), texture, this.matrix, this.vertices, this.texCoords,
                 this.indices, vertexBufferId, texCoordBufferId, indexBufferId, this.fade);
        setDrawn(true);
        // While fading in, fade grows by a time-based step, is clamped to 1 and draw returns
        // false. Only a draw that starts with fade already at 1 returns true. For example, fade
        // 0.8 plus a 0.3 step clamps to 1 and returns false, and the next draw returns true.
        if (this.fade < 1.0D) {
            // Runs before lastDrawTime is updated, so the step measures the time since the
            // previous draw.
            updateFadeStep();
            this.lastDrawTime = System.currentTimeMillis();
            this.fade += this.fadeStep;
            if (this.fade > 1.0F) {
                this.fade = 1.0F;
            }
            return false;
        }
        this.lastDrawTime = System.currentTimeMillis();
        return true;
    }

    private void updateFadeStep() {
        this.fadeStep = 0.1F;
        // The step is 0.1 for each whole 10 ms since the last draw, and at least 0.1. After 35 ms
        // timeOffset is 3 and the step is 0.3. On a first draw (lastDrawTime 0), or within 10 ms,
        // the step stays 0.1.
        long elapsed = System.currentTimeMillis() - this.lastDrawTime;
        int timeOffset = 1;

        if (this.lastDrawTime != 0 && elapsed > 10) {
            timeOffset = (int) (elapsed / 10);
        }

        this.fadeStep *= timeOffset;
    }

    /**
     * Deletes the three shared buffers and clears the flag so the next uploadBuffers recreates
     * them. The flag makes a second call do nothing. The GL context that created the buffers must
     * be current.
     */
    public static void releaseBuffers() {
        if (buffersCreated) {
            int[] bufferIds = new int[1];
            bufferIds[0] = vertexBufferId;
            GLES20.glDeleteBuffers(1, bufferIds, 0);
            vertexBufferId = 0;
            bufferIds[0] = texCoordBufferId;
            GLES20.glDeleteBuffers(1, bufferIds, 0);
            texCoordBufferId = 0;
            bufferIds[0] = indexBufferId;
            GLES20.glDeleteBuffers(1, bufferIds, 0);
            indexBufferId = 0;
            buffersCreated = false;
        }
    }

    public void uploadBuffers() {
        // Uploads this tile's data once into static buffers used by every tile. This works because
        // initBuffers gives every tile the same quad. Each buffer is bound, filled, then unbound
        // again.
        if (!buffersCreated) {
            int[] bufferIds = new int[1];

            GLES20.glGenBuffers(1, bufferIds, 0);
            vertexBufferId = bufferIds[0];
            GLES20.glBindBuffer(34962, vertexBufferId);
            // The size is in bytes: 8 floats × 4 = 32.
            GLES20.glBufferData(34962, this.vertices.capacity() * this.bytesPerFloat,
                                this.vertices, 35044);
            GLES20.glBindBuffer(34962, 0);
            GLES20.glGenBuffers(1, bufferIds, 0);
            texCoordBufferId = bufferIds[0];
            GLES20.glBindBuffer(34962, texCoordBufferId);
            GLES20.glBufferData(34962, this.texCoords.capacity() * this.bytesPerFloat,
                                this.texCoords, 35044);
            GLES20.glBindBuffer(34962, 0);
            GLES20.glGenBuffers(1, bufferIds, 0);
            indexBufferId = bufferIds[0];
            GLES20.glBindBuffer(34963, indexBufferId);
            // Index bytes are capacity × 2 per char: 6 × 2 = 12.
            GLES20.glBufferData(34963, this.indices.capacity() * 2, this.indices, 35044);
            GLES20.glBindBuffer(34963, 0);
            buffersCreated = true;
        }
    }

    private void setCoordinates(int column, int row, int level) {
        this.column = column;
        this.row = row;
        this.level = level;
        // Packs the three values into one long; see computeId.
        this.tileId = computeId(column, row, level);
    }

    public void setOffset(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * The height comes first, then the width.
     */
    public void setScale(int scaleY, int scaleX) {
        this.scaleY = scaleY;
        this.scaleX = scaleX;
    }

    public final int getColumn() {
        return this.column;
    }

    public final int getRow() {
        return this.row;
    }

    public final int getLevel() {
        return this.level;
    }

    public String getKey() {
        return buildKey(this.keyPrefix, this.column, this.row, this.level);
    }

    /**
     * The prefix is followed by the same packed value that computeId gives, so prefix "t" with
     * column 1, row 2 and level 3 gives "t1125899973951491".
     */
    public static String buildKey(String prefix, int column, int row, int level) {
        return prefix + ((((long) column << 25) + row << 25) + level);
    }

    public Date getDate() {
        // Returns a copy; setDate also stores a copy, so outside Date objects never share state
        // with the tile.
        if (this.date != null) {
            return new Date(this.date.getTime());
        }

        return null;
    }

    public void setDate(Date date) {
        if (date != null) {
            date = new Date(date.getTime());
        } else {
            date = null;
        }

        this.date = date;
    }

    public TileRequest getRequest() {
        return this.request;
    }

    public void setRequest(TileRequest tileRequest) {
        this.request = tileRequest;
    }

    public synchronized TileLoader.TileTask getPendingTask() {
        return this.pendingTask;
    }

    public synchronized void setPendingTask(TileLoader.TileTask tileTask) {
        this.pendingTask = tileTask;
    }

    /**
     * Marks the request cancelled and removes its listener; the request stays attached to the
     * tile.
     */
    public void cancelRequest() {
        if (this.request != null) {
            this.request.setCancelled(true);
            this.request.setListener((RequestCallback) null);
        }
    }

    public synchronized GeoBoundingBox getBounds() {
        return this.bounds;
    }

    public synchronized void setBounds(GeoBoundingBox geoBoundingBox) {
        this.bounds = geoBoundingBox;
    }

    public synchronized Bitmap getBitmap() {
        return this.bitmap;
    }

    /**
     * Unlike getKey, this leaves out the prefix: column 4, row 7, level 12 gives "4|7|12|IMAGE".
     */
    public String getCacheKey() {
        return this.column + "|" + this.row + "|" + this.level + "|IMAGE";
    }

    public synchronized void setBitmap(Bitmap newBitmap) {
        // A null bitmap is ignored, so this cannot clear the bitmap. Passing the current bitmap
        // again leaves bitmapCount unchanged. The lock is taken on both the tile and the new
        // bitmap.
        if (newBitmap != null) {
            synchronized (newBitmap) {
                if (this.bitmap != newBitmap) {
                    if (this.bitmap != null) {
                        this.bitmap = null;
                        bitmapCount--;
                    }
                    if (newBitmap != null) {
                        this.bitmap = newBitmap;
                        bitmapCount++;
                    }
                }
            }
        }
    }

    /**
     * Cancels and releases any request, calls cancel(false) on any pending task, and drops the
     * bitmap and texture id without deleting the GL texture. It also zeroes geometry and fade.
     * Column, row and level become -1, but tileId keeps its old value until setCoordinates runs.
     */
    public synchronized void reset() {
        this.fadeComplete = false;
        this.textureId = -1;

        if (this.request != null) {
            synchronized (this.request) {
                cancelRequest();
                this.request.release();
                this.request = null;
            }
        }
        if (this.pendingTask != null) {
            this.pendingTask.cancel(false);
        }

        if (this.bitmap != null) {
            synchronized (this.bitmap) {
                this.bitmap = null;
            }
        }

        // Existing bounds are kept; only a missing box is set, to one from (90, 180) to (-90,
        // -180).
        if (this.bounds == null) {
            this.bounds = new GeoBoundingBox(new GeoCoordinate(90.0D, 180.0D),
                                             new GeoCoordinate(-90.0D, -180.0D));
        }
        this.date = null;
        this.ready = false;
        this.extraOffset = 0.0F;
        this.offsetY = 0.0F;
        this.offsetX = 0.0F;
        this.scaleX = 0.0F;
        this.scaleY = 0.0F;
        this.level = -1;
        this.row = -1;
        this.column = -1;
        // With fade and lastDrawTime at 0, the next texture fades in from 0 using the first-draw
        // step.
        this.fade = 0.0F;
        this.lastDrawTime = 0L;
    }

    public String getPrefix() {
        return this.keyPrefix;
    }

    public final boolean isReady() {
        return this.ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    @Override
    public boolean equals(Object object) {
        // Tiles are equal when column, row and level match; prefix, texture and bitmap are
        // ignored.
        if (!(object instanceof BitmapTile)) {
            return false;
        }
        BitmapTile other = (BitmapTile) object;
        return matches(other.column, other.row, other.level);
    }

    @Override
    public int hashCode() {
        Log.d("BitMapTile", "Hit my hashCode");
        // Uses the same three fields as equals, so equal tiles get equal hashes: column 3, row 5,
        // level 12 gives 3005012.
        return this.column * 1000000 + this.row * 1000 + this.level;
    }

    public final boolean matches(int column, int row, int level) {
        return (this.column == column) && (this.row == row) && (this.level == level);
    }

    @Override
    public String toString() {
        return this.column + "-" + this.row + "-" + this.level;
    }

    public final boolean isFadeComplete() {
        return this.fadeComplete;
    }

    public void setFadeComplete(boolean fadeComplete) {
        this.fadeComplete = fadeComplete;
    }

    public synchronized void setTextureId(int textureId) {

        this.textureId = textureId;
        // A real texture id restarts the fade at 0 so the new image fades in; -1 leaves fade
        // unchanged.
        if (textureId != -1) {
            this.fade = 0.0F;
        }
    }

    public synchronized int getTextureId() {
        return this.textureId;
    }

    /**
     * The shifts apply after the additions, so the result is column × 2^50 + row × 2^25 + level.
     * Column 1, row 2, level 3 gives 1125899973951491. The all -1 triple is what reset leaves, and
     * it is logged.
     */
    public static Long computeId(int column, int row, int level) {
        if (column == -1 && row == -1 && level == -1) {
            Log.wtf("BAD", "bad id");
        }
        return (((long) column << 25) + row << 25) + level;
    }

    public Long getId() {
        return tileId;
    }

    public boolean isDrawn() {
        return this.drawn;
    }

    public void setDrawn(boolean drawn) {
        this.drawn = drawn;
    }

    /**
     * Returns the new texture name, or -1 if there is no bitmap, a texture already exists or
     * binding fails. On success the bitmap reference is dropped because the image is now in GL. On
     * failure the generated name is deleted. A GL context must be current.
     */
    public synchronized int uploadTexture() {
        if (this.bitmap != null && this.textureId == -1) {

            int textureName;

            // Create a new texture
            GLES20.glGenTextures(1, this.textureHandle, 0);
            textureName = this.textureHandle[0];

            if (textureName != -1) {
                boolean bound = bindTexture(textureName, this.bitmap);
                if (bound) {
                    setTextureId(textureName);
                    this.bitmap = null;
                } else {
                    GLES20.glDeleteTextures(1, new int[]{textureName}, 0);
                    textureName = -1;
                }
            }

            return textureName;
        }

        return -1;
    }

    /**
     * Enables blending, binds the texture, sets four texture parameters and uploads the bitmap as
     * level 0. glGetError is checked after the bind and again after the upload, and any error is
     * logged and returns false.
     */
    private synchronized boolean bindTexture(int textureName, Bitmap bitmap) {
        if (bitmap == null) {
            Log.e(TAG, "Bitmap is null.");
            return false;
        }

        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureName);

        int bindTexture_err = GLES20.glGetError();
        if (bindTexture_err != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "Texture Bind GLError: " + bindTexture_err);
            return false;
        }

        GLES20.glTexParameterf(3553, 10241, 9728.0F);
        GLES20.glTexParameterf(3553, 10240, 9729.0F);
        GLES20.glTexParameterf(3553, 10242, 33071.0F);
        GLES20.glTexParameterf(3553, 10243, 33071.0F);

        GLUtils.texImage2D(3553, 0, bitmap, 0);

        int bindTXImg_err = GLES20.glGetError();
        if (bindTXImg_err != GLES20.GL_NO_ERROR) {
            Log.e(TAG, "texImage2D GLError: " + bindTXImg_err);
            return false;
        }

        return true;
    }

    public static int getBitmapCount() {
        return bitmapCount;
    }

    private long tileId;
    private Date date;
    private TileRequest request;
    private GeoBoundingBox bounds;
    private Bitmap bitmap;
    private TileLoader.TileTask pendingTask;
    private int column = -1;
    private int row = -1;
    private int level = -1;
    /**
     * The opacity passed to drawTexture, rising from 0 to 1.
     */
    private float fade = 0.0F;
    private float fadeStep = 0.1F;
    private long lastDrawTime = 0L;
    private boolean ready = false;
    private boolean fadeComplete = false;
    /**
     * -1 means no texture has been uploaded; draw then tries the fallback texture.
     */
    private int textureId = -1;
    private float[] vertexData = new float[8];
    private FloatBuffer vertices;
    private FloatBuffer texCoords;
    private CharBuffer indices;
    private int bytesPerFloat = 4;
    final int vertexSize = 4;
    final int texSize = 4;
    final int indexSize = 2;
    private boolean drawn = false;
    private String keyPrefix;
    /**
     * Shared by every tile: one set of buffer ids and a flag saying whether they exist.
     */
    private static boolean buffersCreated;
    private static int vertexBufferId;
    private static int texCoordBufferId;
    private static int indexBufferId;
}
