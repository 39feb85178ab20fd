/*
 * Backs a scrolling list of alert posts and mixes placeholder advertisement entries into the same
 * list. setOrAddData builds or extends the single alerts list, inserts ad markers at spaced
 * positions and refreshes the list. getView then binds each row as a banner, a webcam post or a
 * standard post with a short or long comment thread. Every action view in a row reports to this
 * adapter's onClick, which reads the AlertModel stored in the view's tag and forwards it to the
 * registered listener. Sharing instead loads the full image, writes it to a PNG file and opens a
 * chooser. removeAlert and updateAlert find entries by id and skip ad markers.
 */
package com.solvivik.morecast.ui.adapter;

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
import com.solvivik.morecast.common.AdvertiseManagerNew;
import com.solvivik.morecast.common.FormatUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.view.CommentView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * One adapter instance is the click listener for every row's action views, and it tells them apart
 * by view id.
 */
public class AlertListAdapter extends ArrayAdapter<AlertModel> implements View.OnClickListener {
    /**
     * List index where the next ad marker goes. It is reset to 2 only when data is first adopted
     * and then advances by 5 per inserted ad, so placement continues across later appends.
     */
    private int nextAdPosition;
    /**
     * Null until the first setOrAddData and again after removeAll. It holds real alerts and ad
     * markers together, so every position used by the list counts the ads.
     */
    private ArrayList<AlertModel> alerts;
    private Context context;
    private OnAlertActionClickedListener actionListener;
    /**
     * One-shot request that the next non-ad row bound shows its comments expanded. getView clears
     * it as soon as one row uses it.
     */
    private boolean allCommentsExpanded = false;

    /**
     * Callbacks for row actions. Each one receives the alert taken from the tag of the clicked
     * view.
     */
    public interface OnAlertActionClickedListener {
        void onShareClicked(AlertModel alertModel);
        void onCommentClicked(AlertModel alertModel);
        void onReportClicked(AlertModel alertModel);
        void onLikeClicked(AlertModel alertModel);
        void onLikeWebcamClicked(AlertModel alertModel);
        void onDeleteClicked(AlertModel alertModel);
        void onImageClicked(AlertModel alertModel);
        void onAvatarClicked(AlertModel alertModel);
    }

    /**
     * No list is passed to ArrayAdapter here, so getCount and getItem are overridden to read
     * alerts instead of the superclass storage.
     */
    public AlertListAdapter(Context context, LocationModel location) {
        super(context, R.layout.item_alert_list);
        this.context = context;
    }

    /**
     * Caches a row's child views and is stored as that row's tag. position and lastAlertId carry
     * per-row state across recycling.
     */
    class AlertViewHolder {
        protected TextView userName;
        protected TextView timeText;
        protected TextView viewsText;
        protected TextView likesText;
        protected TextView addressText;
        protected NetworkImageView imageView;
        protected TextView contentText;
        protected LinearLayout likeButton;
        protected LinearLayout likeWebcamButton;
        protected LinearLayout commentsButton;
        protected LinearLayout commentsWebcamButton;
        protected LinearLayout shareButton;
        protected LinearLayout moreActionsButton;
        protected ImageView likeImage;
        protected ImageView likeWebcamImage;
        protected NetworkImageView profileImage;
        protected View userInfoContainer;
        protected TextView moreLessCommentsText;
        protected LinearLayout commentsContainer;
        /**
         * Index this row was last bound to. The see-more/less listener reads it at click time, so
         * it follows the row's current content.
         */
        protected int position;
        /**
         * Id of the alert whose comments this row shows expanded. The initial empty value keeps
         * the expanded view off until getView sets a real id.
         */
        protected String lastAlertId = "";
        protected FrameLayout adContainer;
        protected LinearLayout contentContainer;
        protected WebView webView;
        protected LinearLayout standardContainer;
        protected LinearLayout webcamContainer;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    /**
     * On the first call the passed list itself becomes the backing list and receives the inserted
     * ads, so the caller's list is modified. Later calls append to it. Ads are always inserted
     * before the list is refreshed.
     */
    public void setOrAddData(ArrayList<AlertModel> data) {
        if (alerts == null) {
            nextAdPosition = 2;
            alerts = data;
        } else {
            alerts.addAll(data);
        }

        insertAdvertisements();
        notifyDataSetChanged();
    }

    /**
     * Adds at most three ad markers per call. For example, with 10 alerts and nextAdPosition 2, an
     * ad goes in at 2 (size 11, next 7) and another at 7 (size 12, next 12). The third is skipped
     * because 12 is not less than 12.
     */
    private void insertAdvertisements() {
        for (int index = 0; index < 3; index++) {
            AlertModel adModel = new AlertModel();
            adModel.setIsAdvertisement(true);
            // The slot must already hold an element, so an ad is always placed before an existing
            // entry and never appended at the end.
            if (alerts.size() > nextAdPosition) {
                alerts.add(nextAdPosition, adModel);
                nextAdPosition += 5;
            }
        }
    }

    @Override
    public int getCount() {
        // Reports zero rows before the first data set and after removeAll.
        return alerts == null ? 0 : alerts.size();
    }

    @Override
    public AlertModel getItem(int position) {
        // Expects data to be present, and the position includes ad markers.
        return alerts.get(position);
    }

    /**
     * Returns the last-modified value of the final list entry, or null when there is no data or
     * the list is empty.
     */
    public String getLastModifiedFromLastAlert() {
        if (alerts != null && alerts.size() != 0) {
            return alerts.get(alerts.size() - 1).getLastModified();
        } else
            return null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        View v = convertView;

        // A row view is inflated only when there is nothing to recycle. The holder and all click
        // listeners are set up once here and reused on every later bind.
        if (v == null) {
            LayoutInflater vi = LayoutInflater.from(context);
            v = vi.inflate(R.layout.item_alert_list, null);

            // set view holder
            AlertViewHolder viewHolder = new AlertViewHolder();
            viewHolder.userName = v.findViewById(R.id.tvName);
            viewHolder.timeText = v.findViewById(R.id.tvTime);
            viewHolder.viewsText = v.findViewById(R.id.tvViews);
            viewHolder.likesText = v.findViewById(R.id.tvLikes);
            TextView tvAddress1 = v.findViewById(R.id.tvAddress1);
            viewHolder.addressText = v.findViewById(R.id.tvAddress2);
            viewHolder.imageView = v.findViewById(R.id.ivNetworkImage);
            viewHolder.contentText = v.findViewById(R.id.tvText);
            viewHolder.likeButton = v.findViewById(R.id.llActionLike);
            viewHolder.likeWebcamButton = v.findViewById(R.id.llActionLikeWebcam);
            viewHolder.commentsButton = v.findViewById(R.id.actionCommentsLinearLayout);
            viewHolder.commentsWebcamButton = v.findViewById(R.id.actionCommentsWebcamLinearLayout);
            viewHolder.moreActionsButton = v.findViewById(R.id.llActionMoreActions);
            viewHolder.likeImage = v.findViewById(R.id.likeImageView);
            viewHolder.likeWebcamImage = v.findViewById(R.id.likeWebcamImageView);
            viewHolder.profileImage = v.findViewById(R.id.userProfilePictureImageView);
            viewHolder.userInfoContainer = v.findViewById(R.id.userInfoContainer);
            viewHolder.moreLessCommentsText = v.findViewById(R.id.tvMoreLessComments);
            viewHolder.commentsContainer = v.findViewById(R.id.llCommentsContainer);
            viewHolder.shareButton = v.findViewById(R.id.actionShareLinearLayout);
            // All action views share this adapter as listener. onClick relies on the tags that
            // each bind sets further down.
            viewHolder.shareButton.setOnClickListener(this);
            viewHolder.likeButton.setOnClickListener(this);
            viewHolder.likeWebcamButton.setOnClickListener(this);
            viewHolder.commentsButton.setOnClickListener(this);
            viewHolder.commentsWebcamButton.setOnClickListener(this);
            viewHolder.moreActionsButton.setOnClickListener(this);
            viewHolder.imageView.setOnClickListener(this);
            viewHolder.userInfoContainer.setOnClickListener(this);

            // set default image if no image was loaded
            viewHolder.imageView.setDefaultImageResId(R.drawable.progressbar_alertlist);

            // Advertisement implementation
            viewHolder.adContainer = v.findViewById(R.id.rlAdvertisement);
            viewHolder.contentContainer = v.findViewById(R.id.llContent);
            viewHolder.webView = v.findViewById(R.id.webview);
            viewHolder.standardContainer = v.findViewById(R.id.llStandard);
            viewHolder.webcamContainer = v.findViewById(R.id.llWebcam);

            // SAVE VIEW HOLDER
            v.setTag(viewHolder);
        }

        // get the view holder and set data
        final AlertViewHolder holder = (AlertViewHolder) v.getTag();

        // With no data the row keeps whatever it showed before.
        if (alerts != null) {
            final AlertModel alertModel = alerts.get(position);
            // Ad markers show only the banner container and hide the post content.
            if (alertModel.isAdvertisement()) {
                holder.adContainer.setVisibility(View.VISIBLE);
                holder.contentContainer.setVisibility(View.GONE);

                // Premium users get no banner request. The container is emptied first so a
                // recycled row does not keep a second banner. context must be an Activity here, or
                // the cast fails.
                if (!MyApplication.get().getPreferenceHelper().isPremiumUser()) {
                    holder.adContainer.removeAllViews();
                    AdvertiseManagerNew.getInstance().getAdvertisement(holder.adContainer, (Activity) context, "morecastbanner");
                }
            } else {
                holder.adContainer.setVisibility(View.GONE);
                holder.contentContainer.setVisibility(View.VISIBLE);
                // Stores the index for the listener below. The listener is replaced on every bind
                // but reads holder.position only when clicked.
                holder.position = position;
                holder.moreLessCommentsText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        actionListener.onCommentClicked(alerts.get(holder.position));
                    }
                });

                // Should comments be shown?
                if (allCommentsExpanded) {
                    // The first non-ad row bound after setAllCommentsExpanded(true) records its
                    // alert id as expanded, and the flag is then cleared. Only that row shows up
                    // to 20 comments.
                    holder.lastAlertId = alerts.get(holder.position).getId();
                    if (allCommentsExpanded)
                        allCommentsExpanded = false;
                }

                // init data
                holder.userName.setText(alertModel.getUserName());
                // Time formatting is delegated to FormatUtils using the alert's last-modified
                // time.
                holder.timeText.setText(FormatUtils.get().getLocalTimeMessageCenter(alertModel.getLastModifiedTime(), context));
                holder.viewsText.setText(alertModel.getViews() + " " + context.getResources().getString(R.string.views));

                // likes text
                if (alertModel.getThanksCount() > 1) {
                    holder.likesText.setText(alertModel.getThanksCount() + " " + context.getResources().getString(R.string.message_center_post_likes));
                } else if (alertModel.getThanksCount() == 1) {
                    holder.likesText.setText(alertModel.getThanksCount() + " " + context.getResources().getString(R.string.message_center_post_like));
                } else {
                    holder.likesText.setText("" + alertModel.getThanksCount());
                }

                holder.addressText.setText(alertModel.getAddress());

                // content text
                if (alertModel.getText() != null && !alertModel.getText().equals("")) {
                    holder.contentText.setVisibility(View.VISIBLE);
                    holder.contentText.setText(alertModel.getText());
                } else {
                    holder.contentText.setVisibility(View.GONE);
                }

                // ItemType
                if (alertModel.getCategory().equals("webcam")) {
                    holder.webView.getSettings().setJavaScriptEnabled(true);

                    if (alertModel.getTimelapseUrl() != null) {
                        holder.webView.loadUrl(alertModel.getTimelapseUrl());
                    }

                    holder.webcamContainer.setVisibility(View.VISIBLE);
                    holder.standardContainer.setVisibility(View.GONE);
                    holder.timeText.setVisibility(View.INVISIBLE);

                } else {
                    // load the alert image
                    if (alertModel.hasImage()) {
                        String imageUrl = alertModel.getThumbImage();
                        holder.imageView.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());
                        holder.imageView.setVisibility(View.VISIBLE);
                    } else {
                        holder.imageView.setVisibility(View.GONE);
                    }

                    holder.webcamContainer.setVisibility(View.GONE);
                    holder.standardContainer.setVisibility(View.VISIBLE);
                    holder.timeText.setVisibility(View.VISIBLE);
                }

                // comments
                int COMMENTS_INIT = 2;
                // The container and toggle are reset before rebuilding because a recycled row may
                // still hold another alert's comments.
                holder.commentsContainer.removeAllViews();
                holder.moreLessCommentsText.setVisibility(View.GONE);

                if (alertModel.hasComments()) {
                    // if the comments where expanded or collapsed for this alert, show the right amount
                    int maxComments = COMMENTS_INIT;
                    // Raises the limit to 20 only if this row's recorded expanded id matches the
                    // alert being bound.
                    if (holder.lastAlertId.equals(alertModel.getId())) {
                        maxComments = 20;
                    }

                    // The toggle appears only when there are more than 2 comments to hide or
                    // reveal.
                    if (COMMENTS_INIT < alertModel.getComments().size()) {
                        holder.moreLessCommentsText.setVisibility(View.VISIBLE);
                    }

                    // An expanded row offers "see less". Otherwise the see-all text is formatted
                    // with the total, so 5 comments put "5" into the string.
                    if (COMMENTS_INIT < maxComments) {
                        holder.moreLessCommentsText.setText(R.string.message_center_post_see_less_comments);
                    } else {
                        String textAllComments = context.getResources().getString(R.string.message_center_post_see_all_comments);
                        holder.moreLessCommentsText.setText(String.format(textAllComments, "" + alertModel.getComments().size()));
                    }

                    // show a specific amount of comments depending on if it is a view more/less event
                    for (int index = alertModel.getComments().size() - 1, counter = 0; index >= 0; index--, counter++) {
                        CommentView commentView = new CommentView(context);
                        commentView.setData(alertModel.getComments().get(index));
                        holder.commentsContainer.addView(commentView, 0);

                        if (counter == maxComments - 1) {
                            break;
                        }
                    }

                    if (holder.commentsContainer.getVisibility() != View.VISIBLE) {
                        holder.commentsContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (holder.commentsContainer.getVisibility() != View.GONE) {
                        holder.commentsContainer.setVisibility(View.GONE);
                    }
                }

                // init image states
                if (alertModel.getCategory().equals("webcam")) {
                    if (alertModel.isLikedByUser()) {
                        holder.likeWebcamImage.setImageResource(R.drawable.button_like_orange);
                    } else {
                        holder.likeWebcamImage.setImageResource(R.drawable.button_like_dark);
                    }
                } else {
                    if (alertModel.isLikedByUser()) {
                        holder.likeImage.setImageResource(R.drawable.button_like_orange);
                    } else {
                        holder.likeImage.setImageResource(R.drawable.button_like_dark);
                    }
                }

                // init tags
                holder.likeButton.setTag(alertModel);
                holder.likeWebcamButton.setTag(alertModel);
                holder.commentsButton.setTag(alertModel);
                holder.commentsWebcamButton.setTag(alertModel);
                holder.moreActionsButton.setTag(alertModel);
                holder.shareButton.setTag(alertModel);

                // A null URL drops any image that a recycled row still shows and shows the default.
                if (alertModel.getCategory().equals("webcam")) {
                    // Webcam posts always show the launcher icon as their avatar.
                    holder.profileImage.setDefaultImageResId(R.drawable.ic_launcher);
                    holder.profileImage.setImageUrl(null, NetworkManager.get().getImageLoader());
                } else {
                    // user profile image
                    if (alertModel.getUserImageUrl() != null) {
                        String imageUrl = alertModel.getUserImageUrl();
                        holder.profileImage.setDefaultImageResId(R.drawable.user_avatar_orange);
                        holder.profileImage.setImageUrl(imageUrl, NetworkManager.get().getImageLoader());
                    } else {
                        holder.profileImage.setDefaultImageResId(R.drawable.user_avatar_orange);
                        holder.profileImage.setImageUrl(null, NetworkManager.get().getImageLoader());
                    }
                }

                // onClick reads the image and user-info tags, and the see-more/less tag travels
                // with the row.
                holder.imageView.setTag(alertModel);
                holder.profileImage.setTag(alertModel);
                holder.userInfoContainer.setTag(alertModel);
                holder.moreLessCommentsText.setTag(alertModel);
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Clicks do nothing until a listener is set through setOnAlertActionClickedListener.
        if (actionListener == null) return;

        final AlertModel alertModel = (AlertModel) v.getTag();

        switch (v.getId()) {
            case R.id.actionShareLinearLayout:

                // Shares the full image from getImage, not the thumbnail. Volley's ImageListener
                // can report a cache miss at once with a null bitmap and then call again after
                // loading, so the null check waits for a real bitmap. Load errors are ignored
                // without feedback.
                NetworkManager.get().getImageLoader().get(alertModel.getImage(), new ImageLoader.ImageListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }

                    @Override
                    public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                        if (response.getBitmap() != null) {
                            shareBitmap(response.getBitmap());
                        }

                    }
                });
                break;
            case R.id.actionCommentsLinearLayout:
                actionListener.onCommentClicked(alertModel);

                break;

            case R.id.actionCommentsWebcamLinearLayout:
                actionListener.onCommentClicked(alertModel);

                break;
            case R.id.llActionLike:
                // The listener is told first. The icon then turns orange only if a non-temporary
                // user profile exists, otherwise the method returns. The icon is never switched
                // back here, and the next bind sets it from the model.
                actionListener.onLikeClicked(alertModel);
                ImageView imageView = v.findViewById(R.id.likeImageView);
                boolean loggedIn = DataProvider.get().getUserProfile() != null && !DataProvider.get().getUserProfile().isTemporary();
                if (loggedIn) {
                    imageView.setImageResource(R.drawable.button_like_orange);
                } else {
                    return;
                }
                break;
            case R.id.llActionLikeWebcam:
                // Same flow as the standard like, but using the webcam callback and icon.
                actionListener.onLikeWebcamClicked(alertModel);
                ImageView imageWebcam = v.findViewById(R.id.likeWebcamImageView);
                boolean loggedInWebcam = DataProvider.get().getUserProfile() != null && !DataProvider.get().getUserProfile().isTemporary();
                if (loggedInWebcam) {
                    imageWebcam.setImageResource(R.drawable.button_like_orange);
                } else {
                    return;
                }
                break;
            case R.id.llActionMoreActions:
                final ArrayAdapter<String> adapterArrayAdapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item);
                // The dialog has exactly one entry: delete when the alert's user id equals the
                // current profile's id, report otherwise. With no profile the id is compared
                // against an empty string. getUserId() must be non-null.
                if (alertModel.getUserId().equals(DataProvider.get().getUserProfile() != null ? DataProvider.get().getUserProfile().getId() : "")) {
                    adapterArrayAdapter.add(context.getString(R.string.alert_action_delete));
                } else {
                    adapterArrayAdapter.add(context.getString(R.string.alert_action_report));
                }
                AlertDialog.Builder moreBuilder = new AlertDialog.Builder(context);
                moreBuilder.setCancelable(true);
                moreBuilder.setAdapter(adapterArrayAdapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Index 0 is the only entry, and ownership is checked again when the entry
                        // is chosen.
                        if (which == 0) {
                            if (alertModel.getUserId().equals(DataProvider.get().getUserProfile() != null ? DataProvider.get().getUserProfile().getId() : "")) {
                                actionListener.onDeleteClicked(alertModel);
                            } else {
                                actionListener.onReportClicked(alertModel);
                            }
                        }
                    }
                });
                moreBuilder.show();

                break;
            case R.id.ivNetworkImage:
                actionListener.onImageClicked(alertModel);
                break;

            case R.id.userInfoContainer:
                actionListener.onAvatarClicked(alertModel);
                break;

            default:
                break;
        }

    }

    public void setOnAlertActionClickedListener(OnAlertActionClickedListener actionListener) {
        this.actionListener = actionListener;
    }

    /**
     * Scans for the first non-ad entry with the given id. The id must be present: with no match,
     * index ends equal to the size and remove(index) throws IndexOutOfBoundsException. Ad
     * positions are not recomputed after the removal.
     */
    public void removeAlert(String alertId) {
        // check for data
        if (alerts == null) return;

        // remove alert
        int index = 0;
        for (AlertModel alert : alerts) {
            if (!alert.isAdvertisement() && alert.getId().equals(alertId)) break;
            index++;
        }
        alerts.remove(index);

        notifyDataSetChanged();
    }

    /**
     * Replaces the first non-ad entry whose id matches, in place, and refreshes only if one was
     * found. An unknown id leaves the list unchanged.
     */
    public void updateAlert(AlertModel alert) {
        // check for data
        if (alerts == null) return;

        // replace alert
        int index = 0;
        for (AlertModel alertModel : alerts) {
            if (!alertModel.isAdvertisement() && alertModel.getId().equals(alert.getId())) {
                alerts.set(index, alert);
                notifyDataSetChanged();
                break;
            }
            index++;
        }
    }

    /**
     * Dropping the list makes the next setOrAddData adopt a fresh list and restart ad placement at
     * index 2.
     */
    public void removeAll() {
        // reset data
        alerts = null;

        // refresh data
        notifyDataSetChanged();
    }

    /**
     * The flag is consumed by the next non-ad row that getView binds.
     */
    public void setAllCommentsExpanded(boolean commentsExpanded) {
        this.allCommentsExpanded = commentsExpanded;
    }

    /**
     * Sends the image as a stream through a share chooser. The read-URI grant lets the receiving
     * app open the FileProvider content URI. If saving fails the URI is null, and only the text
     * and subject are shared.
     */
    private void shareBitmap(Bitmap bitmap) {

        if (bitmap == null) {
            Toast.makeText(context, R.string.share_no_image_error, Toast.LENGTH_LONG).show();
            return;
        }

        // prepare intent
        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
        intent.setType("image/*");
        // add image to intent
        Uri uri = saveBitmapToUri(bitmap);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        if (uri != null) {
            intent.putExtra(Intent.EXTRA_STREAM, uri);
        }

        intent.putExtra(Intent.EXTRA_TEXT, context.getString(R.string.share_more_body));
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.share_more_subject));
        context.startActivity(Intent.createChooser(intent, context.getString(R.string.action_share)));
    }

    /**
     * Encodes the bitmap as PNG once, where the quality value has no effect on lossless PNG. It
     * first writes to the external storage root and then falls back to the app's internal files
     * directory. Both paths use the same file name, so each share overwrites the last one. It
     * returns null if both attempts fail.
     */
    private Uri saveBitmapToUri(Bitmap bitmap) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        FileOutputStream fo = null;
        try {
            // Try to get external storage
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(Environment.getExternalStorageState())) {
                File sdCard = Environment.getExternalStorageDirectory();
                File f = new File(sdCard + File.separator + context.getString(R.string.morecast_caps) + ".png");

                // Get the content uri from the morecast file provider
                Uri contentFileUri = FileProvider.getUriForFile(context, context.getString(R.string.morecast_file_provider_authority), f);
                if (contentFileUri != null) {
                    // createNewFile only returns false if the file already exists, and
                    // FileOutputStream truncates it anyway, so an old image is replaced.
                    f.createNewFile();
                    fo = new FileOutputStream(f);
                    fo.write(bytes.toByteArray());
                    fo.close();
                    // The returned Uri is the content Uri obtained above for the written file.
                    return contentFileUri;
                } else {
                    // If it is null, we couldn't get access to the file, so fall back to internal storage
                    throw new IOException("Could not write to External Storage Found");
                }
            } else {
                throw new IOException("No External Storage Found");
            }

        } catch (Exception e) {
            // The stream is closed if it was opened before the failure, so the external file
            // handle is not left open.
            Utils.logException(e);
            try {
                if (fo != null) fo.close();
            } catch (IOException e1) {
                Utils.logException(e1);
            }

            // Try using the internal storage instead
            try {
                // openFileOutput writes into getFilesDir with the same name, so f names the file
                // just written. MODE_PRIVATE overwrites any earlier copy.
                File f = new File(context.getFilesDir(), context.getString(R.string.morecast_caps) + ".png");
                OutputStream fileOutputStream = context.openFileOutput(context.getString(R.string.morecast_caps) + ".png", Activity.MODE_PRIVATE);
                fileOutputStream.write(bytes.toByteArray());
                fileOutputStream.close();
                return FileProvider.getUriForFile(context, context.getString(R.string.morecast_file_provider_authority), f);
            } catch (Exception exception) {
                Utils.logException(exception);
            }
        }
        return null;
    }
}
