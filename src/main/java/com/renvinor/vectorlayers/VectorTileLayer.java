/*
 * Turns raw vector tile bytes into decoded tiles for the renderer, and keeps the labels and
 * markers of the visible tiles in two shared billboard layers. resolveTile serves a requested
 * quadtree node from the decoded-tile cache, or from a cached ancestor or children, while a load
 * runs. Loads first try the compressed memory cache, then the persistent cache, then the data
 * source, and are queued as tasks on the shared task pool. Finished tasks fill the caches and
 * vectorTileMap and then ask for a redraw. setVisibleTiles later prunes vectorTileMap and rebuilds
 * the billboard layers, and a data-source change clears the caches for this layer's tile-id range.
 */
package com.renvinor.vectorlayers;

import com.renvinor.cache.CompressedMemoryCache;
import com.renvinor.cache.VectorTileCache;
import com.renvinor.components.Bounds;
import com.renvinor.components.Components;
import com.renvinor.components.TileData;
import com.renvinor.geometry.BillBoard;
import com.renvinor.geometry.Marker;
import com.renvinor.geometry.Text;
import com.renvinor.layers.TileLayer;
import com.renvinor.log.Log;
import com.renvinor.projections.Projection;
import com.renvinor.renderers.components.MapTileDrawData;
import com.renvinor.renderers.components.MapTileProxy;
import com.renvinor.renderers.components.MapTileQuadTreeNode;
import com.renvinor.tasks.Task;
import com.renvinor.utils.Const;
import com.renvinor.utils.LongHashMap;
import com.renvinor.utils.LongMap;
import com.renvinor.vectordatasources.VectorTileDataSource;
import com.renvinor.vectortile.VectorTile;
import com.renvinor.vectortile.VectorTileReader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicLong;

/**
 * This is a layer class for vector layers.
 */
public class VectorTileLayer extends TileLayer {
	/**
	 * Cache reads and creation from memory-cached bytes use the highest possible priority, so they
	 * go ahead of data-source loads queued with fetchPriority.
	 */
	private static final int CACHE_FETCH_TASK_PRIORITY = Integer.MAX_VALUE;
	private static final int CREATE_TILE_TASK_PRIORITY = Integer.MAX_VALUE;
		
	/**
	 * Written by setVisibleTiles and read by generateVisibleTexts; null until the first visible
	 * set arrives.
	 */
	private volatile List<MapTileDrawData> visibleTiles;
	
	protected DataSourceChangeListener dataSourceListener = null;
	/**
	 * Decoded tiles keyed by quadtree node, filled by resolveTile and the load tasks and pruned to
	 * the visible set; every access locks on the map itself because it is touched from task
	 * threads.
	 */
	private final Map<MapTileQuadTreeNode, VectorTile> vectorTileMap = new HashMap<MapTileQuadTreeNode, VectorTile>();
	/**
	 * Holds either nothing or exactly two layers: index 0 is the text layer and index 1 the marker
	 * layer, as built in generateVisibleTexts.
	 */
	private volatile List<BillBoardLayer<?>> billBoardLayers = new ArrayList<BillBoardLayer<?>>();
	/**
	 * Bumped after each visible-set change so readers can tell when the visible tiles and
	 * billboards changed.
	 */
	private volatile AtomicLong visibleTilesTimeStamp = new AtomicLong();

	protected final VectorTileDataSource dataSource;
	protected final VectorTileReader tileReader;
	
	/**
	 * Leaves dataSource and tileReader null; fetchTile then throws, so subclasses using this
	 * constructor must not rely on the base loading path.
	 */
	protected VectorTileLayer(Projection projection, int minZoom, int maxZoom, int fetchPriority) {
		super(projection, minZoom, maxZoom, fetchPriority);
		this.dataSource = null;
		this.tileReader = null;
	}
	
	public VectorTileLayer(VectorTileDataSource dataSource, VectorTileReader tileReader, int fetchPriority) {
		// The lowest zoom is the higher of the two minimums, and the highest zoom comes from the
		// reader alone; deeper source tiles are reached by walking up to the source's max zoom in
		// resolveTile.
		super(dataSource.getProjection(), Math.max(dataSource.getMinZoom(), tileReader.getMinZoom()), tileReader.getMaxZoom(), fetchPriority);
		this.dataSource = dataSource;
		this.tileReader = tileReader;
	}

	/**
	 * Drops the task silently when the layer is detached from its components.
	 */
	protected void executeFetchTask(Runnable task) {
		Components components = getComponents();
		if (components != null) {
			components.rasterTaskPool.execute(task, fetchPriority);
		}
	}

	public void fetchTile(MapTileQuadTreeNode targetTile, MapTileQuadTreeNode tile) {
		if (dataSource == null) {
			throw new IllegalArgumentException("VectorTileLayer: data source not set!");
		}
		// Out-of-range zooms are ignored without scheduling anything, so the target tile gets no
		// retrieving mark.
		if (tile.zoom < minZoom || tile.zoom > maxZoom) {
			return ;
		}
		final Components components = getComponents();
		if (components != null) {
			final LoadTileTask loadTileTask = new LoadTileTask(targetTile, tile, null, components);
			executeFetchTask(loadTileTask);
		}
	}

	/**
	 * Runs in three passes so that markers and texts which stay on screen keep the same objects
	 * across updates. Pass one indexes the current billboards by id. Pass two reuses those objects
	 * for ids that reappear, giving them the new style set and active style 0. Pass three adds
	 * fresh elements for any id still unmapped. Elements with id -1 are left out, and when an id
	 * appears in several tiles only the first one seen is kept.
	 */
	protected synchronized void generateVisibleTexts() {
		List<MapTileDrawData> visibleTiles = this.visibleTiles;
		if (visibleTiles == null) {
			// Resetting to an empty list makes the next call with tiles build fresh text and
			// marker layers.
			billBoardLayers = new ArrayList<BillBoardLayer<?>>();
			return;
		}
		// Generate unique marker and text
		LongMap<Text> oldTextIds = new LongHashMap<Text>();
		LongMap<Marker> oldMarkerIds = new LongHashMap<Marker>();
		LongMap<Text> newTextIds = new LongHashMap<Text>();
		LongMap<Marker> newMarkerIds = new LongHashMap<Marker>();
		for (BillBoardLayer<?> layer: billBoardLayers) {
			for	(BillBoard element : layer.getVisibleElements()) {
				if (element.getId() != -1) {
					if (element instanceof Marker) {
						oldMarkerIds.put(element.getId(), (Marker) element);
					} else if (element instanceof Text) {
						oldTextIds.put(element.getId(), (Text) element);
					}
				}
			}
		}
		// Map from tile id, reuse marker if found in old marker ID map
		for (MapTileDrawData mapTileDrawData : visibleTiles) {
			VectorTile decodedVectorTile = getVisibleVectorTile(mapTileDrawData.proxy.mapTile);
			if (decodedVectorTile != null) {
				for (BillBoardLayer<?> layer : decodedVectorTile.getBillBoardLayers()) {
					for	(BillBoard element : layer.getVisibleElements()) {
						if (element.getId() != -1) {
							if (element instanceof Marker) {
								Marker marker = (Marker) element;
								Marker oldMarker = oldMarkerIds.get(element.getId());
								// The containsKey check stops a second copy of the same id from
								// restyling an object that was already claimed.
								if (oldMarker != null && !newMarkerIds.containsKey(element.getId())) {
									// Use old marker
									oldMarker.setStyleSet(marker.getStyleSet());
									oldMarker.setActiveStyle(0);
									newMarkerIds.put(element.getId(), oldMarker);
								}
							} else if (element instanceof Text) {
								Text text = (Text) element;
								Text oldText = oldTextIds.get(element.getId());
								if (oldText != null && !newTextIds.containsKey(element.getId())) {
									// Use old text
									oldText.setStyleSet(text.getStyleSet());
									oldText.setActiveStyle(0);
									newTextIds.put(element.getId(), oldText);
								}
							}
						}
					}
				}
			}
		}
		// Map from tile id, re-create marker/text if it was not found in marker ID map
		for (MapTileDrawData mapTileDrawData : visibleTiles) {
			VectorTile decodedVectorTile = getVisibleVectorTile(mapTileDrawData.proxy.mapTile);
			if (decodedVectorTile != null) {
				for (BillBoardLayer<?> layer : decodedVectorTile.getBillBoardLayers()) {
					for (BillBoard element : layer.getVisibleElements()) {
						if (element.getId() != -1) {
							if (element instanceof Marker) {
								if (!newMarkerIds.containsKey(element.getId())) {
									newMarkerIds.put(element.getId(), (Marker)element);
								}
							} else if (element instanceof Text) {
								if (!newTextIds.containsKey(element.getId())) {
									newTextIds.put(element.getId(), (Text)element);
								}
							}
						}
					}
				}
			}
		}
		// build new layers
		if (billBoardLayers.isEmpty()) {
			List<BillBoardLayer<?>> newBillBoardLayers = new ArrayList<BillBoardLayer<?>>();
			TextLayer textLayer = new TextLayer(getProjection());
			textLayer.setZOrdered(false);
			textLayer.setTextFading(true);
			newBillBoardLayers.add(textLayer);
			MarkerLayer markerLayer = new MarkerLayer(getProjection());
			markerLayer.setZOrdered(false);
			newBillBoardLayers.add(markerLayer);
			billBoardLayers = newBillBoardLayers;
		}
		TextLayer textLayer = (TextLayer)billBoardLayers.get(0);
		textLayer.setVisibleElements(new ArrayList<Text>(newTextIds.values()));
		MarkerLayer markerLayer = (MarkerLayer)billBoardLayers.get(1);
		markerLayer.setVisibleElements(new ArrayList<Marker>(newMarkerIds.values()));
	}

	public List<BillBoardLayer<?>> getBillBoardLayers() {
		return billBoardLayers;
	}

	/**
	 * Climbs from tile up to targetTile, halving scale and folding the child-0 offset of each
	 * level into holdX and holdY. For example, with one level between them the result uses scale
	 * 0.5 and offsets half of getChildX and getChildY. When both are the same node, the bounds are
	 * (0, 1, 1, 0). targetTile must be reachable through parent links.
	 */
	protected Bounds getTargetTileBounds(MapTileQuadTreeNode targetTile, MapTileQuadTreeNode tile) {
		float scale = 1;
		float holdX = 0, holdY = 0;
		while (tile != targetTile) {
			holdX = (holdX + tile.getChildX(0, tile.nodeType)) * 0.5f;
			holdY = (holdY + tile.getChildY(0, tile.nodeType)) * 0.5f;
			scale *= 0.5f;
			tile = tile.parent;
		}
		return new Bounds(holdX, holdY + scale, holdX + scale, holdY);
	}
	
	@Override
	public boolean getTilePreloading() {
		return false;
	}
	
	@Override
	public List<MapTileDrawData> getVisibleTiles() {
		return this.visibleTiles;
	}

	@Override
	public long getVisibleTilesTimeStamp() {
		return visibleTilesTimeStamp.get();
	}
	
	/**
	 * Returns null for nodes that have no decoded tile yet or were pruned from the visible set.
	 */
	public VectorTile getVisibleVectorTile(MapTileQuadTreeNode mapTile) {
		synchronized (vectorTileMap) {
			return vectorTileMap.get(mapTile);
		}
	}

	protected void registerDataSourceListener() {
		dataSourceListener = new DataSourceChangeListener();
		dataSource.addOnChangeListener(dataSourceListener);
	}

	@Override
	public boolean resolveTile(MapTileQuadTreeNode mapTile, List<MapTileProxy> proxies) {
		final Components comps = getComponents();
		if (comps == null) {
			return false;
		}
		// reduce tile for persistent cache
		MapTileQuadTreeNode mapTileDs = mapTile;
		while (mapTileDs.zoom > dataSource.getMaxZoom()) {
			mapTileDs = mapTileDs.parent;
		}
		final VectorTileCache vectorTileCache = comps.vectorTileCache;
		final CompressedMemoryCache compressedMemoryCache = comps.compressedMemoryCache;
		final long tileId = tileIdOffset + mapTile.id;
		VectorTile vectorTile = vectorTileCache.get(tileId);
		if (vectorTile == null) {
			MapTileProxy proxy = null;
			// On a miss, the nearest cached ancestor stands in first. getWithoutMod reads without
			// touching the entry's modification state.
			MapTileQuadTreeNode reduceTile = mapTile.parent;
			while (reduceTile != null) {
				final long reduceTileId = tileIdOffset + reduceTile.id;
				vectorTile = vectorTileCache.getWithoutMod(reduceTileId); // do not mark mod if map proxy is added
				if (vectorTile != null) {
					synchronized (vectorTileMap) {
						vectorTileMap.put(mapTile, vectorTile);
					}
					proxy = new MapTileProxy(reduceTileId, mapTile);
					break;
				}
				reduceTile = reduceTile.parent;
			}
			if (proxy != null) {
				proxies.add(proxy);
			} else {
				// With no cached ancestor, any of the four cached children are shown instead.
				for (int i = 0; i < 4; i++) {
					MapTileQuadTreeNode childTile = mapTile.getChild(i);
					long childTileId = tileIdOffset + childTile.id;
					vectorTile = vectorTileCache.getWithoutMod(childTileId);
					if (vectorTile != null) {
						synchronized (vectorTileMap) {
							vectorTileMap.put(childTile, vectorTile);
						}
						proxies.add(new MapTileProxy(childTileId, childTile));
					}
				}
			}
			
			// The retrieving set, filled by task constructors, stops a second load from being
			// queued for a target that is already in flight.
			if (!comps.retrievingTiles.contains(tileIdOffset + mapTile.id)) {
				// Check compressed memory cache first
				byte[] tileData = null;
				if (isMemoryCaching()) {
					tileData = compressedMemoryCache.get(tileIdOffset + mapTileDs.id);
				}
				if (tileData == null) {
					// Create separate tasks depending on cache type
					if (isPersistentCaching() && comps.persistentCache.contains(tileIdOffset + mapTileDs.id)) {
						// If found in persistent cache, schedule a cache fetch task
						final CacheFetchTileTask cacheFetchTask = new CacheFetchTileTask(mapTile, mapTileDs, comps);
						comps.rasterTaskPool.execute(cacheFetchTask, CACHE_FETCH_TASK_PRIORITY);
					} else {
						// If not found, schedule task in fetch task pool. Mark as fetching
						fetchTile(mapTile, mapTileDs);
					}
				} else {
					// If found in compressed memory cache, you can use it right away
					final LoadTileTask loadTileTask = new LoadTileTask(mapTile, mapTileDs, new TileData(tileData), comps);
					comps.rasterTaskPool.execute(loadTileTask, CREATE_TILE_TASK_PRIORITY);
				}
			}
		} else {
			// Tile is found in map tile cache -- no need to fetch it
			synchronized (vectorTileMap) {
				vectorTileMap.put(mapTile, vectorTile);
			}
			proxies.add(new MapTileProxy(tileId, mapTile));
			return true;
		}
		return true;
	}

	@Override
	public synchronized void setComponents(Components components) {
		super.setComponents(components);
		if (dataSource != null) {
			if (components != null && dataSourceListener == null) {
				registerDataSourceListener();
			} else if (components == null && dataSourceListener != null) {
				unregisterDataSourceListener();
			}
		}
	}
	
	@Override
	public void setVisibleTiles(List<MapTileDrawData> tileDrawDataList) {
		this.visibleTiles = tileDrawDataList;
		
		Set<MapTileQuadTreeNode> visibleTiles = new HashSet<MapTileQuadTreeNode>();
		if (tileDrawDataList != null) {
			for (MapTileDrawData tileDrawData : tileDrawDataList) {
				visibleTiles.add(tileDrawData.proxy.mapTile);
			}
		}
		synchronized (vectorTileMap) {
			for (Iterator<Map.Entry<MapTileQuadTreeNode, VectorTile>> iterator = vectorTileMap.entrySet().iterator(); iterator.hasNext();) {
				final Map.Entry<MapTileQuadTreeNode, VectorTile> entry = iterator.next();
				if (!visibleTiles.contains(entry.getKey())) {
					iterator.remove();
				}
			}
		}
		generateVisibleTexts();
		visibleTilesTimeStamp.incrementAndGet();

		final Components comps = getComponents();
		if (comps != null) {
			comps.mapRenderers.getMapRenderer().layerVisibleElementsChanged(this);
		}
	}

	protected void unregisterDataSourceListener() {
		dataSource.removeOnChangeListener(dataSourceListener);
		dataSourceListener = null;
	}

	protected class DataSourceChangeListener implements VectorTileDataSource.OnChangeListener {
		@Override
		public void onTilesChanged() {
			// Every tile id of this layer lies between tileIdOffset and tileIdOffset plus
			// Const.TILE_ID_OFFSET, so these two bounds cover all of its cache entries.
			final long minTileId = tileIdOffset;
            final long maxTileId = tileIdOffset + Const.TILE_ID_OFFSET;
			final Components comps = getComponents();
			if (comps != null) {
				// Keeps cancelling and yielding until no worker is active, and only then purges
				// the caches while holding the pool's lock, so a running task cannot put stale
				// data back mid-purge.
				while (true) {
					Thread.yield();
					synchronized (comps.rasterTaskPool) {
						// Clear old raster pool tasks
						comps.rasterTaskPool.cancelAll();
						if (comps.rasterTaskPool.getActiveWorkerCount() > 0) {
							continue;
						}
						// Remove tiles from caches
						if (persistentCaching) {
							comps.persistentCache.removeRange(minTileId, maxTileId);
						}
						if (memoryCaching) {
							comps.compressedMemoryCache.removeRange(minTileId, maxTileId);
						}
						comps.vectorTileCache.removeRange(minTileId, maxTileId);
					}
					break;
				}
				// Re-requests the visible tiles once the caches are empty, so they are loaded
				// again from the changed source.
				updateVisibleTiles();
			}
		}
	}
	
	/**
	 * Decodes one tile, using the bytes handed in or else loading them from the data source. Raw
	 * bytes are cached under the source tile's id, and the decoded tile under the target's id.
	 */
	private class LoadTileTask implements Task {
		private final MapTileQuadTreeNode targetTile;
		private final MapTileQuadTreeNode tile;
		private final TileData tileData;
		private final Components components;
		
		public LoadTileTask(MapTileQuadTreeNode targetTile, MapTileQuadTreeNode tile, TileData tileData, Components components) {
			this.targetTile = targetTile;
			this.tile = tile;
			this.tileData = tileData;
			this.components = components;
			// Marking in the constructor, before the task is queued, closes the window in which
			// resolveTile could schedule the same tile twice.
			components.retrievingTiles.add(tileIdOffset + targetTile.id);
		}

		@Override
		public void cancel() {
			components.retrievingTiles.remove(tileIdOffset + targetTile.id);
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void run() {
			try {
				MapTileQuadTreeNode tile = this.tile;

				TileData tileData = this.tileData;
				if (tileData == null) {
					tileData = dataSource.loadTile(tile);
				}
				if (tileData == null) {
					Log.error("LoadTileTask: no tile data");
				} else {
					VectorTile vectorTile = tileReader.createTile(tile, tileData, targetTile, getTargetTileBounds(tile, targetTile));
					if (vectorTile == null) {
						Log.error("LoadTileTask: could not create tile");
					} else {
						byte[] data = tileData.getData();
						if (persistentCaching) {
							components.persistentCache.add(tileIdOffset + tile.id, data);
						}
						if (memoryCaching) {
							components.compressedMemoryCache.add(tileIdOffset + tile.id, data);
						}
						synchronized (vectorTileMap) {
							vectorTileMap.put(tile, vectorTile);
						}
						components.vectorTileCache.add(tileIdOffset + targetTile.id, vectorTile);
					}
				}
			} catch (Exception e) {
				Log.error("LoadTileTask: failed to fetch tile: " + e.getMessage());
			}
			// Runs on success, on failure and on exception, so the target can be retried later and
			// the view refreshes.
			components.retrievingTiles.remove(tileIdOffset + targetTile.id);
			components.mapRenderers.getMapRenderer().requestRenderView();
		}
	}
	
	/**
	 * Decodes bytes found in the persistent cache. They are not written back there, and only the
	 * memory cache gets them if it is enabled.
	 */
	private class CacheFetchTileTask implements Task {
		
		private final MapTileQuadTreeNode targetTile;
		private final MapTileQuadTreeNode tile;
		private final Components components;
		
		public CacheFetchTileTask(MapTileQuadTreeNode targetTile, MapTileQuadTreeNode tile, Components components) {
			this.targetTile = targetTile;
			this.tile = tile;
			this.components = components;
			components.retrievingTiles.add(tileIdOffset + targetTile.id);
		}

		@Override
		public void cancel() {
			components.retrievingTiles.remove(tileIdOffset + targetTile.id);
		}

		@Override
		public boolean isCancelable() {
			return true;
		}

		@Override
		public void run() {
			// Fetch from cache
			final byte[] tileData = components.persistentCache.get(tileIdOffset + tile.id);

			if (tileData != null) {
				TileData td = new TileData(tileData);
				// Process tile data
				VectorTile vectorTile = tileReader.createTile(tile, td, targetTile, getTargetTileBounds(tile, targetTile));

				if (vectorTile == null) {
					Log.error("DataSourceFetchTask: could not create tile");
				} else {
					byte[] data = td.getData();
					if (memoryCaching) {
						components.compressedMemoryCache.add(tileIdOffset + tile.id, data);
					}
					synchronized (vectorTileMap) {
						vectorTileMap.put(tile, vectorTile);
					}
					components.vectorTileCache.add(tileIdOffset + targetTile.id, vectorTile);
				}
				components.retrievingTiles.remove(tileIdOffset + targetTile.id);
				components.mapRenderers.getMapRenderer().requestRenderView();
			} else {
				components.retrievingTiles.remove(tileIdOffset + targetTile.id);
				if (getComponents() != null) {
					fetchTile(targetTile, this.tile);
				}
			}
		}
	}
	
}
