package com.here.android.mpa.internal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.here.android.mpa.common.GeoBoundingBox;
import com.here.android.mpa.common.GeoCoordinate;
import com.here.android.mpa.common.GeoPosition;
import com.here.android.mpa.common.Image;
import com.here.android.mpa.common.PositioningManager;
import com.here.android.mpa.common.ViewObject;
import com.here.android.mpa.mapping.Map;
import com.here.android.mpa.mapping.MapGesture;
import com.here.android.mpa.mapping.MapMarker;
import com.here.android.mpa.mapping.MapObject;
import com.here.android.mpa.mapping.MapRoute;
import com.here.android.mpa.mapping.MapState;
import com.here.android.mpa.mapping.OnMapRenderListener;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Map View (SDK Internal)
 */
public class MapContainer extends MapViewGroup implements ChangeListener 
{
	
	/**
	 * Tracking modes 
	 */
	public enum TrackingMode
	{
		NONE,
		
		/**
		 * Of the three modes, only FOLLOW is acted on here, by positionListener; followMode starts
		 * at NONE.
		 */
		FOLLOW,
		
		SENSOR
	}
	
	/**
	 * Map Tile Size 
	 */
	private int tileSize;

	/**
	 * The map component
	 */
	private MapObjectManager mapImpl;
	/**
	 * Key of the active base map; setMapProvider replaces it, and initMapProvider hands it to the
	 * renderer.
	 */
	private MapEventListener mapProvider= new MapEventListener("normal.day.grey");
	/**
	 * Built lazily on first use; the same list instance is returned every time.
	 */
	private ArrayList<MapEventListener> availableBaseMaps;
	/**
	 * Stays null until the first addMapOverlay call; holds no duplicates.
	 */
	private ArrayList<MapEventListener> mapOverlays;
	private MapEventListener baseMap;
	private MapGestureHandler	mapGesture;
	private GestureDetector gestureDetector;
	/**
	 * Created in initialize, so anything that notifies listeners needs initialize to have run.
	 */
	private	ArrayList<BubbleMapListener> viewListeners;
	private MapViewController mapRenderer;
	private PositioningManager positioningManager;
	private MapObjectCollection mapObjects;
	private ImageView copyrightLogo;
	private Rect copyrightBounds;
	private CopyrightView copyright;
	public  boolean visible=false;
	private int   	bubbleFillColorARGB;
	private int 	bubbleStrokeColorARGB;
	private int 	bubbleStrokeWidth;
	private int 	bubbleContentPadding;
	private Rect	bubbleBoundsPrimary;
	private Rect	bubbleBoundsSecondary;
	private BubbleView	currentBubbleView;
	/**
	 * Only a false-to-true change has an effect; see setSuspended.
	 */
	private boolean suspended;
	/**
	 * Written to the saved state under its own key on suspend.
	 */
	private int 	enabledOptionalMapLayers;
	private TrackingMode followMode			=	TrackingMode.NONE;
	private TouchGestureHandler gestureHandler = new TouchGestureHandler();
	/**
	 * True after a long press the marker gesture handler accepts; while true, every touch goes to
	 * gestureHandler until markerListener sees the marker released.
	 */
	private boolean dragging = false;	

	/**
	 * Stops repeated transform-start notifications until notifyTransformEnd clears it; read and
	 * written under the transform listener list's lock.
	 */
	private Boolean transformActive = false;
	
	public MapObjectManager getMapImpl() {
		return mapImpl;
	}

	
	protected MapContainer(Context context) {
		super(context);
	}

	/**
	 * Each call runs the whole of initialize again, so the size must be set before the renderer is
	 * built there.
	 */
	public void setTileSize(int tileSize)
	{
		viewContext=MapContext.getInstance(context);
		this.tileSize=tileSize;
		initialize();				
	}
	
	/**
	 * Zero sizes and calls before a map model exists are ignored. Otherwise the screen rect is
	 * replaced by the new size, the viewport center is recomputed at the truncated zoom (12.7
	 * becomes 12), and a transform end is fired so listeners redraw their bubbles.
	 */
	@Override
	protected void onSizeChanged(int w,int h,int oldW,int oldH)
	{
		super.onSizeChanged(w, h, oldW, oldH);
		if (w==0 || h==0 || mapImpl==null)
		{
			return;
		}
		
		mapImpl.setScreenRect(new RectF(0,0,w,h));
		mapImpl.getViewport().setCenterFromSize((int)mapImpl.getZoomLevel(),mapImpl.getScreenRect().height(),mapImpl.getScreenRect().width());
		mapViewAccesser.onTransformEnd();
	}

	public void initialize() 
	{
		setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
		this.viewListeners=new ArrayList<BubbleMapListener>();				
		layer	= TileLayer.getInstance();
		viewContext		= MapContext.getInstance(context.getApplicationContext());
		viewContext.addListener(this);

		// Default bubble styling; the stroke color is opaque black and the fill color has a
		// partial alpha.
		bubbleFillColorARGB		= 0x88222222;
		bubbleStrokeColorARGB	= 0xFF000000;
		bubbleStrokeWidth		= 2;
		bubbleContentPadding	= 10;
		
		bubbleBoundsPrimary		= new Rect();
		bubbleBoundsSecondary	= new Rect();

		suspended				= false;
		
		setBackgroundColor(Color.WHITE);

		initCopyright();
		initMapComponents();
		persistViewState(false);
	}

	/**
	 * The zoom is set to 12 first, then initMapCenter overrides the center with the last known
	 * position or the fallback coordinate. Gestures are rebuilt around the new model, the renderer
	 * is rebound if it exists, the viewport is updated and rendering resumes, which pairs with the
	 * pause in initMapComponents.
	 */
	public void setMapImpl(MapObjectManager mapImpl) {
		this.mapImpl = mapImpl;
		
		this.mapImpl.setZoomLevel(12);
		this.mapImpl.setCenterX(RectUtils.toX(mapImpl.getCenter()));
		this.mapImpl.setCenterY(RectUtils.toY(mapImpl.getCenter()));
		
		initMapCenter();
		initGestureHandling();
		
		if(mapRenderer != null){
			mapRenderer.setMap(this);
		}
		
		updateViewport();
		resumeRendering();

	}
	
	/**
	 * The GestureDetector is used only for long presses; the map gesture handler receives the same
	 * events for pan and zoom.
	 */
	private void initGestureHandling(){
		mapGesture				= new MapGestureHandler(mapImpl);
		gestureHandler.setMapImpl(mapImpl);
		gestureHandler.addListener(markerListener);
		gestureDetector = new GestureDetector(context, new LongPressListener());
	}
	
	private void initMapCenter(){
		AppContext.init(context);
		// AppContext.init runs first, before the PositioningManager singleton is fetched.
		positioningManager = PositioningManager.getInstance();
		GeoPosition position = positioningManager.getLastKnownPosition();
		if(position != null){
			this.mapImpl.setCenterAnimated(new GeoCoordinate(position.getCoordinate().getLatitude(), position.getCoordinate().getLongitude()), Map.Animation.NONE);
		}else{
			// Default to vancouver
			this.mapImpl.setCenterAnimated(new GeoCoordinate(49.25914,-123.00777), Map.Animation.NONE);
		}
	}

	
	@Override
	public boolean performClick() {
		return super.performClick();
	}
	
	/**
	 * Without a drag, the map gesture handler's result is returned. The long-press detector sees
	 * only single-pointer events, so multi-touch never starts a drag, and its own return value is
	 * ignored. During a drag, gestureHandler alone decides the result. With no handler, false is
	 * returned.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {		
		boolean retVal = false;
		if(dragging == false){
			if(mapGesture != null)
				retVal = mapGesture.onTouch(this, event);
			if(event.getPointerCount() == 1 && gestureDetector != null)
				gestureDetector.onTouchEvent(event);
		} else {
			if(gestureHandler != null)
				retVal = gestureHandler.handleTouch(event);
		}
		return retVal;
	}
	
	private class LongPressListener extends GestureDetector.SimpleOnGestureListener{
		@Override
		public void onLongPress(MotionEvent e) {
			PointF screenPoint = new PointF(e.getX(), e.getY());
			// The drag mode takes whatever handleLongPress reports, so a rejected press leaves
			// normal map gestures in charge.
			dragging = gestureHandler.handleLongPress(screenPoint);
		}
	}

	public MapGesture getMapGesture(){
		return this.mapGesture;
	}

	/**
	 * Returns null until initMapComponents has created the collection.
	 */
	public List<MapObject> getAllMapObjects(){
		if (mapObjects != null)
			return mapObjects.getObjects();
		else
			return null;
	}
	
	/**
	 * Callers share and can change this cached list. setMapProvider tests membership with
	 * contains, so matching depends on MapEventListener equality.
	 */
	public ArrayList<MapEventListener> getAvailableBaseMaps(){
		if(availableBaseMaps == null){
			availableBaseMaps = new ArrayList<MapEventListener>();
			availableBaseMaps.add(new MapEventListener("normal.day"));
			availableBaseMaps.add(new MapEventListener("terrain.day"));
			availableBaseMaps.add(new MapEventListener("satellite.day"));
			availableBaseMaps.add(new MapEventListener("hybrid.day"));
			availableBaseMaps.add(new MapEventListener("normal.day.grey"));
		}
		return availableBaseMaps;
	}
	
	/**
	 * Unlike the base maps, a new list is built on every call.
	 */
	public ArrayList<MapEventListener> getAvailableMapOverlays(){
		ArrayList<MapEventListener> availableOverlays = new ArrayList<MapEventListener>();
		availableOverlays.add(new MapEventListener("bitmap"));
		availableOverlays.add(new MapEventListener("overlay"));
		availableOverlays.add(new MapEventListener("traffic"));
		return availableOverlays;
	}
	
	public MapEventListener getBaseMap(){
		return this.baseMap;
	}
	
	public void setBaseMap(MapEventListener mapEvent){
		baseMap = mapEvent;
	}
	
	/**
	 * Only an overlay that is not already present is added and announced to each view listener.
	 * The loop reads the listener count once and takes no lock.
	 */
	public void addMapOverlay(MapEventListener overlay){
		if( mapOverlays == null)
			mapOverlays	= new ArrayList<MapEventListener>();

		if(mapOverlays.contains(overlay)){
			// Skip, map overlay already exists.  
		} else{
			mapOverlays.add(overlay);
			int total = viewListeners.size();
			for(int index = 0; index < total; index++){
				BubbleMapListener viewListener = viewListeners.get(index);
				viewListener.onMapEvent(this, overlay);
			}
		}
	}
	
	/**
	 * Returns the live list, or null when no overlay has been added.
	 */
	public ArrayList<MapEventListener> getAllMapOverlays(){
		if(mapOverlays != null)
			return mapOverlays;
		else
			return null;
	}
	
	/**
	 * Gives routes back as MapRoute built from their route data; anything else, or a route without
	 * data, yields null so the caller keeps the raw object.
	 */
	private MapRoute toMapRoute(MapObjectBase object)
	{
		if (object instanceof RouteMapObject)
		{
			RouteData routeData = ((RouteMapObject)object).getRouteData();
			if (routeData != null)
			{
				return RouteData.toMapRoute(routeData);
			}
		}
		return null;
	}
	
	/**
	 * The point becomes a zero-area rect, so hits depend on how each wrapper's intersects treats
	 * degenerate rects.
	 */
	public ArrayList<ViewObject> getViewObjectsAt(PointF point) {
		
		RectF rect = new RectF(point.x, point.y, point.x, point.y);
		return getViewObjectsIn(rect);
	}
	
	/**
	 * The rect's top-left and bottom-right screen corners are projected to a geo box; for example,
	 * (10,20,110,220) gives a box from screenToGeo(10,20) to screenToGeo(110,220). Each object is
	 * tested against both the screen rect and the box. This needs mapImpl and a created object
	 * collection.
	 */
	public ArrayList<ViewObject> getViewObjectsIn(RectF rect) {
		
		ArrayList<ViewObject> result = new ArrayList<ViewObject>();
		
		MapProjection projection = mapImpl.getViewport();
		GeoCoordinate topLeft = projection.screenToGeo(rect.left, rect.top);
		GeoCoordinate bottomRight = projection.screenToGeo(rect.right, rect.bottom);
		GeoBoundingBox box = new GeoBoundingBox(topLeft, bottomRight);
		
		for (MapObject object : getAllMapObjects())
		{
			MapObjectBase wrapper = MapObjectBase.wrap(object);
			if (wrapper.intersects(rect, box))
			{
				MapRoute mapRoute = toMapRoute(wrapper);
				result.add(mapRoute != null? mapRoute: object);
			}
		}
		return result;
	}
	
	/**
	 * Null views are skipped; the index controls stacking, and 0 is the bottom.
	 */
	private void addViewSafely(View view, int index){
		if(view != null){
			addView(view, index);
		}
	}
	
	/**
	 * Null and duplicate listeners are ignored. This takes the same lock the accessor callbacks
	 * use when iterating.
	 */
	public void addViewListener(BubbleMapListener viewListener){
		synchronized (viewListeners) {
			if(viewListener != null){
				if(viewListeners.contains(viewListener)){
					// Skip adding, listener already exist.
				} else{
					viewListeners.add(viewListener);
				}
			}
		}
	}
	
	/**
	 * Draws gesture overlays and then refreshes the viewport and bubble on every draw; nothing
	 * happens before a map model is set.
	 */
	@Override
	public void onDraw(Canvas c) 
	{
		if (mapImpl == null)
		{
			return;
		}
		mapGesture.drawOverlays();
		updateViewport();
	}

	/**
	 * A missing screen rect is taken from the current view size. Before layout this can be 0x0
	 * until onSizeChanged replaces it. The center is recomputed only for a valid projection.
	 */
	private void updateViewport()
	{
		if (mapImpl.getScreenRect() == null)
		{
			mapImpl.setScreenRect(new RectF(0, 0, getWidth(), getHeight()));
		}
		MapProjection viewport = mapImpl.getViewport();
		if (viewport != null && viewport.isValid())
		{
			viewport.setCenterFromSize((int) mapImpl.getZoomLevel(), mapImpl.getScreenRect().height(), mapImpl.getScreenRect().width());
			refreshBubble();
		}
	}

	
	void refreshRenderer()
	{
		mapRenderer.requestRender();
	}

	void refreshMapObjects()
	{
		mapObjects.refresh();
	}
	
	/**
	 * Re-lays out the visible bubble so it follows the map after each viewport update.
	 */
	private void refreshBubble(){
		if(currentBubbleView != null){
			currentBubbleView.updateLayout();
			View actualContent = currentBubbleView.getContentView();
			if(actualContent != null){
				if(actualContent.getWidth() > 0){
					actualContent.getHeight();
				}
			}
		}
	}
	
	private void initCopyright() 
	{
		this.copyright = new CopyrightView(context);
		this.copyright.attach(this);
		this.copyrightLogo = this.copyright.logo;		
		addView(this.copyrightLogo);		
	}

	/**
	 * The bounds are computed once and then reused. For example, right 1080, bottom 1920, a 200x50
	 * logo and offset (-10,-10) give (870,1860,1080,1910). bringToFront keeps the logo above the
	 * renderer view.
	 */
	private void layoutCopyright()
	{
		if (this.copyright == null) {
			return;
		}
		
		if (copyrightBounds == null) 
		{
			copyrightBounds = new Rect(getRight() - copyrightLogo.getWidth() + copyright.getOffset().x, getBottom() - copyrightLogo.getHeight() + copyright.getOffset().y, getRight(), getBottom() + copyright.getOffset().y);				
		}
		
		copyrightLogo.layout(copyrightBounds.left, copyrightBounds.top, copyrightBounds.right, copyrightBounds.bottom);
		copyrightLogo.bringToFront();
	}
	
	private void initMapComponents()
	{
		// The renderer gets an extra value of 500 only for tiles of 512 or more; 256 passes null.
		this.mapRenderer = new MapViewController(context, tileSize, (tileSize >= 512)? Integer.valueOf(500): null);

		// Rendering stays paused until setMapImpl calls resumeRendering.
		pauseRendering();
		
		initMapProvider();		
		addViewSafely(mapRenderer.getView(), 0);
		addMapOverlay(new MapEventListener("bitmap"));
		
		// The collection must exist before setObjectSource receives it; the two default overlays
		// are registered around it.
		mapObjects = new MapObjectCollection(false);
		addMapOverlay(new MapEventListener("overlay"));
		mapRenderer.setObjectSource(mapObjects);
	}

	private void initMapProvider()
	{
		// The shared tile task singleton is re-enabled before the provider key is applied, since
		// suspending closes it.
		TileTasks.getInstance(getContext()).setEnabled(true);  
		mapRenderer.setKey(mapProvider.getKey());
	}

	@SuppressWarnings("unchecked")
	private void persistViewState(boolean save){
		ObjectStore db = new ObjectStore(context.getApplicationContext());
		if(save){
			Hashtable<String, Object> state = new Hashtable<String, Object>();
			state.put("viewportLat", String.valueOf(RectUtils.toY(mapImpl.getCenter())));
			state.put("viewportLon", String.valueOf(RectUtils.toX(mapImpl.getCenter())));
			state.put("viewportScale", String.valueOf(mapImpl.getTileSize()));
			state.put("kEnabledOptionalMapLayers", String.valueOf(enabledOptionalMapLayers));
			state.put("zoomLevel", String.valueOf(mapImpl.getZoomLevel()));
			db.save(state, "MapViewStateDetails.archive");
		}else{
			Hashtable<String, Object> data = (Hashtable<String, Object>) db.load("MapViewStateDetails.archive");
			// initialize() runs before setMapImpl, so there may be no map to restore into yet.
			if(data == null || mapImpl == null) return;
			
			float viewportLat = Float.valueOf((String) data.get("viewportLat"));
			float viewportLon = Float.valueOf((String) data.get("viewportLon"));
			if(viewportLat==0 || viewportLon==0){
				viewportLon = (float) -123.00777;
				viewportLat = (float) 49.25914;
			}
			mapImpl.setCenterAnimated(RectUtils.toGeoCoordinate(viewportLon, viewportLat), Map.Animation.NONE);
			
			String zoomLevel = (String) data.get("zoomLevel");
			int level = 12;
			if(zoomLevel != null)
				// the zoom level is saved as a decimal string
				level = (int) Double.parseDouble(zoomLevel);
			mapImpl.setZoomLevel(level);
		}
	}
	
	/**
	 * A null frame or one equal to the current rect on all four edges does nothing. Otherwise the
	 * bounding box hint is cleared, the bubble is resized, and the map is re-placed at its current
	 * center with no animation. Every listener then gets refreshLayout.
	 */
	public void setFrame(RectF frame){
		if(frame == null) return;
		if(    mapImpl.getScreenRect() == null
			|| (mapImpl.getScreenRect().left != frame.left)
			|| (mapImpl.getScreenRect().top != frame.top)
			|| (mapImpl.getScreenRect().right != frame.right)
			|| (mapImpl.getScreenRect().bottom != frame.bottom ))
		{
			mapImpl.setScreenRect(frame);
			mapImpl.setBoundingBoxHint((GeoBoundingBox)null);
			if(currentBubbleView != null)
				currentBubbleView.setFrame(mapImpl.getScreenRect());
			mapImpl.animateTo(mapImpl.getCenterX(), mapImpl.getCenterY(), mapImpl.getTileSize(), Map.Animation.NONE, false);
			
			final Iterator<BubbleMapListener> iterator = viewListeners.iterator();
			while(iterator.hasNext()){
				BubbleMapListener listener = iterator.next();
				listener.refreshLayout(MapContainer.this);
			}
		}
	}
	
	/**
	 * Only the change from running to suspended clears the hint, saves the viewport and closes
	 * tile tasks. Suspending again does nothing, and resuming only clears the flag.
	 */
	public void setSuspended(boolean enabled){
		if(suspended == false && enabled == true){
			mapImpl.setBoundingBoxHint((GeoBoundingBox)null);
			persistViewState(true);
			TileTasks tileManager = TileTasks.getInstance(context.getApplicationContext());
			tileManager.close();
		}
		suspended = enabled;
	}
	
	public void setBubbleBoundsPrimary(Rect bubbleBounds) {
		bubbleBoundsPrimary = bubbleBounds;
	}

	public void setBubbleBoundsSecondary(Rect bubbleBounds) {
		bubbleBoundsSecondary = bubbleBounds;
	}
	
	/**
	 * A missing geo center is rebuilt from the stored X/Y center before it is returned.
	 */
	public GeoCoordinate getCenter(){
		if(mapImpl.getCenter() == null)
			mapImpl.setCenterAnimated(RectUtils.toGeoCoordinate(mapImpl.getCenterX(), mapImpl.getCenterY()), Map.Animation.NONE);
		return mapImpl.getCenter();
	}
	
	/**
	 * Fails when the collection does not exist yet or already holds the object. The wrapper is
	 * attached to this container before the add, and listeners hear of it only when the collection
	 * accepts it.
	 */
	public boolean addMapObject(final MapObject object)
	{
		boolean result = false;
		if (mapObjects != null && !mapObjects.getObjects().contains(object))
		{
			MapObjectBase mapObject = MapObjectBase.wrap(object);
			mapObject.attachTo(this);
			result = mapObjects.addObject(object);
			if (result) 
			{
				for (BubbleMapListener listener : viewListeners) {
					listener.onObjectAdded(this, object);
				}	
			}
		}
		return result;
	}

	/**
	 * There is no presence check. The object is removed, its wrapper is detached, its layer is
	 * removed from the renderer and listeners are told. A transform start then fires, which sets
	 * transformActive until the next transform end.
	 */
	public void removeMapObject(final MapObject object)
	{
		mapObjects.removeObject(object);
		MapObjectBase mapObject = MapObjectBase.wrap(object);
		mapObject.attachTo((MapContainer) null);
		mapRenderer.removeLayer(mapObject.getLayer());
		int total = viewListeners.size();
		for(int index = 0; index < total; index++){
			BubbleMapListener viewListener = viewListeners.get(index);
			viewListener.onObjectRemoved(this, object);
		}
		mapViewAccesser.onTransformStart();
	}

	void addMapRoute(final MapRoute route)
	{
		if (route != null)
		{
			mapObjects.addRoute(route);
		}
	}

	void removeMapRoute(final MapRoute route)
	{
		if (route != null)
		{
			mapObjects.removeRoute(route);
		}
	}

	/**
	 * Returns the inherited TileLayer field, despite the method name.
	 */
	public TileLayer getApplicationContext() {
		return layer;
	}

	public void setApplicationContext(TileLayer applicationContext) {
		this.layer = applicationContext;
	}

	public Rect getBubbleBoundsSecondary() {
		return bubbleBoundsSecondary;
	}

	public Rect getBubbleBoundsPrimary() {
		return bubbleBoundsPrimary;
	}
	
	public int getBubbleContentPadding() {
		return bubbleContentPadding;
	}

	public void setBubbleContentPadding(int bubbleContentPadding) {
		this.bubbleContentPadding = bubbleContentPadding;
	}

	public int getBubbleFillColorARGB() {
		return bubbleFillColorARGB;
	}

	public void setBubbleFillColorARGB(int bubbleFillColorARGB) {
		this.bubbleFillColorARGB = bubbleFillColorARGB;
	}

	public int getBubbleStrokeColorARGB() {
		return bubbleStrokeColorARGB;
	}

	public void setBubbleStrokeColorARGB(int bubbleStrokeColorARGB) {
		this.bubbleStrokeColorARGB = bubbleStrokeColorARGB;
	}

	public int getBubbleStrokeWidth() {
		return bubbleStrokeWidth;
	}

	public void setBubbleStrokeWidth(int bubbleStrokeWidth) {
		this.bubbleStrokeWidth = bubbleStrokeWidth;
	}

	public double getMaxZoomlevel(){
		return mapImpl.getMaxZoomLevel();
	}
	
	public double getMinZoomlevel(){
		return mapImpl.getMinZoomLevel();
	}
	
	public RectF getFrame()
	{
		return mapImpl.getScreenRect();
	}

	public void setCurrentBubbleView(BubbleView bubbleView) {
		this.currentBubbleView = bubbleView;
	}
	
	public CopyrightView getCopyright(){
		return copyright;
	}
	
	/**
	 * Each transform is announced once: later calls return early while transformActive is set. The
	 * lock serializes this with notifyTransformEnd's reset.
	 */
	public void notifyTransformStart()
	{
		CopyOnWriteArrayList<Map.OnTransformListener> listeners = mapImpl.getTransformListeners();
		if (listeners == null)
		{
			return;
		}
		synchronized (listeners)
		{
			if (transformActive)
			{
				return;
			}
			transformActive = true;
			for (Map.OnTransformListener listener : listeners)
			{
				listener.onMapTransformStart();
			}
		}
	}

	/**
	 * Each listener gets a new MapState holding the current zoom and center, with zeros in the
	 * first two fields. The flag is cleared even if no start was announced.
	 */
	public void notifyTransformEnd()
	{
		CopyOnWriteArrayList<Map.OnTransformListener> listeners = mapImpl.getTransformListeners();
		if (listeners != null)
		{
			synchronized (listeners)
			{
				for (Map.OnTransformListener listener : listeners)
				{
					listener.onMapTransformEnd(new MapState(0, 0, mapImpl.getZoomLevel(), getCenter()));
				}
				transformActive = false;
			}
		}
	}

	/**
	 * A provider missing from the base map list is replaced by the default grey key, so passing an
	 * unknown key switches to grey. An equal provider changes nothing. Otherwise the renderer
	 * switches key, reloads layers and redraws.
	 */
	public void setMapProvider(MapEventListener provider)
	{
		if (!this.getAvailableBaseMaps().contains(provider))
		{
			provider = new MapEventListener("normal.day.grey");
		}
		if (!mapProvider.equals(provider))
		{
			mapProvider = provider;
			if (this.mapRenderer != null) 
			{
				mapRenderer.setKey(mapProvider.getKey());
				mapRenderer.refreshLayers();
				mapRenderer.invalidate();
			}
		}
	}

	public MapEventListener getMapProvider()
	{
		return mapProvider;
	}

	/**
	 * Top latitude minus bottom; for example, 49.3 and 49.2 give 0.1.
	 */
	public double getLatitudeSpan()
	{
		return mapImpl.getViewBoundingBox().getTopLeft().getLatitude()	- mapImpl.getViewBoundingBox().getBottomRight().getLatitude(); 
	}
	
	/**
	 * Right longitude minus left longitude of the current view box.
	 */
	public double getLongitudeSpan()
	{
		return mapImpl.getViewBoundingBox().getBottomRight().getLongitude()	- mapImpl.getViewBoundingBox().getTopLeft().getLongitude();
	}

	public void setDisplayFramesPerSecond(boolean showFramesPerSecond) 
	{
		mapRenderer.getRenderer().setDisplayFramesPerSecond(showFramesPerSecond);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) 
	{
		mapRenderer.setMap(this);
		mapRenderer.getView().layout(left, top, right, bottom);
		layoutCopyright();
	}
	
	public MapPanner getMapImplProxy(){
		return mapImpl;
	}

	public double getZoomLevel() 
	{
		return mapImpl.getZoomLevel();
	}

	public void setZoomLevel(double zoomLevel) 
	{
		mapImpl.setZoomLevel(zoomLevel);
	}

	/**
	 * Rendering resumes only when both the map model and the renderer exist; the map is rebound
	 * after the resume.
	 */
	public void resumeRendering() 
	{
		if (mapImpl != null && mapRenderer != null)
		{
			mapRenderer.resume();
			mapRenderer.setMap(this);
		}		
	}

	public void pauseRendering()
	{	
		if (mapRenderer != null)
		{
			mapRenderer.pause();
		}		
	}

	public MapViewAccessor getMapViewAccesser() 
	{
		return mapViewAccesser;
	}

	/**
	 * Gives collaborators a narrow handle into this container. List-based callbacks return early
	 * if the listener list has not been created yet, and they iterate under its lock.
	 */
	private MapViewAccessor mapViewAccesser	= new MapViewAccessor() {		
		@Override
		public boolean containsTouch(MotionEvent event) {
			boolean result = false;
			if(currentBubbleView != null){
				result	= currentBubbleView.containsTouch(event);
			}
			return result;
		}
		
		@Override
		public void cancelAnimation(){
			MapContainer.this.clearAnimation();
		}
		
		@Override
		public void invalidateMap() {
			MapContainer.this.invalidate();
		}

		@Override
		public void onTransformStart() {
			MapContainer.this.notifyTransformStart();
			if(viewListeners == null) return;
			synchronized (viewListeners) {
				final Iterator<BubbleMapListener> iterator = viewListeners.iterator();
				while(iterator.hasNext()){
					BubbleMapListener listener = iterator.next();
					listener.onMapAttached(MapContainer.this);
				}
			}
		}

		@Override
		public void onTransformEnd() {
			MapContainer.this.notifyTransformEnd();
			if(viewListeners == null) return;
			synchronized (viewListeners) {
				final Iterator<BubbleMapListener> iterator = viewListeners.iterator();
				while(iterator.hasNext()){
					BubbleMapListener listener = iterator.next();
					listener.showBubble(MapContainer.this);
				}
			}
		}
		
		@Override
		public void hideBubble(boolean disappear){
			if(viewListeners == null) return;
			synchronized (viewListeners){
				final Iterator<BubbleMapListener> iterator = viewListeners.iterator();
				while(iterator.hasNext()){
					BubbleMapListener listener = iterator.next();
					listener.hideBubble(MapContainer.this, disappear);
				}
			}
		}
		
		@Override
		public void onAnimationEnd(Map.Animation animation, boolean cancelled) {
			if(viewListeners == null) return;
			synchronized (viewListeners){
				final Iterator<BubbleMapListener> iterator = viewListeners.iterator();
				while(iterator.hasNext()){
					BubbleMapListener listener = iterator.next();
					listener.onMapAnimationEnd(MapContainer.this, animation, cancelled);
				}
			}
		}

		@Override
		public boolean addMapObject(final MapObject object)
		{
			return MapContainer.this.addMapObject(object);
		}

		@Override
		public void removeMapObject(final MapObject object)
		{
			MapContainer.this.removeMapObject(object);
		}
		
		@Override
		public List<ViewObject> getViewObjectsAt(PointF point) {
			return MapContainer.this.getViewObjectsAt(point);
		}
		
		@Override
		public List<ViewObject> getViewObjectsIn(RectF rect) {
			return MapContainer.this.getViewObjectsIn(rect);
		}
		
		@Override
		public boolean addLayer(DataLayer layer) 
		{
			return mapRenderer.addLayer(layer);
		}

		@Override
		public boolean removeLayer(DataLayer layer) 
		{
			return mapRenderer.removeLayer(layer);
		}

		@Override
		public void addMapRoute(MapRoute route) 
		{
			MapContainer.this.addMapRoute(route);
		}

		@Override
		public void removeMapRoute(MapRoute route) 
		{
			MapContainer.this.removeMapRoute(route);
		}
		
		@Override
		public void refreshMap()
		{
			MapContainer.this.mapRenderer.refreshLayers();
			MapContainer.this.refreshRenderer();
		}

		@Override
		public int getTileSize() {
			return tileSize;
		}
	};

	/**
	 * In FOLLOW mode each update re-places the map at mapImpl's current center and tile size with
	 * no animation; other modes ignore updates.
	 */
	private PositioningManager.OnPositionChangedListener positionListener= new PositioningManager.OnPositionChangedListener() {
		@Override
		public void onPositionUpdated(PositioningManager.LocationMethod method, GeoPosition position,
				boolean mapMatched) {
			if(followMode == TrackingMode.FOLLOW)
				mapImpl.animateTo(RectUtils.toX(mapImpl.getCenter()),RectUtils.toY(mapImpl.getCenter()), mapImpl.getTileSize(), Map.Animation.NONE, false);				
		}
		@Override
		public void onPositionFixChanged(PositioningManager.LocationMethod method,
				PositioningManager.LocationStatus status) {}
	};
		
	/**
	 * Registered with gestureHandler in initGestureHandling; a released marker ends drag mode so
	 * touches go back to the map gesture handler.
	 */
	private MarkerListener markerListener = new MarkerListener() {
		
		@Override
		public void onMarkerReleased(MapMarker marker, PointF screenCoord) {
			dragging = false;
		}
		
		@Override
		public void onMarkerPressed(MapMarker marker, PointF screenCoord) {}
		
		@Override
		public void onMarkerDragged(MapMarker marker, PointF screenCoord) {}
	};

	public void clearGestureState() 
	{
		gestureHandler.clear();		
	}

	/**
	 * Returns null for a null marker or a marker without an icon; otherwise the icon is converted
	 * through ImageData.
	 */
	public Bitmap getMarkerBitmap(MapMarker marker)
	{
		if (marker != null)
		{
			Image image = marker.getIcon();
			if (image != null)
			{
				ImageData imageData = ImageData.create(image);
				return imageData.toBitmap();
			}
		}
		return null;
	}
	
	/**
	 * Uses the marker currently held by MarkerInfoBubble, or returns null when there is none.
	 */
	public Bitmap getBitmapFromMarkerInfoBubble()
	{
		MapMarker marker = MarkerInfoBubble.getMarker();
		return (marker != null)? getMarkerBitmap(marker): null;
	}
	
	/**
	 * Adds listeners alongside the internal markerListener on the same handler.
	 */
	public void addGestureListener(MarkerListener listener)
	{
		gestureHandler.addListener(listener);
	}
	
	public void removeGestureListener(MarkerListener listener)
	{
		gestureHandler.removeListener(listener);
	}
	
	public void addRenderListener(OnMapRenderListener listener)
	{
		mapRenderer.addRenderListener(listener);
	}

	public void removeRenderListener(OnMapRenderListener listener)
	{
		mapRenderer.removeRenderListener(listener);
	}
}
