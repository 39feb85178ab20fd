package com.solvivik.morecast.network.base;

/**
 * Handles the feedback between a FeedbackTask and the calling context
 */
public  interface TaskFeedBack{
	/**
	 * The result is an untyped Object and may be null.
	 */
	public void onTaskSuccess(Object result);
	public void onTaskError();
	
}
