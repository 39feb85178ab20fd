package com.solvivik.morecast.network.base;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.common.Utils;

import java.util.HashMap;
import java.util.Map;

/**
 * The Base Volley Task: builds a {@link StringRequest} from the task arguments and
 * hands it to the global request queue.
 *
 * @param <Params>   Argument type for the Feedback Task (see {@linkplain FeedbackTask})
 * @param <Progress> Progress type for the Feedback Task (see {@linkplain FeedbackTask})
 * @param <Success>  Volley Response de-serialized!
 */
public abstract class BaseVolleyTask<Params, Progress, Success> extends FeedbackTask<Params, Progress, Void>{
	
	//The TAG for log 
	public static final String TAG = "BaseVolleyTask";
	
	//The  Request for each  Volley Task (With META STRING)  
	private StringRequest sr;
	//The Raw Arguments given to the service
	public Params[] params;
	
	//If we are doing a patch :( 
	private boolean isPatch = false;
	/**
	 * Holds the last body produced by the request's getBody(); empty string when the subclass
	 * returned no body.
	 */
	String body = "";

	/**
	 * Abstract Task with Callback Feeback  :( 
	 * @param feedBack
	 */
	public BaseVolleyTask(VolleyFeedback<Success> feedBack) {
		// The feedback is stored as a plain TaskFeedBack; onVolleySuccess only forwards the parsed
		// result when it is a VolleyFeedback.
		super(feedBack);
	}
	
	public BaseVolleyTask(){super();}

	/**
	 * Validate the arguments ... else {@linkplain #onValidationError(Object...)} is called when Network call is rejected
	 *
	 * @param args The arguments of {@linkplain #doInBackground(Object...)}
	 * @return true if the request can be made
	 */
	public boolean validateArgs(Params... args){
		Utils.log(getLogTag(), "validateArgs");
		return true;
	}
	/**
	 * Callback for Failed validation
	 */
	public void onValidationError(Params... args) {
		Utils.log(getLogTag(), "onValidationError");
	}
	
	/**
	 * Get which method to use ...
	 * see {@link Request.Method} for the values
	 * @return The Volley Method Type to be used.. 
	 */
	public int getMethod(){return Request.Method.GET;}
	/**
	 * The Main Url that  makes the request. Every valid call must override this.
	 * @return The url that we want to make the request.
	 */
	public abstract String getUrl(Params... params);
	/**
	 * {@link FeedbackTask}
	 */
	@Override
	protected Void doInBackground(Params... params){
		//Cache the args
		this.params = params; 
		//See if we can do a request ???
		if(validateArgs(params)){
			//String URL
			String url;
			//The final Url
			try {
				// getUrl and modifyUrl may throw AuthFailureError; that path reports a validation
				// error and queues no request.
				url = getUrl(params);
				//Tasks can modify their url outside
				url = modifyUrl(url, params);
			} catch (AuthFailureError e1) { //Handle errors
				e1.printStackTrace();
				//Do on error ...
				onValidationError(params);
				//Exit
				return null;
			}
			//Get the correct method (changes the method if its pactch
			int method = getValidMethod();
			//Make the request.
			sr  = new StringRequest(method, url, new Response.Listener<String>() {
    				// Parse failures and exceptions thrown by success handlers both end in
    				// onError, so a feedback never sees onSuccess after one.
    				@Override
    				//SUCCESS
    				public void onResponse(String response ) {
    					try {
    						//LOg  the response
    						Utils.log(getLogTag(), response);
    						Success res = onVolleyResponse(response);
    						onVolleySuccess(res);
    					} catch (Exception e) { //After parse, manual callback and exception handling
    						
							e.printStackTrace();
							onError();
						
						} 
					}
    				//ERROR
    				}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// Runs on Volley's delivery thread, not on the AsyncTask worker.
							onVolleyError(error);
					}}){
				@Override
				public byte[] getBody() throws AuthFailureError {
					// Every call recomputes the body through getRequestBody and overwrites the
					// cached body field.
					byte[] body = getRequestBody(params);
					if(body!=null)BaseVolleyTask.this.body = new String(body);
					else BaseVolleyTask.this.body ="";
					return body;
				}
				@Override
				public  Map<String, String> getHeaders() throws AuthFailureError {
					// Called by Volley when sending, after getValidMethod has set isPatch, so the
					// override header matches the method chosen.
					return getRequestHeaders();};
				@Override
				public RetryPolicy getRetryPolicy() {
					// Volley asks the request for its policy, so this override decides which
					// policy is used.
					return getRequestRetryPolicy();
				}
			};
			
			
			
			// This only logs; calling getBody here invokes getRequestBody once more before
			// sending.
			try {
				if( sr.getBody () != null)
				Log.d(getLogTag(),"-- With Body: "+new String(sr.getBody ()));
			
				// Logs getMethod(), so a PATCH task shows as PATCH although a POST is sent.
				Log.d(getLogTag(), "--- Make Request: "+requestMethodToString(getMethod()) + "  "+ url);
			} catch (AuthFailureError e) {
				e.printStackTrace();
			}
		
			//Set the timeout  policy 
			sr.setRetryPolicy(getRequestRetryPolicy());
			//Get the Global RequestQueue + Add the SimpleRequest
			MyApplication.get().addRequestToQueue(sr, shouldCache());
			
		}else{
			//On Validation failed
			onValidationError(params);
		}
		
		// The AsyncTask result is always null; outcomes arrive only through the callbacks.
		return null;
	}
	
	/**
	 * Unmarsh the response to the Desired Type
	 * @param resp The response from Volley
	 * @return The POJO of the response
	 */
	public Success onVolleyResponse(String resp) throws Exception {
		//Return null:(
		return null;
	}
	
	
	/**
	 * Task Builder friendly + overridable :(
	 * @param resp The unmarshelled response
	 */
	public  void onVolleySuccess(Success resp) {
		Utils.log(getLogTag(), "onVolleySuccess");
		// instanceof already rejects null, so the null check adds nothing.
		if(mTaskFeedBack!=null&&mTaskFeedBack instanceof VolleyFeedback)
		((VolleyFeedback) mTaskFeedBack).onSuccess(resp);
		//On COmplete ...
		onSuccess();
	}
	
	/**
	 * Same as above :( overridable
	 * @param volleyError
	 */
	public  void onVolleyError(VolleyError volleyError) {
		Utils.log(getLogTag(), "onVolleyError");
		//On Error ...
		onError();
	}
	
	
	/**
	 * If {@linkplain #getMethod()} returns PATCH, a POST Request with a PATCH override header is done
	 * @return The method to use for the request
	 */
	public int getValidMethod(){
		// Must run before the headers are built, because getRequestHeaders reads isPatch.
		int method = getMethod();
		if(method == Request.Method.PATCH){
			method= Request.Method.POST;
			isPatch = true;
		}else{
			isPatch = false;
		}
		return method;
	}
	
	
	/**
	 * Returns a new mutable map each call so subclasses can add entries to it.
	 */
	public Map<String, String> getRequestHeaders() throws AuthFailureError{
		
		Map<String, String> headers = new HashMap<String, String>();
		if(isPatch){
			headers.put("X-HTTP-Method-Override", "PATCH");
		}
	 	
		return headers;
	}
	
	/**
	 * Hook for subclasses to append query parameters; by default the url is returned unchanged.
	 */
	public String modifyUrl(String url, Params... params) throws AuthFailureError{
		return url;
	}
	
	/**
	 * The Body to perform the call
	 * @param params The Arguments 
	 * @return The body for the call
	 */
	public byte[] getRequestBody(Params... params) throws AuthFailureError{
		// No body by default; a subclass that needs a body must override this.
		return null;
	}
	
	/**
	 * The TAG
	 * @return
	 */
	public String getLogTag(){return TAG;}
	/**
	 * The Reqeust timeout
	 * @return
	 */
	public abstract RetryPolicy getRequestRetryPolicy();
	
	/**
	 * If we want to cache or not!
	 * @return
	 */
	public boolean shouldCache(){return true;}
	
	
	
	/**
	 * Only used for logging; values with no case give "UNKNOW METHOD".
	 */
	public String requestMethodToString(int method){
		switch (method) {
		case Request.Method.DEPRECATED_GET_OR_POST:
			return "DEPRECATED_GET_OR_POST";
		case Request.Method.GET:
			return "GET";
		case Request.Method.POST:
			return "POST";
		case Request.Method.PUT:
			return "PUT";
			case Request.Method.DELETE:
				return "DELETE";
			case Request.Method.HEAD:
				return "HEAD";
			case Request.Method.OPTIONS:
				return "OPTIONS";
			case Request.Method.TRACE:
				return "TRACE";
			case Request.Method.PATCH:
				return "PATCH";
			
		default:
			return "UNKNOW METHOD";
		}
	}
	
	/**
	 * Default Callback for Volley Tasks 
	 *
	 * @param <Success> The de-serialized response type
	 */
	public static interface VolleyFeedback<Success> extends TaskFeedBack{
		/**
		 * Receives the result of onVolleyResponse, which may be null.
		 */
		public void onSuccess(Success result);
	}

}
