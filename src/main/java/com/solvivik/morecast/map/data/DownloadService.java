/*
 * Drives one radar animation download. startTileDownloading builds the frame times in order
 * (measured past frames, the present frame, then forecast frames) and starts one
 * LoadRadarTilesTask per frame on a shared pool of 15 threads. Progress comes back through
 * addToTilesCount, tileLoaded and taskCompleted, which synchronize on this instance and pass it on
 * to the LoadingListener. When the last task completes without a cancel, the listener is told
 * loading finished and RadarDataCache begins writing its memory tiles to disk. stopLoading cancels
 * every task and silences later progress and finish notices.
 */
package com.solvivik.morecast.map.data;

import com.solvivik.morecast.common.DateUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.map.task.LoadRadarTilesTask;
import com.solvivik.morecast.model.map.LayerInfoDetailModel;
import com.solvivik.morecast.model.map.LayerInfoModel;
import com.solvivik.morecast.model.map.TileNumber;

import java.util.Calendar;
import java.util.Vector;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class DownloadService {
	/**
	 * Total number of tiles expected across all frames; reset to 0 on each start and grown through
	 * addToTilesCount.
	 */
	private int tilesCount;
	private int tilesLoadedCount;
	/**
	 * Frame times in epoch millis, oldest first; index a matches frameTypes and the layer number
	 * of the task for that frame.
	 */
	private Vector<Long> timeVector;
	/**
	 * 0 marks a measured or present frame and 1 a forecast frame.
	 */
	private Vector<Integer> frameTypes;
	private Vector<LoadRadarTilesTask> tasks;
	private LoadingListener loadingListener;
	/**
	 * Set by stopLoading and cleared by startTileDownloading; while set, tileLoaded and
	 * taskCompleted send nothing to the listener.
	 */
	private boolean cancelled;
	private int zoom;
	private String radarLayerType;
	private LinkedBlockingQueue taskQueue = new LinkedBlockingQueue();
	private ThreadPoolExecutor executor;
	
	/**
	 * Created on first use and reused by every later start; core and maximum size are both 15, so
	 * at most 15 frames load at once and the rest wait in taskQueue.
	 */
	private ThreadPoolExecutor getExecutor() {
		if(executor == null){
			executor = new ThreadPoolExecutor( 15, 15, 1, TimeUnit.SECONDS, taskQueue);
		}
		return executor;
	}
	
	public DownloadService(int initialZoom, String radarLayerType) {
		zoom = initialZoom;
		this.radarLayerType = radarLayerType;
	}
	
	public void addToTilesCount(int tcount) {
		synchronized (this) {
			tilesCount += tcount;
		}
	}
	
	public int getTilesCount() {
		return tilesCount;
	}
	
	public int getTilesLoadedCount() {
		return tilesLoadedCount;
	}
	
	public Vector<Long> getTimeVector() {
		return timeVector;
	}
	
	public int getZoom() {
		return zoom;
	}
	
	/**
	 * True while any task is still registered; tasks leave the vector one at a time in
	 * taskCompleted, or all at once in stopLoading.
	 */
	public boolean isLoading() {
		if (tasks != null && tasks.size() > 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public void setLoadingListener(LoadingListener loadingListener) {
		this.loadingListener = loadingListener;
	}
	
	public void setZoom(int zoom) {
		this.zoom = zoom;
	}
	
	public void startTileDownloading(long currentTimeMilliSeconds, LayerInfoModel layerModel, TileNumber startTile, TileNumber endTile) {
		int layersCount;
		int resolution;
		Long layerStartTime;

		tilesCount = 0;
		tilesLoadedCount = 0;
		cancelled = false;
		
		// notify the listener about the start of the loading
		if (loadingListener != null) {
			loadingListener.onLoadingStarted();
		}
		
		// The measured section's alignment is used when present, otherwise the forecast's day
		// alignment, so layerModel must have at least one of the two sections.
		int alignment = 0;
		// getting calendar from current time
		if(layerModel.getMeasured() != null)
			alignment = layerModel.getMeasured().getAlignment();
		else
			alignment = layerModel.getForecast().getDayAlignment();
		
		// The calendar from DateUtils for this alignment gives the time of the present frame.
		Calendar startTime = DateUtils.getCalendarRoundTime(currentTimeMilliSeconds, alignment);

		// getting time millis from the Start Time Calendar
		layerStartTime = (Long)startTime.getTimeInMillis();
		Utils.log("Radar Time Management: DownloadService: First CalcTime: " + layerStartTime);

		// we create the vector that will contain all the time frames
		timeVector = new Vector<Long>();
		frameTypes = new Vector<Integer>();

		Utils.log("download time: start downloading");
		// first we set the Measured layers; time frames
		LayerInfoDetailModel layerInfoModel = layerModel.getMeasured();
		if (layerInfoModel != null) {
			// we set the first measured layer back by frames * resolution minutes
			layerStartTime = layerStartTime + (layerModel.getMeasured().getFrames() * -1 * layerModel.getMeasured().getResolution()) * 60000;
			
			layersCount = layerInfoModel.getFrames();
			Utils.log("DownloadService - startTileDownloading - getMeasured:layersCount = " + layersCount);
			resolution = layerInfoModel.getResolution();
			Utils.log("DownloadService - startTileDownloading - getMeasured:resolution = " + resolution);
			int a = 0;
			// With 6 frames at resolution 5, the measured frames sit at -30, -25 … -5 minutes and
			// the present frame lands back on the start time. The do-while always adds one frame,
			// so with 0 frames the present frame ends up one resolution later.
			do {
                timeVector.add(layerStartTime);
				frameTypes.add(0);
				Utils.log("Radar Time Management: DownloadService: Measured timevector added: " + layerStartTime);
                layerStartTime = layerStartTime + (resolution * 60000);
            } while (++a < layersCount);
		}

        // now we will add the present layer time frame
        timeVector.add(layerStartTime);
		frameTypes.add(0);
		Utils.log("Radar Time Management: DownloadService: Present timevector added: " + layerStartTime);

		if (layerModel.getForecast() != null) {
			// then we set the Forecast layers; time frames
			if (layerModel.getForecast().getFrames() > 0) {
				layerInfoModel = layerModel.getForecast();

				if (layerInfoModel != null) {
					// The first forecast frame is one forecast resolution after the present frame;
					// resolution 15 with 4 frames gives +15, +30, +45 and +60 minutes.
					layerStartTime = layerStartTime + layerModel.getForecast().getResolution() * 60000;
					layersCount = layerInfoModel.getFrames();
					Utils.log("DownloadService - startTileDownloading - getForecast:layersCount = " + layersCount);
					resolution = layerInfoModel.getResolution(); //units of minutes
					Utils.log("DownloadService - startTileDownloading - getForecast:resolution = " + resolution);
					for (int a = 0; a < layersCount; a++) {
			            timeVector.add(layerStartTime);
						frameTypes.add(1);
						Utils.log("Radar Time Management: DownloadService: Forecast timevector added: " + layerStartTime);
			            layerStartTime = layerStartTime + (resolution * 60000);
			        }
				}
			}
		}

		tasks = new Vector<LoadRadarTilesTask>();
		Utils.log("download time - start layer: " + timeVector.size());

		// Layer name and URL come from the layer model stored in RadarDataCache, not from the
		// layerModel argument: measured frames use its measured section and forecast frames its
		// forecast section, with empty strings when layerModel lacks that section.
		for (int a = 0; a < timeVector.size(); a++) {
			// fetching the time frame
			long time = timeVector.get(a);
			String layer;
			String radarTileUrl;
			
			if (frameTypes.get(a) == 0) {
				if (layerModel.getMeasured() != null) {
					layer = RadarDataCache.getInstance().getLayerInfoModel().getMeasured().getLayer();
					radarTileUrl = RadarDataCache.getInstance().getLayerInfoModel().getMeasured().getUrl();
				} else {
					layer = "";
					radarTileUrl = "";
				}
			} else {
				if (layerModel.getForecast() != null) {
					layer = RadarDataCache.getInstance().getLayerInfoModel().getForecast().getLayer();
					radarTileUrl = RadarDataCache.getInstance().getLayerInfoModel().getForecast().getUrl();
				} else {
					layer = "";
					radarTileUrl = "";
				}
			}

			// setting the parameters and starting the background loading sequence
			LoadRadarTilesTask loadRadarTilesTask = new LoadRadarTilesTask(this, zoom, layer, radarTileUrl, radarLayerType);
			// The layer number is the frame's index in timeVector.
			loadRadarTilesTask.setLayerNumber(a);
			loadRadarTilesTask.setTime(time);
			loadRadarTilesTask.executeOnExecutor(getExecutor(),startTile, endTile);
			tasks.add(loadRadarTilesTask);
		}
		if (loadingListener != null) {
			// Reports 0 of 1 right away, before any tiles have been counted.
			loadingListener.onTilesLoadingStateChanged(0, 1);
		}
	}
	
	/**
	 * Does nothing when no task is registered, so onLoadingCancelled only fires if tasks were
	 * pending. cancel(true) may interrupt running tasks; clearing the vector afterwards makes
	 * isLoading false.
	 */
	public void stopLoading() {
		if (tasks == null || tasks.size() == 0) {
			return;
		}
		
		cancelled = true;
		if (tasks != null) {
			for (LoadRadarTilesTask t : tasks) {
				t.cancel(true);
			}
		}
		tasks.clear();
		
		if (loadingListener != null) {
			loadingListener.onLoadingCancelled();
		}
	}
	
	/**
	 * Only the removal that empties the vector reports the end and starts disk caching, and only
	 * when loading was not cancelled and a listener is set.
	 */
	public void taskCompleted(LoadRadarTilesTask task) {
		synchronized (this) {
			tasks.remove(task);
			if (tasks.size() == 0 && !cancelled && loadingListener != null) {
				Utils.log("download time: end downloading");
				loadingListener.onLoadingFinished();
				
				// now can start to save all tiles we loaded before to disk
				RadarDataCache.getInstance().startDiskCaching();
			}
		}
	}
	
	/**
	 * Counts every loaded tile, even after a cancel, but reports progress only while not
	 * cancelled.
	 */
	public void tileLoaded() {
		synchronized (this) {
			tilesLoadedCount++;
			if (loadingListener != null && !cancelled) {
				loadingListener.onTilesLoadingStateChanged(tilesLoadedCount, tilesCount);
			}
		}
	}
	
	/**
	 * Each callback runs on the thread that called the DownloadService method it comes from.
	 */
	public static interface LoadingListener {
		public void onLoadingStarted();
		public void onTilesLoadingStateChanged(int currentTile, int tileCount);
		public void onLoadingFinished();
		public void onLoadingCancelled();
	}
}
