package com.solvivik.morecast.network.base;

import android.os.AsyncTask;
import android.widget.Toast;

import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

import org.apache.http.HttpResponse;

/**
 * Asynchronous Task based on android {@linkplain AsyncTask} with Feedback callback
 *
 * @param <Params>   {@linkplain AsyncTask#execute(Object...)}
 * @param <Progress> {@linkplain AsyncTask#publishProgress(Object...)}
 * @param <Result>   {@linkplain #onPostExecute(Object)}
 */
public abstract class FeedbackTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

	/**
	 * The debug tag
	 */
	public static final String TAG = "FeedbackTaks";
	/**
	 * The Feedback for the task 
	 */
	public TaskFeedBack mTaskFeedBack; 
	
	//Constructor with Feedback
	public FeedbackTask(TaskFeedBack feedback) {
		mTaskFeedBack = feedback;
	}
	
	/**Constructor without feedback
	 * 
	 */
	public FeedbackTask(){super();}
	
	/**
	 * Set the Feedback for the task
	 * @param feedBack
	 */
	public void setTaskFeedBack(TaskFeedBack feedBack){
		mTaskFeedBack = feedBack;
	}

	/**
	 * Notifies the feedback about success without a result
	 */
	public void onSuccess() {
		// The no-argument form reports success with a null result.
		onSuccess(null);
	}
	
	public void onSuccess(Result result) {
		if(mTaskFeedBack!=null) mTaskFeedBack.onTaskSuccess(result);
	}
	
	public void onError(){
		if(mTaskFeedBack!=null) mTaskFeedBack.onTaskError();
	}

	 /**
	  * Display a Toast with the given text
	  */
	public void showToastWithText(String text) {
		Toast toast = Toast.makeText(MyApplication.get(), text, Toast.LENGTH_SHORT);
		toast.show();
	}
	/**
	 * Validate the HTTPReponse code
	 * @param res
	 * @return
	 */
	public Boolean isSuccessReponse(HttpResponse res){
		// Throws if res or its status line is null.
		return isSuccessCode(res.getStatusLine().getStatusCode())? true : false;
	}
	
	/**
	 * Indicates if a http respone code if Success
	 * @param code The status codee
	 * @return true for success and false for error
	 */
	public Boolean isSuccessCode(int code){	
		// 100-399 are all considered "good"
		Utils.log(TAG, "isSuccessCode: " + code);
		// Every code below 400 counts as success, including 1xx and 3xx as well as negative
		// values.
		return code < 400;
	}
	
	/**
	 * Calls onSuccess or onError depending on the response code
	 * @param resCode
	 */
	public void validateResponseCode(Integer resCode){
		Utils.log(TAG, "validateResponseCode: " + resCode);
		// A null resCode throws while unboxing.
		if(isSuccessCode(resCode)){
			onSuccess();
		}else{
			onError();
		}
	}
	
	
	
}
