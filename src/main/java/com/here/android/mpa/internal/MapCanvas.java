/*
 * Renders the map on the GL thread. Each frame it drains queued texture and buffer deletions,
 * clears the surface, draws bitmap tiles sorted by their distance from the current zoom, and then
 * draws map objects. Other threads feed it through setTiles, updateViewState, setMapObjects,
 * releaseTexture and addPendingDeletes; the tile map, object collection, idBuffer and
 * pendingDeletes are each locked while shared. RenderState converts between geographic and screen
 * coordinates and places tiles. The texture and colour shader programs are built lazily, their
 * attribute and uniform locations are cached for drawing, and both are dropped on GL pause.
 */
package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.util.Log;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.mapping.MapObject;

import java.io.Serializable;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.CharBuffer;
import java.nio.FloatBuffer;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class MapCanvas extends MapRenderer {
    /**
     * Static, so the constructor's RGB_565 setting applies to every instance.
     */
    private static BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
    /**
     * Scratch array for glGenTextures in loadBlankTexture.
     */
    private static int[] tempTextureIds = new int[1];
    private boolean drawEnabled = false;
    private boolean objectsVisible = true;
    private final float[] projectionMatrix = new float[16];
    private int viewportWidth;
    private int viewportHeight;
    private HashMap<Long, BitmapTile> tileMap;
    private RendererListener listener = null;
    private MapObjectCollection mapObjects = null;
    /**
     * Queue of texture ids to delete. releaseTexture fills it with relative puts and drawFrame
     * drains it; it also serves as the lock for pendingTextureDeletes.
     */
    private IntBuffer idBuffer;
    private int pendingTextureDeletes = 0;
    /**
     * Caps the queued texture deletions and sizes idBuffer: 200 ints, 800 bytes.
     */
    private int maxTextureDeletes = 200;
    private int clearRed = 0;
    private int clearBlue = 0;
    private int clearGreen = 0;
    private int clearAlpha = 0;
    /**
     * Set by setTiles, so the next frame snapshots and sorts the tile map again.
     */
    private boolean tilesDirty = false;
    private boolean pendingFlag = false;
    /**
     * addPendingDeletes fills it from any thread; deletePendingResources empties it on the GL
     * thread.
     */
    private LinkedList<GlResource> pendingDeletes = new LinkedList<>();
    /**
     * Toggles objectsVisible; while it is false, drawFrame draws only objects marked
     * always-visible.
     */
    BubbleMapListener.MapObjectListener stateListener = new BubbleMapListener.MapObjectListener() {
        @Override
        public void onObjectsShown(MapContainer mc) {
            MapCanvas.this.objectsVisible = true;
        }

        @Override
        public void onObjectsHidden(MapContainer mc) {
            MapCanvas.this.objectsVisible = false;
        }
    };
    private Context context;
    private int textureProgram = 0;
    private int colorProgram = 0;
    /**
     * Guards creation and deletion of both shader programs.
     */
    private Object programLock = new Object();
    /**
     * Set by bindTextureLocations; drawTexturedQuad uses these locations whatever program it is
     * given.
     */
    private int texturePositionAttrib = 0;
    private int textureCoordAttrib = 0;
    private int alphaUniform = 0;
    private int mvpUniform = 0;
    private int samplerUniform = 0;
    int colorPositionAttrib = 0;
    int colorUniform = 0;
    int colorMvpUniform = 0;
    /**
     * Sorted snapshot of the tileMap values, reused across frames until tilesDirty is set.
     */
    private ArrayList<BitmapTile> visibleTiles = new ArrayList<>();
    private ArrayList<Integer> freeTextureIds = new ArrayList<>(40);
    private RenderState viewState = new RenderState();
    /**
     * Stays -1 until loadBlankTexture succeeds; because it is static and volatile, all instances
     * share one blank texture.
     */
    private static volatile int blankTextureId = -1;

    /**
     * This class invokes every callback here. onDrawFrame and drawFrame call the frame hooks;
     * onGlPause, onGlResume, clearSurface and onSurfaceChanged call the lifecycle hooks;
     * requestRedraw and setMapObjects call requestRender.
     */
    interface RendererListener {
        void beforeFrame();

        void onDrawEnabledChanged(boolean enabled);

        void onFrameRendered(boolean enabled, long frameTimeMs);

        void onGlPaused();

        void onGlResumed();

        void onSurfaceClear();

        void onViewportChanged(int width, int height);

        void requestRender();
    }

    /**
     * Camera snapshot for a frame. RectUtils map x/y values are multiplied by pixelScale to give
     * pixels, so pixelScale is pixels per unit of map coordinate.
     */
    public static class RenderState {
        private GeoBoundingBox bounds;
        private float scale;
        private double centerX;
        private double centerY;
        private MapObjectManager.CameraState camera;
        private Point centerPoint;
        private int viewWidth;
        private int viewHeight;
        private GeoBoundingBox visibleBounds;
        private int pixelScale = 131072;
        private int updateCount = 0;
        private int zoomLevel = -1;
        // Powers of two, indexed by tile zoom level
        private final int[] tileZoomScales = {1, 2, 4, 8, 16, 32, 64, 128, 256, 512, 1024, 2048, 4096, 8192, 16384, 32768, 65536, 131072, 262144, 524288, 1048576, 2097152, 4194304, 8388608, 16777216, 33554432, 67108864, 134217728, 268435456, 536870912, 1073741824};

        public RenderState() {
            this.scale = 0.0f;
            this.centerPoint = new Point(0, 0);
        }

        public void setViewWidth(int width) {
            this.viewWidth = width;
        }

        public int getViewHeight() {
            return this.viewHeight;
        }

        public void setViewHeight(int height) {
            this.viewHeight = height;
        }

        public final GeoBoundingBox getVisibleBounds() {
            return this.visibleBounds;
        }

        /**
         * Takes the offset from the camera centre, scales it by pixelScale and places it around
         * the given viewport centre. For example, with pixelScale 256, a point 0.01 map units
         * right of the centre and width 800 gives x = 2.56 + 400 = 402.56.
         */
        public PointF toScreenPointF(GeoCoordinate coord, int width, int height) {
            float x = (float) (this.pixelScale * (RectUtils.toMapX(coord) - RectUtils.toMapX(this.camera.getCenter())) + width / 2.0);
            float y = (float) (this.pixelScale * (RectUtils.toMapY(coord) - RectUtils.toMapY(this.camera.getCenter())) + height / 2.0);
            return new PointF(x, y);
        }

        /**
         * Same mapping, but centred on viewWidth and viewHeight, which drawFrame sets before
         * objects are updated.
         */
        public PointF toScreenPointFCentered(GeoCoordinate coord) {
            float x = (float) (this.pixelScale * (RectUtils.toMapX(coord) - RectUtils.toMapX(this.camera.getCenter())) + this.viewWidth / 2.0);
            float y = (float) (this.pixelScale * (RectUtils.toMapY(coord) - RectUtils.toMapY(this.camera.getCenter())) + this.viewHeight / 2.0);
            return new PointF(x, y);
        }

        /**
         * Returns null for a null coordinate. The int casts truncate toward zero, so 402.56
         * becomes 402.
         */
        public Point toScreenPoint(GeoCoordinate coord) {
            if (coord != null) {
                int x = (int) (this.pixelScale * (RectUtils.toMapX(coord) - RectUtils.toMapX(this.camera.getCenter())) + this.viewWidth / 2.0);
                int y = (int) (this.pixelScale * (RectUtils.toMapY(coord) - RectUtils.toMapY(this.camera.getCenter())) + this.viewHeight / 2.0);
                Point pt = new Point(x, y);
                return pt;
            }
            return null;
        }

        /**
         * Inverse of toScreenPointFCentered. The pixel distance from the view centre is divided by
         * pixelScale and added to the camera centre's map coordinates, then converted to latitude
         * and longitude.
         */
        public GeoCoordinate toGeoCoordinate(PointF screenCoord) {
            double x = RectUtils.toMapX(this.camera.getCenter()) + (screenCoord.x - this.viewWidth / 2.0) / this.pixelScale;
            double y = RectUtils.toMapY(this.camera.getCenter()) + (screenCoord.y - this.viewHeight / 2.0) / this.pixelScale;
            return new GeoCoordinate(RectUtils.toLatitude(y), RectUtils.toLongitude(x));
        }

        /**
         * Divides the tile indices by 2^level to get map-coordinate fractions, then takes the
         * pixel offset from centerX/centerY, which setView sets (not the camera). Levels outside
         * 0..30 fall back to scale 1. Example: pixelScale 1024, level 3, column 5 and centerX 0.5
         * give 5/8 = 0.625, offsetX = round(0.125 * 1024) = 128, and a tile size of 1024/8 = 128.
         */
        public void computeTileTransform(BitmapTile tile) {
            int column = tile.getColumn();
            int row = tile.getRow();
            int zoom = tile.getLevel();
            int zoomScale = 1;
            if (zoom >= 0 && zoom < this.tileZoomScales.length) {
                zoomScale = this.tileZoomScales[zoom];
            }
            float scaleDivisor = zoomScale;
            int offsetX = (int) Math.round((column / scaleDivisor - this.centerX) * this.pixelScale);
            int offsetY = (int) Math.round((row / scaleDivisor - this.centerY) * this.pixelScale);
            int tileSize = this.pixelScale / zoomScale;
            // Rounds the size up when the division leaves a remainder. For example, pixelScale
            // 1000 at level 4 gives 62 remainder 8, so the size is 63.
            if (this.pixelScale % zoomScale != 0) {
                tileSize++;
            }
            tile.setOffset(offsetX, offsetY);
            tile.setScale(tileSize, tileSize);
        }

        /**
         * Reached through updateViewState. Stores the centre's map coordinates for
         * computeTileTransform and the camera used by the screen conversions; the visible bounds
         * are built from the centre and mapSize.
         */
        public void setView(MapObjectManager.CameraState camera, int pixelScale, GeoCoordinate center, GeoCoordinate mapSize, GeoBoundingBox bounds) {
            this.updateCount++;
            this.camera = camera;
            this.centerY = RectUtils.toMapY(center);
            this.centerX = RectUtils.toMapX(center);
            this.pixelScale = pixelScale;
            this.zoomLevel = (int) Math.pow(2.0d, camera.getZoom());
            this.visibleBounds = new GeoBoundingBox(center, mapSize);
            this.bounds = bounds;
        }

        /**
         * The camera's zoom, truncated to a whole level; it is used to sort tiles and to set the
         * objects' zoom. setView must have run first.
         */
        public int getZoomLevel() {
            return (int) this.camera.getZoom();
        }

        public GeoBoundingBox getBounds() {
            return this.bounds;
        }

        public MapObjectManager.CameraState getCamera() {
            return this.camera;
        }
    }

    /**
     * idBuffer is direct and in native byte order, so it can be passed straight to
     * glDeleteTextures.
     */
    public MapCanvas(Context context, RendererListener listener) {
        decodeOptions.inPreferredConfig = Bitmap.Config.RGB_565;
        this.context = context;
        ByteBuffer buffTemp = ByteBuffer.allocateDirect(this.maxTextureDeletes * 4);
        buffTemp.order(ByteOrder.nativeOrder());
        this.idBuffer = buffTemp.asIntBuffer();
        this.listener = listener;
    }

    /**
     * Stores the ARGB components as 0..255; drawFrame divides each by 255 when setting the GL
     * clear colour.
     */
    public void setClearColor(int color) {
        this.clearRed = Color.red(color);
        this.clearGreen = Color.green(color);
        this.clearBlue = Color.blue(color);
        this.clearAlpha = Color.alpha(color);
    }

    /**
     * Must run on the GL thread, and setMapObjects must have been called, because the object pass
     * locks mapObjects. Every path returns 0.
     */
    public int drawFrame() {
        // Drains and logs any errors left by earlier GL calls.
        int err = GLES20.glGetError();
        while (err != 0) {
            Log.wtf("GL ERROR", "Encountered: " + err);
            err = GLES20.glGetError();
        }
        this.listener.onDrawEnabledChanged(false);
        loadBlankTexture();
        // releaseTexture advanced the buffer position with each put. Rewinding to 0 lets
        // glDeleteTextures read the first pendingTextureDeletes ids, and rewinding again makes the
        // next put start from the beginning.
        synchronized (this.idBuffer) {
            if (this.pendingTextureDeletes > 0) {
                this.idBuffer.position(0);
                GLES20.glDeleteTextures(this.pendingTextureDeletes, this.idBuffer);
                this.idBuffer.position(0);
                this.pendingTextureDeletes = 0;
            }
        }
        deletePendingResources();
        // This clear uses the colour set on the previous frame; the colour set just after takes
        // effect on the next clear.
        GLES20.glClear(16640);
        GLES20.glFlush();
        GLES20.glClearColor(this.clearRed / 255.0f, this.clearGreen / 255.0f, this.clearBlue / 255.0f, this.clearAlpha / 255.0f);
        // Until the first updateViewState there is no camera, so only the clear happens.
        if (this.viewState.getCamera() == null) {
            return 0;
        }
        boolean uploadAny = false;
        // Copies the tiles under the tileMap lock, so sorting and drawing work on a private list
        // while other threads change the map.
        if (this.tilesDirty) {
            synchronized (this.tileMap) {
                this.visibleTiles.clear();
                this.visibleTiles.ensureCapacity(this.tileMap.size());
                this.visibleTiles.addAll(this.tileMap.values());
            }
            this.tilesDirty = false;
            // Tiles nearest the current zoom end up last and so are drawn over the others.
            ZoomDistanceComparator zoomComparator = new ZoomDistanceComparator(this.viewState.getZoomLevel());
            Collections.sort(this.visibleTiles, zoomComparator);
        }
        int numTiles = this.visibleTiles.size();
        // Every tile's position is recomputed each frame; only tiles whose fade is complete are
        // uploaded and drawn.
        for (int index = 0; index < numTiles; index++) {
            BitmapTile tile = this.visibleTiles.get(index);
            this.viewState.computeTileTransform(tile);
            if (tile.isFadeComplete()) {
                // The && short-circuits: once one uploadTexture call returns something other than
                // -1, later tiles skip uploadTexture for the rest of this frame but are still
                // drawn.
                if (!uploadAny && tile.uploadTexture() != -1) {
                    uploadAny = true;
                }
                tile.draw(this, this.projectionMatrix, this.viewportWidth, this.viewportHeight, this.viewState);
            }
        }
        // Set before the object pass, so update() and toScreenPointFCentered see the current
        // viewport.
        this.viewState.setViewHeight(this.viewportHeight);
        this.viewState.setViewWidth(this.viewportWidth);
        synchronized (this.mapObjects) {
            this.mapObjects.setZoomLevel(this.viewState.getZoomLevel());
            List<MapObject> mapObjects = this.mapObjects.getMapObjects();
            for (int i = 0; i < mapObjects.size(); i++) {
                MapObjectBase o = MapObjectBase.from(mapObjects.get(i));
                // An object is drawn when objects are shown or it is marked always-visible, and it
                // is itself visible. Each such object is then initialised, updated, drawn and
                // finished, in that order, every frame.
                if (this.objectsVisible || o.isAlwaysVisible()) {
                    if (o.isVisible()) {
                        if (o.getBoundingBox() != null) {
                            // The screen position comes from the bounding box centre; objects
                            // without a box keep whatever position they already hold.
                            o.setScreenPosition(this.viewState.toScreenPointF(o.getBoundingBox().getCenter(), this.viewportWidth, this.viewportHeight));
                        }
                        o.initialize(this.context);
                        o.update(this.viewportWidth, this.viewportHeight, this.viewState);
                        o.draw(this, this.projectionMatrix, this.viewportWidth, this.viewportHeight);
                        o.afterDraw(this.viewportWidth, this.viewportHeight);
                    }
                }
            }
            return 0;
        }
    }

    /**
     * Keeps the map itself rather than a copy; drawFrame later locks it and takes a snapshot.
     */
    public void setTiles(HashMap<Long, BitmapTile> tiles) {
        this.tileMap = tiles;
        this.tilesDirty = true;
    }

    public void updateViewState(MapObjectManager.CameraState camera, int pixelScale, GeoCoordinate center, GeoCoordinate mapSize, GeoBoundingBox bounds) {
        this.viewState.setView(camera, pixelScale, center, mapSize, bounds);
    }

    /**
     * Queues the tile's texture for deletion in the next drawFrame, under the idBuffer lock. Once
     * maxTextureDeletes ids are queued, further ids are logged instead of queued; the tile is
     * reset to -1 either way.
     */
    protected void releaseTexture(BitmapTile tile) {
        synchronized (this.idBuffer) {
            if (tile.getTextureId() != -1) {
                if (this.pendingTextureDeletes < this.maxTextureDeletes) {
                    this.pendingTextureDeletes++;
                    this.freeTextureIds.remove(Integer.valueOf(tile.getTextureId()));
                    this.idBuffer.put(tile.getTextureId());
                } else {
                    Log.e("GLBitMapTileRenderer", "too many textures to delete");
                }
                tile.setTextureId(-1);
            }
        }
    }

    /**
     * Builds an orthographic projection with left 0, right width, bottom 0 and top height: pixel
     * units with y growing upward, which ImageMarkerRenderer.draw relies on.
     */
    public void setViewport(int width, int height) {
        GLES20.glViewport(0, 0, width, height);
        this.viewportHeight = height;
        this.viewportWidth = width;
        Matrix.orthoM(this.projectionMatrix, 0, 0.0f, width, 0.0f, height, 0.0f, 1.0f);
    }

    /**
     * Clears to mid grey; drawFrame sets the configured clear colour again for later clears.
     */
    public void clearSurface() {
        GLES20.glClearColor(0.5f, 0.5f, 0.5f, 1.0f);
        GLES20.glDisable(2929);
        GLES20.glDisable(3024);
        GLES20.glClear(16640);
        this.listener.onSurfaceClear();
    }

    /**
     * Runs on GL pause. Deletes the blank texture, any ids in freeTextureIds and both programs.
     * The zeroed program ids make getTextureProgram and getColorProgram rebuild the programs and
     * read their locations again on next use.
     */
    public void releaseGlResources() {
        deleteBlankTexture();
        if (this.freeTextureIds != null && !this.freeTextureIds.isEmpty()) {
            int numTextures = this.freeTextureIds.size();
            int[] textures = new int[numTextures];
            for (int i = 0; i < numTextures; i++) {
                textures[i] = this.freeTextureIds.get(i).intValue();
            }
            this.freeTextureIds.clear();
            GLES20.glDeleteTextures(numTextures, textures, 0);
        }
        synchronized (this.programLock) {
            if (this.textureProgram != 0) {
                GLES20.glDeleteProgram(this.textureProgram);
                this.textureProgram = 0;
            }
            if (this.colorProgram != 0) {
                GLES20.glDeleteProgram(this.colorProgram);
                this.colorProgram = 0;
            }
        }
    }

    public void requestRedraw() {
        this.listener.requestRender();
    }

    /**
     * Stored by reference; drawFrame iterates it while holding its lock.
     */
    public void setMapObjects(MapObjectCollection mapObjects) {
        this.mapObjects = mapObjects;
        this.listener.requestRender();
    }

    /**
     * Can be called from any thread: ids are only queued here and are deleted by
     * deletePendingResources during the next drawFrame. Null or empty lists are ignored.
     */
    public void addPendingDeletes(List<GlResource> deletes) {
        if (deletes != null && !deletes.isEmpty()) {
            synchronized (this.pendingDeletes) {
                this.pendingDeletes.addAll(deletes);
            }
        }
    }

    /**
     * Polls until the queue is empty. VBO entries go to glDeleteBuffers, texture entries go to
     * glDeleteTextures, and other types are dropped.
     */
    void deletePendingResources() {
        synchronized (this.pendingDeletes) {
            while (true) {
                GlResource glr = this.pendingDeletes.poll();
                if (glr == null) {
                    break;
                }
                int[] resId = {glr.getId()};
                switch (glr.getType()) {
                    case VBO:
                        GLES20.glDeleteBuffers(1, resId, 0);
                        break;
                    case TEXTURE:
                        GLES20.glDeleteTextures(1, resId, 0);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @Override
    public void onInitialize() {
    }

    public void setDrawEnabled(boolean enabled) {
        this.drawEnabled = enabled;
    }

    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {
    }

    /**
     * Reports the wall-clock time of drawFrame in ms to the listener; for example, a start at 1000
     * and an end at 1016 reports 16.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        this.listener.beforeFrame();
        long t1 = System.currentTimeMillis();
        drawFrame();
        long t2 = System.currentTimeMillis();
        this.listener.onFrameRendered(false, t2 - t1);
    }

    @Override
    public void onSurfaceChanged(GL10 gl, int width, int height) {
        // The viewport, the size fields and the projection are updated before the listener hears
        // of the new size.
        setViewport(width, height);
        this.listener.onViewportChanged(width, height);
    }

    @Override
    public void onGlPause() {
        releaseGlResources();
        this.listener.onGlPaused();
    }

    @Override
    public void onGlResume() {
        clearSurface();
        this.listener.onGlResumed();
    }

    /**
     * Double-checked: the unlocked check skips the lock once the program is built, and the locked
     * check keeps two threads from building it twice. The vertex shader multiplies vPosition by
     * uMVPMatrix and passes a_texCoord on; the fragment shader samples s_texture and scales its
     * alpha by the alpha uniform. Errors after linking are only logged.
     */
    public int getTextureProgram() {
        if (this.textureProgram == 0) {
            synchronized (this.programLock) {
                if (this.textureProgram == 0) {
                    String vertexShaderCode = "uniform mat4 uMVPMatrix;attribute vec4 vPosition;attribute vec2 a_texCoord;varying vec2 v_texCoord;void main() {  gl_Position = uMVPMatrix * vPosition;  v_texCoord = a_texCoord;}";
                    int vertexShader = compileShader(35633, vertexShaderCode);
                    String fragmentShaderCode = "precision mediump float;varying vec2 v_texCoord;uniform sampler2D s_texture;uniform float alpha;void main() {  gl_FragColor = texture2D( s_texture, v_texCoord );  gl_FragColor.a *= alpha;}";
                    int fragmentShader = compileShader(35632, fragmentShaderCode);
                    this.textureProgram = GLES20.glCreateProgram();
                    GLES20.glAttachShader(this.textureProgram, vertexShader);
                    GLES20.glAttachShader(this.textureProgram, fragmentShader);
                    GLES20.glLinkProgram(this.textureProgram);
                    int err = GLES20.glGetError();
                    while (err != 0) {
                        Log.wtf("GL ERROR", "Encountered: " + err);
                        err = GLES20.glGetError();
                    }
                    // Looking up locations needs the linked program, so this follows
                    // glLinkProgram.
                    bindTextureLocations();
                }
            }
        }
        return this.textureProgram;
    }

    /**
     * Same lazy scheme as the texture program; this program fills every fragment with the vColor
     * uniform.
     */
    public int getColorProgram() {
        if (this.colorProgram == 0) {
            synchronized (this.programLock) {
                if (this.colorProgram == 0) {
                    String vertexShaderCode = "uniform mat4 uMVPMatrix;attribute vec4 vPosition;void main() {  gl_Position = uMVPMatrix * vPosition;}";
                    int vertexShader = compileShader(35633, vertexShaderCode);
                    String fragmentShaderCode = "precision mediump float;uniform vec4 vColor;void main() {  gl_FragColor = vColor;}";
                    int fragmentShader = compileShader(35632, fragmentShaderCode);
                    this.colorProgram = GLES20.glCreateProgram();
                    GLES20.glAttachShader(this.colorProgram, vertexShader);
                    GLES20.glAttachShader(this.colorProgram, fragmentShader);
                    GLES20.glLinkProgram(this.colorProgram);
                    int err = GLES20.glGetError();
                    while (err != 0) {
                        Log.wtf("GL ERROR", "Encountered: " + err);
                        err = GLES20.glGetError();
                    }
                    bindColorLocations();
                }
            }
        }
        return this.colorProgram;
    }

    /**
     * Also makes the texture program current.
     */
    void bindTextureLocations() {
        GLES20.glUseProgram(this.textureProgram);
        this.texturePositionAttrib = GLES20.glGetAttribLocation(this.textureProgram, "vPosition");
        this.textureCoordAttrib = GLES20.glGetAttribLocation(this.textureProgram, "a_texCoord");
        this.alphaUniform = GLES20.glGetUniformLocation(this.textureProgram, "alpha");
        this.mvpUniform = GLES20.glGetUniformLocation(this.textureProgram, "uMVPMatrix");
        this.samplerUniform = GLES20.glGetUniformLocation(this.textureProgram, "s_texture");
    }

    void bindColorLocations() {
        GLES20.glUseProgram(this.colorProgram);
        this.colorPositionAttrib = GLES20.glGetAttribLocation(this.colorProgram, "vPosition");
        this.colorUniform = GLES20.glGetUniformLocation(this.colorProgram, "vColor");
        this.colorMvpUniform = GLES20.glGetUniformLocation(this.colorProgram, "uMVPMatrix");
    }

    /**
     * program should be the one from getTextureProgram, because the attribute and uniform
     * locations come from bindTextureLocations. Vertex data is read from the VBOs: the FloatBuffer
     * arguments supply only the stride, and the CharBuffer supplies only the index count.
     */
    public void drawTexturedQuad(int program, int texId, float[] modelMatrix, FloatBuffer vertTexBuffer, FloatBuffer textureBuffer, CharBuffer indexBuffer, int vertexVbo, int texCoordVbo, int indexVbo, float alpha) {
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, texId);
        GLES20.glUseProgram(program);
        GLES20.glBindBuffer(34962, vertexVbo);
        // Reads two floats per position with a stride of vertTexBuffer.capacity() bytes. For
        // ImageMarkerRenderer that is 12 bytes, one x,y,z vertex, so z is skipped.
        GLES20.glVertexAttribPointer(this.texturePositionAttrib, 2, 5126, false, vertTexBuffer.capacity(), 0);
        GLES20.glEnableVertexAttribArray(this.texturePositionAttrib);
        GLES20.glBindBuffer(34962, 0);
        GLES20.glBindBuffer(34962, texCoordVbo);
        // Stride 0 means the texture coordinates are tightly packed pairs.
        GLES20.glVertexAttribPointer(this.textureCoordAttrib, 2, 5126, false, 0, 0);
        GLES20.glEnableVertexAttribArray(this.textureCoordAttrib);
        GLES20.glBindBuffer(34962, 0);
        GLES20.glUniform1i(this.samplerUniform, 0);
        GLES20.glUniformMatrix4fv(this.mvpUniform, 1, false, modelMatrix, 0);
        GLES20.glUniform1f(this.alphaUniform, alpha);
        GLES20.glBindBuffer(34963, indexVbo);
        // Draws indexBuffer.capacity() indices from the bound index VBO: 6 for an
        // ImageMarkerRenderer quad's two triangles.
        GLES20.glDrawElements(4, indexBuffer.capacity(), 5123, 0);
        GLES20.glBindBuffer(34963, 0);
        // Both attribute arrays are disabled again so they are not left enabled for later draws.
        GLES20.glDisableVertexAttribArray(this.textureCoordAttrib);
        GLES20.glDisableVertexAttribArray(this.texturePositionAttrib);
    }

    /**
     * Creates, sources and compiles one shader and returns its handle; the callers pass the vertex
     * or fragment type.
     */
    public static int compileShader(int type, String shaderCode) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, shaderCode);
        GLES20.glCompileShader(shader);
        return shader;
    }

    /**
     * Called every frame but does work only while blankTextureId is -1. If the image data is
     * empty, nothing is created and the next frame tries again; if the upload fails, the texture
     * is deleted and the id reset, so it is retried too.
     */
    private static void loadBlankTexture() {
        if (blankTextureId == -1) {
            byte[] imageData = ImageResources.getBlankTileImage();
            if (imageData.length > 0) {
                Bitmap src = BitmapFactory.decodeByteArray(imageData, 0, imageData.length);
                GLES20.glGenTextures(1, tempTextureIds, 0);
                blankTextureId = tempTextureIds[0];
                if (blankTextureId != -1 && !uploadBlankTexture(blankTextureId, src)) {
                    GLES20.glDeleteTextures(1, new int[]{blankTextureId}, 0);
                    blankTextureId = -1;
                }
            }
        }
    }

    /**
     * Being static synchronized, it locks the class. It also calls glEnable and glBlendFunc,
     * changing global GL state that later draws keep. Returns false for a null bitmap or for a GL
     * error after binding or after uploading.
     */
    private static synchronized boolean uploadBlankTexture(int textureId, Bitmap src) {
        if (src == null) {
            Log.e("GLBitMapTileRenderer", "Bitmap is null.");
            return false;
        }
        GLES20.glEnable(3042);
        GLES20.glBlendFunc(770, 771);
        GLES20.glActiveTexture(33984);
        GLES20.glBindTexture(3553, textureId);
        int err = GLES20.glGetError();
        if (err != 0) {
            Log.e("GLBitMapTileRenderer", "Texture Bind GLError: " + err);
            return false;
        }
        GLES20.glTexParameterf(3553, 10241, 9728.0f);
        GLES20.glTexParameterf(3553, 10240, 9729.0f);
        GLES20.glTexParameterf(3553, 10242, 33071.0f);
        GLES20.glTexParameterf(3553, 10243, 33071.0f);
        GLUtils.texImage2D(3553, 0, src, 0);
        int err2 = GLES20.glGetError();
        if (err2 != 0) {
            Log.e("GLBitMapTileRenderer", "texImage2D GLError: " + err2);
            return false;
        }
        return true;
    }

    /**
     * Resetting the id to -1 lets loadBlankTexture create the texture again after a pause.
     */
    private static void deleteBlankTexture() {
        if (blankTextureId != -1) {
            GLES20.glDeleteTextures(1, new int[]{blankTextureId}, 0);
            blankTextureId = -1;
        }
    }

    /**
     * Returns -1 while no blank texture exists.
     */
    public static int getBlankTextureId() {
        return blankTextureId;
    }

    // Orders tiles so that those closest to the target zoom level come last
    private static class ZoomDistanceComparator implements Serializable, Comparator {
        int targetZoom;

        @Override
        public int compare(Object o1, Object o2) {
            return compareByZoom((BitmapTile) o1, (BitmapTile) o2);
        }

        public ZoomDistanceComparator(int zoomLevel) {
            this.targetZoom = zoomLevel;
        }

        /**
         * Nulls sort first. Equal levels or equal distances compare as 0, and Collections.sort is
         * stable, so such tiles keep their list order. With target 10, a level-10 tile against a
         * level-12 tile gives distances 0 and 2 and returns 1, so the level-10 tile sorts after
         * the level-12 one.
         */
        public int compareByZoom(BitmapTile o1, BitmapTile o2) {
            if (o1 == null || o2 == null) {
                Log.e("GLBitMapTileRenderer", "o1|o2=" + o1 + "|" + o2);
                if (o1 == null && o2 != null) {
                    return -1;
                }
                if (o1 != null && o2 == null) {
                    return 1;
                }
                return 0;
            }
            int z1 = o1.getLevel();
            int z2 = o2.getLevel();
            if (z1 == z2) {
                return 0;
            }
            int dis1 = Math.abs(z1 - this.targetZoom);
            int dis2 = Math.abs(z2 - this.targetZoom);
            if (dis1 == dis2) {
                return 0;
            }
            return dis1 < dis2 ? 1 : -1;
        }
    }
}
