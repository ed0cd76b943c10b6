/*
 * Draws one bitmap as a textured quad positioned on screen by an anchor point. ensureTexture
 * uploads the bitmap as a texture and, through initGeometry, builds this instance's vertex data.
 * draw then shifts the projection by the anchor-adjusted screen position, uploads the vertex VBO
 * once and passes everything to MapCanvas.drawTexturedQuad. Index and texture-coordinate data are
 * static: the first initGeometry call builds them, and they are uploaded once for all instances
 * until releaseSharedBuffers deletes their VBOs. detachGlResources hands the vertex VBO and
 * texture to the caller and resets the fields, so the next ensureTexture and draw rebuild them.
 */
package com.here.android.mpa.internal;

import android.graphics.Bitmap;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

public class ImageMarkerRenderer implements RenderableObject {
    /**
     * -1 means no texture is held yet; ensureTexture treats it as the signal to upload the bitmap.
     */
    protected int textureId = -1;
    private Bitmap bitmap = null;
    private float alpha = 1.0f;
    private float[] modelMatrix = new float[16];
    private FloatBuffer vertexBuffer;
    private int vertexVbo = 0;
    /**
     * Cleared by detachGlResources, so the next uploadVertexBuffer creates a fresh VBO.
     */
    private boolean vertexVboUploaded = false;
    /**
     * Pixel offset inside the bitmap, with y measured from the bitmap's top; it defaults to the
     * centre.
     */
    private PointF anchor = null;
    private static FloatBuffer texCoordBuffer = null;
    private static int texCoordVbo = 0;
    private static CharBuffer indexBuffer = null;
    private static int indexVbo = 0;
    /**
     * True while the static index and texture-coordinate VBOs exist; every instance shares them.
     */
    private static boolean sharedBuffersReady = false;

    public ImageMarkerRenderer(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.anchor = new PointF(bitmap.getWidth() / 2.0f, bitmap.getHeight() / 2.0f);
    }

    /**
     * Must run before draw, because vertexBuffer is only created here. Each corner is stored as
     * x,y,z: (0,0), (0,h), (w,0), (w,h), so the quad starts at the origin and spans the bitmap's
     * pixel size.
     */
    public void initGeometry(int textureId) {
        int height = this.bitmap.getHeight();
        int width = this.bitmap.getWidth();
        this.textureId = textureId;
        // 48 bytes hold 12 floats: four corners of three components each.
        ByteBuffer buff = ByteBuffer.allocateDirect(48);
        buff.order(ByteOrder.nativeOrder());
        this.vertexBuffer = buff.asFloatBuffer();
        // Two triangles, corners 0-1-2 and 1-2-3, cover the quad; the first instance builds them
        // for all.
        if (indexBuffer == null) {
            ByteBuffer indexByteBuffer = ByteBuffer.allocateDirect(12);
            indexByteBuffer.order(ByteOrder.nativeOrder());
            indexBuffer = indexByteBuffer.asCharBuffer();
            indexBuffer.put(0, (char) 0);
            indexBuffer.put(1, (char) 1);
            indexBuffer.put(2, (char) 2);
            indexBuffer.put(3, (char) 1);
            indexBuffer.put(4, (char) 2);
            indexBuffer.put(5, (char) 3);
        }
        // The bottom corners get v = 1 and the top corners get v = 0, so the bitmap's first row
        // appears at the top of the quad.
        if (texCoordBuffer == null) {
            ByteBuffer texByteBuffer = ByteBuffer.allocateDirect(32);
            texByteBuffer.order(ByteOrder.nativeOrder());
            texCoordBuffer = texByteBuffer.asFloatBuffer();
            texCoordBuffer.put(0, 0.0f);
            texCoordBuffer.put(1, 1.0f);
            texCoordBuffer.put(2, 0.0f);
            texCoordBuffer.put(3, 0.0f);
            texCoordBuffer.put(4, 1.0f);
            texCoordBuffer.put(5, 1.0f);
            texCoordBuffer.put(6, 1.0f);
            texCoordBuffer.put(7, 0.0f);
        }
        this.vertexBuffer.put(0, 0.0f);
        this.vertexBuffer.put(1, 0.0f);
        this.vertexBuffer.put(2, 0.0f);
        this.vertexBuffer.put(3, 0.0f);
        this.vertexBuffer.put(4, height);
        this.vertexBuffer.put(5, 0.0f);
        this.vertexBuffer.put(6, width);
        this.vertexBuffer.put(7, 0.0f);
        this.vertexBuffer.put(8, 0.0f);
        this.vertexBuffer.put(9, width);
        this.vertexBuffer.put(10, height);
        this.vertexBuffer.put(11, 0.0f);
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void ensureTexture() {
        // Uploads only when no texture is held, so repeated calls do nothing; after
        // detachGlResources it uploads again and rebuilds the geometry.
        if (-1 == this.textureId) {
            uploadBitmapTexture(this.bitmap);
        }
    }

    @Override
    public void draw(MapCanvas renderer, float[] projectionMatrix, float screenX, float screenY) {
        // The projection is y-up (see MapCanvas.setViewport), but the anchor's y is counted from
        // the bitmap top, hence height - anchor.y. Take a 64x64 bitmap with the default anchor
        // (32,32) drawn at screen (100,200): dx = 68 and dy = 168, so the quad spans 68..132 by
        // 168..232, centred on the point.
        float dx = screenX - this.anchor.x;
        float dy = screenY - (this.bitmap.getHeight() - this.anchor.y);
        // The translated projection is stored in modelMatrix, which drawTexturedQuad uses as the
        // whole MVP matrix.
        Matrix.translateM(this.modelMatrix, 0, projectionMatrix, 0, dx, dy, 0.0f);
        uploadVertexBuffer();
        renderer.drawTexturedQuad(renderer.getTextureProgram(), this.textureId, this.modelMatrix, this.vertexBuffer, texCoordBuffer, indexBuffer, this.vertexVbo, texCoordVbo, indexVbo, this.alpha);
    }

    /**
     * Deletes only the shared VBOs. The CPU-side index and texture buffers stay, so the next
     * uploadVertexBuffer uploads them again.
     */
    public static void releaseSharedBuffers() {
        if (sharedBuffersReady) {
            int[] deletes = {indexVbo};
            GLES20.glDeleteBuffers(1, deletes, 0);
            indexVbo = 0;
            deletes[0] = texCoordVbo;
            GLES20.glDeleteBuffers(1, deletes, 0);
            texCoordVbo = 0;
            sharedBuffersReady = false;
        }
    }

    public void uploadVertexBuffer() {
        uploadSharedBuffers();
        // The upload size is vertexBuffer.capacity() * 4 = 48 bytes.
        if (!this.vertexVboUploaded) {
            int[] creates = new int[1];
            GLES20.glGenBuffers(1, creates, 0);
            this.vertexVbo = creates[0];
            GLES20.glBindBuffer(34962, this.vertexVbo);
            GLES20.glBufferData(34962, this.vertexBuffer.capacity() * 4, this.vertexBuffer, 35044);
            GLES20.glBindBuffer(34962, 0);
            this.vertexVboUploaded = true;
        }
    }

    /**
     * Reads the static buffers that initGeometry fills, so some instance must have built its
     * geometry first. Sizes are 6 indices * 2 bytes = 12 and 8 floats * 4 bytes = 32.
     */
    private static void uploadSharedBuffers() {
        int[] creates;
        if (!sharedBuffersReady) {
            creates = new int[1];
            GLES20.glGenBuffers(1, creates, 0);
            indexVbo = creates[0];
            GLES20.glBindBuffer(34963, indexVbo);
            GLES20.glBufferData(34963, indexBuffer.capacity() * 2, indexBuffer, 35044);
            GLES20.glBindBuffer(34963, 0);
            GLES20.glGenBuffers(1, creates, 0);
            texCoordVbo = creates[0];
            GLES20.glBindBuffer(34962, texCoordVbo);
            GLES20.glBufferData(34962, texCoordBuffer.capacity() * 4, texCoordBuffer, 35044);
            GLES20.glBindBuffer(34962, 0);
            sharedBuffersReady = true;
        }
    }

    /**
     * The new texture is left bound; initGeometry then records its id and rebuilds the vertex data
     * from the bitmap size.
     */
    private void uploadBitmapTexture(Bitmap bitmap) {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textures[0]);
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLUtils.texImage2D(3553, 0, bitmap, 0);
        initGeometry(textures[0]);
    }

    /**
     * Null is rejected by Preconditions; the given point is stored as is and read on every draw.
     */
    public void setAnchor(PointF anchorPoint) {
        Preconditions.checkNotNull(anchorPoint, "Marker anchor point may not be null");
        this.anchor = anchorPoint;
    }

    public PointF getAnchor() {
        return this.anchor;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    /**
     * Returns the vertex VBO and texture ids for the caller to delete, for example through
     * MapCanvas.addPendingDeletes, and resets both so they are recreated later. The shared VBOs
     * are not included.
     */
    @Override
    public List<GlResource> detachGlResources() {
        List<GlResource> glRes = new ArrayList<>();
        glRes.add(new GlResource(this.vertexVbo, GlResource.GlResourceType.VBO));
        this.vertexVbo = 0;
        this.vertexVboUploaded = false;
        glRes.add(new GlResource(this.textureId, GlResource.GlResourceType.TEXTURE));
        this.textureId = -1;
        return glRes;
    }
}
