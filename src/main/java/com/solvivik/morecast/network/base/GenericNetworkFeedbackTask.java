package com.solvivik.morecast.network.base;

import com.solvivik.morecast.MyApplication;

/**
 * Feedback task that broadcasts a global network error on failure
 *
 * @param <Params>
 * @param <Progress>
 * @param <Result>
 */
public abstract class GenericNetworkFeedbackTask<Params, Progress, Result> extends FeedbackTask<Params, Progress, Result>{

	public GenericNetworkFeedbackTask(TaskFeedBack feedBack) {
		super(feedBack);
	}
	
	public GenericNetworkFeedbackTask(){super();}

	@Override
	public void onError() {
		// Broadcasts before calling the feedback's error callback.
		MyApplication.get().sendBroadcast("com.solvivik.morecast.network_error");
		super.onError();
	}
	
}
