/*
 * Shows the comments of one alert and lets the user add a comment. The new comment is shown before
 * the server confirms it and is removed again if the post fails. onCreateView reads the alert and
 * location from arguments and fills a CommentsAdapter. On send, the text goes to NetworkManager's
 * webcam or regular endpoint, depending on the alert category. A local CommentModel is appended,
 * and the alert is broadcast on a local broadcast. Results arrive as EventBus events, which are
 * received only between onStart and onStop.
 */
package com.solvivik.morecast.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostAlertCommentSuccess;
import com.solvivik.morecast.network.event.EventPostAlertWebcamCommentSuccess;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.PostAlertComment;
import com.solvivik.morecast.network.request.PostAlertWebcamComment;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.CommentModel;
import com.solvivik.morecast.ui.adapter.CommentsAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CommentFragment extends BaseFragment {
    private RecyclerView recyclerView;
    private CommentsAdapter adapter;
    private NetworkImageView profileImageView;
    private View sendButton;
    private EditText commentInput;
    private AlertModel alertModel;
    private View noCommentsView;
    private LocationModel locationModel = null;

    private void showNoCommentsIfEmpty() {
        // This only ever makes the message visible. Hiding it happens in the send handler, so a
        // later failure can bring it back.
        if (alertModel.getComments() == null || alertModel.getComments().size() < 1) {
            noCommentsView.setVisibility(View.VISIBLE);
        }
    }

    private void sendComment(String text) {
        // The match on "webcam" is exact and case-sensitive. Every other category posts to the
        // regular comment endpoint. Both use the profile's display name as author.
        if (alertModel.getCategory().equals("webcam")) {
            NetworkManager.get().postAlertWebcamComment(alertModel.getId(), DataProvider.get().getUserProfile().getDisplayName(), text);
        } else {
            NetworkManager.get().postAlertComment(alertModel.getId(), DataProvider.get().getUserProfile().getDisplayName(), text);
        }
    }

    private void broadcastNewComment() {
        Intent intent = new Intent("com.solvivik.morecast.show_new_comment");
        // The extra key matches the argument key used by newInstance.
        intent.putExtra("extra_alert_model", alertModel);
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
    }

    /**
     * alertModel may be null here, but onCreateView then finishes the host activity instead of
     * showing anything.
     */
    public static CommentFragment newInstance(@Nullable AlertModel alertModel, LocationModel locationModel) {
        CommentFragment fragment = new CommentFragment();
        Bundle args = new Bundle();
        args.putSerializable("extra_alert_model", alertModel);
        args.putSerializable("LOCATION_MODEL_KEY", locationModel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_comment, container, false);

        // Reset on each view creation so a recreated view always reflects the current arguments.
        alertModel = null;
        Bundle arguments = getArguments();
        if ((arguments != null) && arguments.containsKey("extra_alert_model")) {
            alertModel = (AlertModel) arguments.getSerializable("extra_alert_model");
        }
        if ((arguments != null) && arguments.containsKey("LOCATION_MODEL_KEY")) {
            locationModel = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");
        }

        // Without an alert there is nothing to show, so the host activity is finished and the bare
        // inflated view is returned with no views wired up.
        if (alertModel == null) {
            Utils.logError("AlertModel was null in CommentFragment - could not show CommentFragment");
            getActivity().finish();
            return view;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.rvComments);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

        adapter = new CommentsAdapter(alertModel.getComments(), locationModel);
        recyclerView.setAdapter(adapter);

        final UserProfileModel userProfile = DataProvider.get().getUserProfile();

        profileImageView = (NetworkImageView) view.findViewById(R.id.myPictureImageView);
        profileImageView.setDefaultImageResId(R.drawable.profile_pic_blank_white_background);
        // The blank profile picture is shown until the user's image URL loads, or when it fails.
        profileImageView.setImageUrl(userProfile.getImage(), NetworkManager.get().getImageLoader());

        commentInput = (EditText) view.findViewById(R.id.etNewComment);
        noCommentsView = view.findViewById(R.id.noCommentsMessage);
        showNoCommentsIfEmpty();
        sendButton = view.findViewById(R.id.ivSendComment);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = commentInput.getText().toString();
                // Only a completely empty field is rejected. Whitespace-only text is still sent.
                if (text.equals("")) {
                    Toast.makeText(getActivity(), R.string.alert_error_no_text, Toast.LENGTH_LONG).show();
                } else {
                    hideKeyboard(commentInput);
                    // The empty-state message is hidden and the input cleared before posting, so
                    // the list looks updated at once.
                    noCommentsView.setVisibility(View.GONE);
                    commentInput.setText("");
                    sendComment(text);
                    // The comment is built locally from the current profile, and its timestamp
                    // comes from the device clock, not the server.
                    CommentModel comment = new CommentModel(userProfile.getId(), userProfile.getDisplayName(), userProfile.getImage(), text, System.currentTimeMillis());
                    adapter.addComment(comment);
                    broadcastNewComment();

                    // Scrolls to the comment just appended. With 3 comments, the count becomes 4
                    // and position 3 is the new last row.
                    recyclerView.scrollToPosition(adapter.getItemCount() - 1);
                }
            }
        });
        return view;
    }

    @Subscribe
    public void onPostAlertComment(EventPostAlertCommentSuccess event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Utils.log("CommentFragment.sendComment: Success");
    }

    @Subscribe
    public void onPostAlertWebcamComment(EventPostAlertWebcamCommentSuccess event) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        Utils.log("CommentFragment.sendComment: Success");
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event) {
        // Failures of every request type are logged, not only comment posts.
        if (event.getMessage() != null) {
            Utils.log(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }

        // Only failures of the two comment post requests undo the local add. removeLastComment
        // drops the last row, and showNoCommentsIfEmpty restores the message if the list is now
        // empty.
        if (event.getRequestClass().equals(PostAlertComment.class) || event.getRequestClass().equals(PostAlertWebcamComment.class)) {
            if (getActivity() == null || getActivity().isFinishing()) {
                return;
            }
            Utils.logError("CommentFragment.sendComment: SERVER ERROR");
            Toast.makeText(getActivity(), String.format(getString(R.string.share_error), getString(R.string.app_name)), Toast.LENGTH_SHORT).show();

            adapter.removeLastComment();
            showNoCommentsIfEmpty();
        }
    }

    @Override
    public void onStart() {
        // Registration lasts from onStart to onStop, so a post result that arrives while the
        // fragment is stopped is not handled here.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
