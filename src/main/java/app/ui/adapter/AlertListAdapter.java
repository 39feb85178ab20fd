/*
 * Feeds a list view with alert rows mixed with placeholder advertisement entries, and turns taps
 * on a row's controls into calls on an AlertActionListener. Callers add pages with addAlerts,
 * which grows one shared list and inserts up to three ad entries at a moving index. getView then
 * binds each entry to a recycled row through an AlertViewHolder, showing either a banner or the
 * alert's text, images, webcam timelapse and newest comments. Each clickable part carries its
 * alert as the view tag, so the shared onClick reads the alert back and dispatches on the view id.
 * Tapping the image row loads the full image and shares it through a content Uri to a freshly
 * written file.
 */
package app.ui.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.MyApplication;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.AdManager;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.CommentModel;
import com.solvivik.morecast.ui.view.CommentView;
import app.api.DataManager;
import i5.UserSession;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * The list passed to the ArrayAdapter superclass is never filled, so getCount and getItem are
 * overridden to read the alerts field instead.
 */
public class AlertListAdapter extends ArrayAdapter implements View.OnClickListener {

	/**
	 * Every callback receives the alert bound to the tapped row; none is called while no listener
	 * is set.
	 */
	public interface AlertActionListener {		
		public void onAlertSelected(AlertModel alert);
		public void onLike(AlertModel alert);
		public void onDislike(AlertModel alert);
		public void onWebcamSelected(AlertModel alert);
		public void onReport(AlertModel alert);
		public void onImageClick(AlertModel alert);		
		public void onDelete(AlertModel alert);
	}
	
    private Context context;
    /**
     * Holds AlertModel entries, both real alerts and advertisement placeholders. It is null until
     * the first addAlerts and again after clearAlerts, and on the first call it is the caller's
     * own list object, so later inserts change that list too.
     */
    private ArrayList alerts;
    private AlertActionListener listener;
    /**
     * One-shot flag consumed by the next non-ad row that getView binds.
     */
    private boolean highlightFirst = false;
    
    /**
     * Index where the next ad goes. It restarts at 2 for a new list and moves by 5 after each
     * insert; because each insert shifts later items by one, four alerts sit between ads, e.g. ads
     * at 2, 7, 12.
     */
    private int nextAdIndex;
    
    private final LocationModel location;
    
    public AlertListAdapter(Context context, LocationModel location){
        super(context, R.layout.item_alert);
        this.context = context;
        this.location = location;        
    }
    
    /**
     * Makes three attempts per call and inserts only while the index lies inside the list.
     * Example: a first page of 10 alerts gets ads at 2 (size 11) and 7 (size 12); 12 is not below
     * 12, so that ad waits and the next addAlerts resumes at 12. Since the index must be below the
     * size, an ad is never the last entry.
     */
    private void insertAds(){
    	for(int i=0;i<3;i++){
	    	AlertModel advertisement = new AlertModel();
	    	advertisement.setIsAdvertisement(true);
	    	if(alerts.size()>nextAdIndex){
	    		alerts.add(nextAdIndex, advertisement);
	    		nextAdIndex += 5;
	    	}
    	}
    }

    /**
     * A null bitmap only shows an error toast. Otherwise the PNG is written first; if no Uri comes
     * back the chooser still opens with just the text and subject extras. The read flag lets the
     * receiving app open the content Uri.
     */
    private void shareBitmap(Bitmap bitmapImage){
        if (bitmapImage == null){
            Toast.makeText(context,R.string.error_process_request, Toast.LENGTH_LONG).show();
            return;
        }
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");

        Uri uri = saveBitmapToUri(bitmapImage);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if(uri != null){
            intent.putExtra(android.content.Intent.EXTRA_STREAM, uri);
        }
        intent.putExtra(android.content.Intent.EXTRA_TEXT,context.getString(R.string.share_text));
        intent.putExtra(android.content.Intent.EXTRA_SUBJECT, context.getString(R.string.share_subject));
        context.startActivity(Intent.createChooser(intent,
                context.getString(R.string.share_images)));
    }

    /**
     * Compresses to PNG in memory, then tries the external storage root and falls back to the
     * app's private files directory. Any exception, including the two thrown here, sends control
     * to the fallback; null comes back only if both attempts fail. The file name is fixed, so each
     * share overwrites the previous image.
     */
    private Uri saveBitmapToUri(Bitmap bitmapImage){
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        FileOutputStream output = null;
        try {
            // A read-only mount also passes this check; writing then throws and the fallback is
            // used.
            if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {

                String pathName = Environment.getExternalStorageDirectory() + File.separator + context.getString(R.string.share_image_file_name) + ".png";
                File file = new File(pathName);

                // getUriForFile throws when the provider does not cover this path, which also
                // sends control to the fallback. The content Uri is what the share hands out.
                Uri contentUri = FileProvider.getUriForFile(context,context.getString(R.string.fileprovider_authority), file);
                // The Uri is built before the file exists; FileProvider only maps the path, so the
                // write below must succeed before the Uri is handed out.
                if(contentUri != null) {
                    // createNewFile returns false for an existing file, and the stream then
                    // truncates it, so an old image is replaced.
                    file.createNewFile();
                    output = new FileOutputStream(file);
                    output.write(bytes.toByteArray());
                    output.close();
                    return contentUri;
                } else {
                    throw new IOException("Could not write to External Storage Found");
                }
            }
            else{
                throw new IOException("No External Storage Found");
            }
        } catch (Exception e) {
            CommonUtils.logThrowable(e);
            // Closes a stream that was opened before the failure so the file is not left open.
            if (null != output) {
                try {
                    output.close();
                } catch (IOException e2) {
                    CommonUtils.logThrowable(e2);
                }
            }

            // fall back to the app's internal files directory
            try {
                String pathName = context.getString(R.string.share_image_file_name) + ".png";
                File file = new File(context.getFilesDir(), pathName);
                // openFileOutput writes into getFilesDir, the same directory as the File above, so
                // the Uri built next points at these bytes. If the provider does not cover that
                // directory, getUriForFile throws and null is returned.
                output = context.openFileOutput(pathName, Context.MODE_PRIVATE);
                output.write(bytes.toByteArray());
                output.close();
                return FileProvider.getUriForFile(context, context.getString(R.string.fileprovider_authority), file);
            } catch (Exception ex){
                CommonUtils.logThrowable(ex);
                return null;
            }
        }
    }

    @Override
    public int getCount() {    	
    	// A cleared or never-filled list counts as empty.
    	if(alerts == null)
    		return 0; 
    	else
    		return alerts.size();
    }
    
    @Override
    public boolean hasStableIds() {    	
    	return true;
    }    
    
    @Override
    public AlertModel getItem(int position) {    	
    	// Ad placeholders come back too; callers must check isAdvertisement.
    	return (AlertModel) alerts.get(position);
    }

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates and looks up child views only for a new row; recycled rows reuse the holder
		// stored in the tag.
		if(convertView==null){
			convertView = LayoutInflater.from(context).inflate(R.layout.item_alert, null);
			
			// create the holder and save it with the view
        	final AlertViewHolder holder = new AlertViewHolder();
        	holder.userName=(TextView)convertView.findViewById(R.id.tv_userName);
        	holder.timeLabel=(TextView)convertView.findViewById(R.id.txt_time);
        	holder.viewCount=(TextView)convertView.findViewById(R.id.txt_viewCount);
        	holder.thanksCount=(TextView)convertView.findViewById(R.id.txt_thanksCount);
        	holder.typeLabel=(TextView)convertView.findViewById(R.id.txt_type);
        	holder.address=(TextView)convertView.findViewById(R.id.txt_address);
        	holder.thumbImage=(NetworkImageView)convertView.findViewById(R.id.img_avatarthumb);
        	holder.textBody=(TextView)convertView.findViewById(R.id.txt_text);
        	holder.likeRow=(LinearLayout)convertView.findViewById(R.id.row_like);
        	holder.dislikeRow=(LinearLayout)convertView.findViewById(R.id.row_dislike);
        	holder.actionRowLeft=(LinearLayout)convertView.findViewById(R.id.row_action_left);
        	holder.actionRowRight=(LinearLayout)convertView.findViewById(R.id.row_action_right);
        	holder.menuRow=(LinearLayout)convertView.findViewById(R.id.row_menu);
        	holder.likeIcon=(ImageView)convertView.findViewById(R.id.img_likeIcon);
        	holder.webcamLikeIcon=(ImageView)convertView.findViewById(R.id.webcam_img_likeIcon);
        	holder.avatarImage=(NetworkImageView)convertView.findViewById(R.id.img_avatar);
        	holder.webcamTrigger=convertView.findViewById(R.id.webcam_trigger);
        	holder.moreCommentsButton=(TextView)convertView.findViewById(R.id.txt_morecomments);   
        	holder.commentsContainer=(LinearLayout)convertView.findViewById(R.id.comment_container);
        	holder.imageRow=(LinearLayout)convertView.findViewById(R.id.row_image);
        	// set the click listeners
        	holder.imageRow.setOnClickListener(this);
        	holder.likeRow.setOnClickListener(this);
        	holder.dislikeRow.setOnClickListener(this);
        	holder.actionRowLeft.setOnClickListener(this);
        	holder.actionRowRight.setOnClickListener(this);
        	holder.menuRow.setOnClickListener(this);
        	holder.thumbImage.setOnClickListener(this);
        	holder.webcamTrigger.setOnClickListener(this);        	
        	
        	holder.thumbImage.setDefaultImageResId(R.drawable.map_placeholder);
        	
        	holder.adContainer = (FrameLayout)convertView.findViewById(R.id.f_container_ad);        	
        	holder.contentContainer = (LinearLayout)convertView.findViewById(R.id.j_container_content);
			holder.webcamWebView = (WebView)convertView.findViewById(R.id.webcam_view);
			holder.webcamContainer = (LinearLayout)convertView.findViewById(R.id.j_container_webcam);
			holder.timelapseContainer = (LinearLayout)convertView.findViewById(R.id.j_timelapse_container);
			convertView.setTag(holder);
		}

		// Present on every row, since a row is only created in the branch above.
		final AlertViewHolder holder = (AlertViewHolder)convertView.getTag();
		// With no list the row comes back unbound.
		if(alerts != null){
	        AlertModel alert = (AlertModel)alerts.get(position);
	        // Ad rows hide the content block. The banner is requested only for users who are not
	        // ad-free, after clearing the container so a recycled row does not stack banners. The
	        // cast requires an Activity context.
	        if(alert.isAdvertisement()){
	        	holder.adContainer.setVisibility(View.VISIBLE);
	        	holder.contentContainer.setVisibility(View.GONE);
	        	if(!MyApplication.getInstance().getPreferences().isAdFree()){
	        		holder.adContainer.removeAllViews();
	        		//show an ad
                    AdManager.getInstance().showBanner(holder.adContainer, (Activity)context, "morecastbanner");
	        	}
	        } else{
	        	holder.adContainer.setVisibility(View.GONE);
	        	holder.contentContainer.setVisibility(View.VISIBLE);
				// Stored so the listener below reads the alert at the row's current position when
				// tapped, not when it was created.
				holder.position = position;
				holder.moreCommentsButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.onAlertSelected((AlertModel) alerts.get(holder.position));
					}
				});

				// The first non-ad row bound after setHighlightFirst(true) records its alert id in
				// its holder, and the flag is cleared so only one row is marked.
				if(highlightFirst){
				// remember this alert so that more of its comments are shown
					holder.highlightedAlertId = ((AlertModel) alerts.get(holder.position)).getId();
					if(highlightFirst) {
						highlightFirst = false;
					}
				}
	        	//set the data on the controls
	        	holder.userName.setText(alert.getUserName());
	        	holder.timeLabel.setText(FormatUtils.getInstance().formatRelativeTime(alert.getLastModifiedTime(), context));
	        	holder.viewCount.setText(alert.getViews() + " " + context.getResources().getString(R.string.view_count));
				// More than one uses the plural heading, exactly one the singular, and zero or
				// less shows just the number; e.g. 3 gives "3 " plus the plural heading.
				if(alert.getThanksCount() > 1){
					holder.thanksCount.setText(alert.getThanksCount() + " " + context.getResources().getString(R.string.thanks_count_heading));
				} else if(alert.getThanksCount() == 1){
					holder.thanksCount.setText(alert.getThanksCount() + " " + context.getResources().getString(R.string.thanks_count_heading_singular));
				} else {
					holder.thanksCount.setText("" + alert.getThanksCount());
				}
	        	holder.address.setText(alert.getAddress());
				// Null or empty text hides the body.
				if(alert.getText() != null && !alert.getText().equals("")){
					holder.textBody.setVisibility(View.VISIBLE);
					holder.textBody.setText(alert.getText());
				} else {
					holder.textBody.setVisibility(View.GONE);
				}
				// getCategory must not be null here. Webcam alerts show the timelapse web view
				// with JavaScript on, loading only when a URL exists, and hide the webcam
				// container; INVISIBLE keeps the time label's layout space.
				if(alert.getCategory().equals("webcam")){
					holder.webcamWebView.getSettings().setJavaScriptEnabled(true);
					if(alert.getTimelapseUrl() != null) {
						holder.webcamWebView.loadUrl(alert.getTimelapseUrl());
					}
					holder.timelapseContainer.setVisibility(View.VISIBLE);
					holder.webcamContainer.setVisibility(View.GONE);
					holder.timeLabel.setVisibility(View.INVISIBLE);
				} else {
					// Other alerts show the thumbnail only when hasImage is true, so a recycled
					// row does not keep an old thumbnail visible.
					if(alert.hasImage()){
						holder.thumbImage.setImageUrl(alert.getThumbImage(), DataManager.getInstance().getImageLoader());
						holder.thumbImage.setVisibility(View.VISIBLE);
					} else {
						holder.thumbImage.setVisibility(View.GONE);
					}
					holder.timelapseContainer.setVisibility(View.GONE);
					holder.webcamContainer.setVisibility(View.VISIBLE);
					holder.timeLabel.setVisibility(View.VISIBLE);
				}
                // Cleared first because recycled rows still hold the previous alert's comment
                // views.
                holder.commentsContainer.removeAllViews();
				holder.moreCommentsButton.setVisibility(View.GONE);
                if(alert.hasComments()){
					int defaultMaxComments = 2;
					int requestedMaxComments = 20;
					// A row whose holder recorded this alert's id shows up to 20 comments; every
					// other row shows 2.
					int showMaxComments = holder.highlightedAlertId.equals(alert.getId()) ? requestedMaxComments : defaultMaxComments;
					// The button appears whenever there are more than 2 comments, including on the
					// highlighted row.
					if(defaultMaxComments < alert.getComments().size()){
						holder.moreCommentsButton.setVisibility(View.VISIBLE);
					}
					// The highlighted row offers to load all comments; others show the total
					// count, e.g. 7 comments gives the count text with "7".
					if(defaultMaxComments < showMaxComments){
						holder.moreCommentsButton.setText(R.string.load_all_comments);
					} else {
						holder.moreCommentsButton.setText(String.format(context.getResources().getString(R.string.show_more_comments_count), alert.getComments().size() + ""));
					}
					// add the newest comments, at most showMaxComments of them
					int c = 0;
					// Walks from the last comment backwards and inserts each at index 0, so the
					// screen keeps list order. Example: 5 comments, limit 2: index 4 is added
					// (c=0), index 3 is added, c equals 1 so the loop stops, leaving comments 3
					// and 4.
					for(int i=alert.getComments().size()-1;i>=0;i--){
						CommentView comment = new CommentView(context);
						comment.setData((CommentModel) alert.getComments().get(i));
						holder.commentsContainer.addView(comment, 0);
						if(c == showMaxComments - 1) {
							break;
						}
						c++;
					}
					// Visibility is changed only when it differs from the target.
					if(holder.commentsContainer.getVisibility() != View.VISIBLE){
						holder.commentsContainer.setVisibility(View.VISIBLE);
					}
				} else {
					if(holder.commentsContainer.getVisibility() != View.GONE){
						holder.commentsContainer.setVisibility(View.GONE);
					}
				}
				// Webcam and other alerts use different icon views for the like state.
				if(alert.getCategory().equals("webcam")){
					if(alert.isLikedByUser()){
						holder.webcamLikeIcon.setImageResource(R.drawable.btn_like_checked);
					} else {
						holder.webcamLikeIcon.setImageResource(R.drawable.btn_like_unchecked);
					}
				} else {
					if(alert.isLikedByUser()){
						holder.likeIcon.setImageResource(R.drawable.btn_like_checked);
					} else {
						holder.likeIcon.setImageResource(R.drawable.btn_like_unchecked);
					}
				}

	        	// onClick reads these tags back to know which alert was tapped.
	        	holder.likeRow.setTag(alert);
	        	holder.dislikeRow.setTag(alert);
	        	holder.actionRowLeft.setTag(alert);
	        	holder.actionRowRight.setTag(alert);
	        	holder.menuRow.setTag(alert);
				holder.imageRow.setTag(alert);
	        	// Webcam alerts always use the webcam placeholder. Others load the user image when
	        	// a URL is present, with the logo as the default. A null URL drops any image that a
	        	// recycled row still shows.
	        	if(alert.getCategory().equals("webcam")){
					holder.avatarImage.setDefaultImageResId(R.drawable.ic_webcam_avatar);
					holder.avatarImage.setImageUrl(null, DataManager.getInstance().getImageLoader());
				} else if(alert.getUserImageUrl() != null) {
					holder.avatarImage.setDefaultImageResId(R.drawable.ic_logo_avatar);
					holder.avatarImage.setImageUrl(alert.getUserImageUrl(), DataManager.getInstance().getImageLoader());
				} else {
	        		holder.avatarImage.setDefaultImageResId(R.drawable.ic_logo_avatar);
					holder.avatarImage.setImageUrl(null, DataManager.getInstance().getImageLoader());
	        	}

	        	// The thumbnail, avatar and webcam trigger carry the alert as well.
	        	holder.thumbImage.setTag(alert);
	        	holder.avatarImage.setTag(alert);
	        	holder.webcamTrigger.setTag(alert);
				holder.moreCommentsButton.setTag(alert);
	        }
		}        	        	        
		return convertView;
	}
	
	@Override
	public void onClick(View view) {
		// Without a listener, taps on any routed control are ignored, the menu included.
		if(this.listener == null)
			return;
		
		// The tag is the AlertModel set in getView; dispatch uses the view id.
		AlertModel alert = (AlertModel)view.getTag();		
		switch(view.getId()){
			// Both action rows open the alert.
			case R.id.row_action_left:
				listener.onAlertSelected(alert);				
				break;
			case R.id.row_action_right:
				listener.onAlertSelected(alert);
				break;
			// The icon is only ever set to checked here; the next bind redraws it from
			// isLikedByUser. Temporary or missing users see no change.
			case R.id.row_like:
				listener.onLike(alert);
				ImageView img = (ImageView)view.findViewById(R.id.img_likeIcon);
				if(UserSession.getInstance().getCurrentUser() != null && !UserSession.getInstance().getCurrentUser().isTemporary()){
					// don't change icon if user is logged out
					img.setImageResource(R.drawable.btn_like_checked);
				}
				break;
			// Looks up the webcam icon inside the tapped row and applies the same user check as
			// the like case.
			case R.id.row_dislike:
				listener.onDislike(alert);
				ImageView img2 = (ImageView)view.findViewById(R.id.webcam_img_likeIcon);				
				if(UserSession.getInstance().getCurrentUser() != null && !UserSession.getInstance().getCurrentUser().isTemporary()){
					// don't change icon if user is logged out
					img2.setImageResource(R.drawable.btn_like_checked);
				}
				break;
			// The menu holds one entry: delete when the alert belongs to the current user, report
			// otherwise.
			case R.id.row_menu:
				ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);				
				String session_userId = (UserSession.getInstance().getCurrentUser() != null) ? UserSession.getInstance().getCurrentUser().getId() : "";
				
				if(alert.getUserId().equals(session_userId)){					
					adapter.add(context.getString(R.string.alert_menu_item_delete));
				} else {					
					adapter.add(context.getString(R.string.alert_menu_item_report));
				}

				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setCancelable(true);
				
				// With one entry, which is 0 for it. Ownership is checked again on tap, so the
				// session as it is then decides between delete and report.
				builder.setAdapter(adapter, new DialogInterface.OnClickListener() {			
					@Override
					public void onClick(DialogInterface dialog, int which) {
						switch(which){
						case 0:
							String session_userId = (UserSession.getInstance().getCurrentUser() != null) ? UserSession.getInstance().getCurrentUser().getId() : "";
							if(alert.getUserId().equals(session_userId)){								
								listener.onDelete(alert);								
							} else {								
								listener.onReport(alert);
							}						
							break;
						}
					}
				});
				
				builder.show();
				break;
			case R.id.webcam_trigger:
				listener.onWebcamSelected(alert);
				break;
			case R.id.img_avatarthumb:
				// alert image has been clicked
				listener.onImageClick(alert);
				break;
			// Loads the full image through the shared ImageLoader. Volley may call onResponse at
			// once with no bitmap when it must fetch, then again when loaded; the null check
			// shares only a real bitmap. Errors are dropped with no message.
			case R.id.row_image:
				ImageLoader.ImageListener imageListener = new ImageLoader.ImageListener() {
					@Override
					public void onResponse(ImageLoader.ImageContainer response,boolean isImmediate) {
						if(response.getBitmap() != null){
							//image could be loaded
							shareBitmap(response.getBitmap());
						}
					}

					@Override
					public void onErrorResponse(VolleyError error) {                        
					}
				};
				DataManager.getInstance().getImageLoader().get(alert.getImage(), imageListener);
				break;
		}
	}
	
	/**
	 * Reads the last entry, which is always a real alert because ads are only inserted before
	 * existing items; null for an empty or cleared list.
	 */
	public String getLastModifiedTime(){
		if(alerts == null || alerts.size() == 0)
			return null;
		return ((AlertModel)alerts.get(alerts.size()-1)).getLastModified();
	}
	
	/**
	 * Linear scan that skips ads. If no id matches, position ends equal to the size and nothing is
	 * removed, but observers are still notified. The ads stay where they are.
	 */
	public void removeById(String alertId){
		if(alerts == null)
			return;
		
		int position = 0;
		for(AlertModel alert : (ArrayList<AlertModel>)alerts){
			if(!alert.isAdvertisement() && alert.getId().equals(alertId)){
				// found alert with this id. remove it
				break;
			}
			position++;
		}
		if(position < alerts.size()){
			alerts.remove(position);
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Setting null makes the next addAlerts start a new list with the ad index back at 2.
	 */
	public void clearAlerts(){		
		alerts = null;
		notifyDataSetChanged();
	}
	
	/**
	 * Applies to the next non-ad row that getView binds, so set it before the list is redrawn.
	 */
	public void setHighlightFirst(boolean highlightFirstEntry){
		highlightFirst = highlightFirstEntry;
	}
	
	public void setListener(AlertActionListener listener){
		this.listener = listener;
	}
	
	/**
	 * The first call adopts the given list and later calls append to it. In both cases insertAds
	 * then runs over the whole list from the saved index.
	 */
	public void addAlerts(ArrayList alertList){
		if(alerts == null){
			nextAdIndex = 2;
			alerts = alertList;
		}
		else{
			alerts.addAll(alertList);
		}
		insertAds();
		notifyDataSetChanged();
	}
	
	/**
	 * Replaces the first non-ad entry with the same id and notifies only when one is found.
	 */
	public void updateAlert(AlertModel updatedAlert){
		if(alerts == null)
			return;
		
		int position = 0;
		for(AlertModel alert : (ArrayList<AlertModel>)alerts){
			if(!alert.isAdvertisement() && alert.getId().equals(updatedAlert.getId())){
				alerts.set(position, updatedAlert);
				notifyDataSetChanged();
				break;
			}
			position++;
		}
	}

	/**
	 * One per inflated row, stored as its tag and rebound on every reuse.
	 */
	class AlertViewHolder {
		// view holder that will hold the references to all views in an own item layout
		protected TextView userName;
		protected TextView timeLabel;
		protected TextView thanksCount;
		protected TextView viewCount;
		protected TextView typeLabel;
		protected TextView address;
		protected NetworkImageView thumbImage;
		protected TextView textBody;
		protected LinearLayout likeRow;
		protected LinearLayout dislikeRow;
		protected LinearLayout actionRowLeft;
		protected LinearLayout actionRowRight;
		protected LinearLayout menuRow;
		protected LinearLayout imageRow;
		protected ImageView likeIcon;
		protected ImageView webcamLikeIcon;
		protected NetworkImageView avatarImage;
		protected View webcamTrigger;
		protected TextView moreCommentsButton;
		protected LinearLayout commentsContainer;
		/**
		 * Set only by the highlight step in getView and compared with each bound alert's id to
		 * pick the comment limit.
		 */
		protected String highlightedAlertId = "";
		/**
		 * Position of the alert this row was last bound to, read by the more-comments listener.
		 */
		protected int position;
		protected FrameLayout adContainer;
		protected LinearLayout contentContainer;
		protected WebView webcamWebView;
		protected LinearLayout webcamContainer;
		protected LinearLayout timelapseContainer;
	}
}
