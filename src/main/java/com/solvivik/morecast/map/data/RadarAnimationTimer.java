/*
 * Steps through radar animation frames on a Handler bound to the Looper of the thread that creates
 * the timer. Each message reports currentFrame to the listener, advances it, wraps it to 0 once it
 * reaches frameCount, and posts the next message after intervalMillis. The timer counts as running
 * while a message is queued, so stopTimer just removes it. startTime begins at the middle frame,
 * so 12 frames start at frame 6; setTimeFrameCount must be called first.
 */
package com.solvivik.morecast.map.data;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

public class RadarAnimationTimer {

	private RadarAnimationListener listener;
	
	private int intervalMillis = 5;
	private int frameCount;
	private int currentFrame = 0;
	private int loopCount; 
	
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (listener != null) { 
				listener.onTimeFrameChanged(currentFrame);
			} 
			
			currentFrame++;
			// Every 30 frames counts a loop; after the last frame (frameCount-1) it wraps to frame 0,
			// e.g. 60 frames wraps after frame 59.
			if (currentFrame % 30 == 0) {
				loopCount++;
			}
			if (currentFrame >= frameCount) {
				currentFrame = 0;
				loopCount = 0;
			}	
			
			handler.sendEmptyMessageDelayed(1, intervalMillis);
		}
	};
	
	public boolean isRunning() {
		return handler.hasMessages(1);
	}
	
	public void setAnimationListener(RadarAnimationListener listener) {
		this.listener = listener;
	}
	
	public void setChangeTimeInMillis(int time) {
		intervalMillis = time;
	}
	
	public void setTimeFrameCount(int count) {
		frameCount = count;
	}
	
	public void startTime() {
		startTimer(frameCount/2);
	}
	
	public void startTimer(int currentFrame) {
		this.currentFrame = currentFrame;
		handler.sendEmptyMessage(1);
	}
	
	public void stopTimer() {
		handler.removeMessages(1);
	}
	
	public interface RadarAnimationListener {
		public void onTimeFrameChanged(int currentFrame);
	}
}
