/*
 * Shows the comments of one alert, lets the signed-in user add a comment, and keeps the list in
 * step with the server's answer. The alert and location arrive through the arguments Bundle that
 * newInstance sets, and onCreateView reads them before building the list, the avatar and the send
 * button. Sending appends the comment to the adapter at once, posts it through DataManager and
 * broadcasts the change. The network outcome comes back through EventBus, which is only registered
 * between H1 and I1. A failed post removes the last adapter entry and re-evaluates the empty view.
 */
package app.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.model.base.LocationModel;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.PostAlertComment;
import com.solvivik.morecast.network.request.PostAlertWebcamComment;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.network.response.CommentModel;

import app.ui.adapter.CommentListAdapter;
import app.api.DataManager;
import broadcast.BroadcastHub;
import event.AlertCommentEvent;
import event.PostAlertWebcamCommentEvent;
import eventbus.EventBus;
import eventbus.Subscribe;
import session.UserSession;

/**
 * Self contained Comment fragment. Requires AlertModel
 */
public class CommentFragment extends BaseFragment
{
    private RecyclerView recyclerView;
    private CommentListAdapter commentsAdapter;
    private View sendButton;
    private View emptyView;
    private EditText commentInput;

    /**
     * Required: when it is missing from the arguments, onCreateView finishes the host activity
     * instead of building the screen.
     */
    private AlertModel alert;
    private LocationModel location;
    private NetworkImageView avatarView;

    /**
     * Controls the visibility of the empty state view
     * depending on how many items we have
     */
    private void updateEmptyState()
    {
        // Only ever makes the empty view visible, for a null or empty comment list; the send click
        // handler is what hides it.
        if (alert.getComments() == null || alert.getComments().size() < 1)
            emptyView.setVisibility(View.VISIBLE);
    }

    public static CommentFragment newInstance(AlertModel alertModel, LocationModel locationModel)
    {
        CommentFragment fragment = new CommentFragment();
        Bundle bundle = new Bundle();
        // These keys must match the ones onCreateView looks up. The alert key is also reused as
        // the extra name in broadcastNewComment.
        bundle.putSerializable("extra_alert_model", alertModel);
        bundle.putSerializable("LOCATION_MODEL_KEY", locationModel);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedState)
    {
        final View view = inflater.inflate(R.layout.alert_layout_comments, container, false);

        // Reset first, so a view recreation without arguments falls into the null check below
        // instead of reusing an older alert.
        alert = null;
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("extra_alert_model")) {
            alert = (AlertModel) bundle.getSerializable("extra_alert_model");
        }
        if (bundle != null && bundle.containsKey("LOCATION_MODEL_KEY"))
            location = (LocationModel) getArguments().getSerializable("LOCATION_MODEL_KEY");

        if (alert == null) {
            CommonUtils.logMessage("AlertModel was null in CommentFragment - could not show CommentFragment");
            // Without an alert there is nothing to show, so the host activity is finished and the
            // bare inflated view is returned with no listeners attached.
            getActivity().finish();
            return view;
        }

        recyclerView = (RecyclerView) view.findViewById(R.id.alerts_recycler_view);
        recyclerView.setHasFixedSize(true);

        // use a linear layout manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // The location is passed along with the comments; it is null when the arguments lacked it.
        commentsAdapter = new CommentListAdapter(alert.getComments(), location);
        recyclerView.setAdapter(commentsAdapter);

        // Show the user avatar if he has set one
        final UserProfileModel user = UserSession.getInstance().getUserProfile();
        avatarView = (NetworkImageView) view.findViewById(R.id.alerts_add_comment_avatar_image);
        avatarView.setDefaultImageResId(R.drawable.common_layout_user_avatar_default);
        // Volley shows the default avatar resource when the profile has no image URL.
        avatarView.setImageUrl(user.getImage(), DataManager.getInstance().getImageLoader());
        commentInput = (EditText) view.findViewById(R.id.alerts_comments_input);
        emptyView = view.findViewById(R.id.alerts_comments_empty_layout);
        updateEmptyState();

        sendButton = view.findViewById(R.id.alerts_add_comment_send_button);
        sendButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                String inputText = commentInput.getText().toString();
                // Only an exactly empty string is rejected; text made only of whitespace passes
                // and is sent.
                if (inputText.equals("")) {
                    Toast.makeText(getActivity(), R.string.common_nothing_to_send, Toast.LENGTH_LONG).show();
                }
                else {
                    // Hide keyboard when we send
                    hideKeyboard(commentInput);
                    // The input is cleared and the empty view hidden before the request starts, so
                    // the screen shows the new comment at once.
                    emptyView.setVisibility(View.GONE);
                    commentInput.setText("");

                    // Send the comment and add it to the list
                    sendComment(inputText);
                    // The local copy is built from the profile, with the device's current time as
                    // its timestamp. It is appended without waiting for the server, and
                    // onRequestFailed removes the last entry again if a post fails.
                    CommentModel comment = new CommentModel(user.getId(), user.getDisplayName(),
                            user.getImage(), inputText, System.currentTimeMillis());
                    commentsAdapter.addComment(comment);
                    // Other components hear about the new comment right away, before the server
                    // has confirmed it.
                    broadcastNewComment();

                    // Scroll to the last item (new comment)
                    recyclerView.f1(commentsAdapter.c() - 1);

                }
            }
        });
        return view;
    }

    /**
     * Sends the comment to the server
     */
    private void sendComment(String comment)
    {
        // Alerts whose category is exactly "webcam" use the webcam comment request, and every
        // other category uses the regular one. Both send the alert id, the user's display name and
        // the text.
        if (alert.getCategory().equals("webcam")) {
            DataManager.getInstance().postAlertWebcamComment(
                    alert.getId(), UserSession.getInstance().getUserProfile().getDisplayName(), comment);
        }
        else {
            DataManager.getInstance().postAlertComment(
                    alert.getId(), UserSession.getInstance().getUserProfile().getDisplayName(), comment);
        }
    }

    /**
     * Tells other interested components that we have added a new comment
     */
    private void broadcastNewComment()
    {
        // The whole alert model travels as an extra under the same key newInstance uses, so
        // receivers get the full alert and not just the new text.
        Intent intent = new Intent("com.solvivik.morecast.show_new_comment");
        intent.putExtra("extra_alert_model", alert);
        BroadcastHub.getInstance(getActivity()).sendBroadcast(intent);
    }

    @Override
    public void H1()
    {
        // Listen for network events of the comment requests
        EventBus.getDefault().register(this);
        super.H1();
    }

    @Override
    public void I1()
    {
        EventBus.getDefault().unregister(this);
        super.I1();
    }

    /**
     * Callback from the comment POST request.
     * Logs the success
     */
    @Subscribe
    public void onPostAlertComment(AlertCommentEvent event)
    {
        // Both success callbacks only log, and only while the activity is alive; the comment added
        // on send stays in the list as it is.
        if (getActivity() != null && !getActivity().isFinishing()) {
            CommonUtils.logDebug("CommentFragment.sendComment: Success");
        }
    }

    /**
     * Callback from the webcam comment POST request.
     * Logs the success
     */
    @Subscribe
    public void onPostAlertWebcamComment(PostAlertWebcamCommentEvent event)
    {
        if (getActivity() != null && !getActivity().isFinishing()) {
            CommonUtils.logDebug("CommentFragment.sendComment: Success");
        }
    }

    /**
     * Callback from the POST request.
     * Removes the comment from the list and restores the empty view (if necessary)
     */
    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed event)
    {
        if (event.getMessage() != null) {
            // Every failed request that carries a message is logged, including ones unrelated to
            // comments.
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }

        // Only failures of the two comment request classes change the UI; other failures stop
        // after logging.
        if (event.getRequestClass().equals(PostAlertComment.class) ||
                event.getRequestClass().equals(PostAlertWebcamComment.class)){
            if (getActivity() != null && !getActivity().isFinishing()) {
                CommonUtils.logMessage("CommentFragment.sendComment: SERVER ERROR");
                String reasonString = getString(R.string.common_server_error);

                // The server-error text is inserted into the error-sending format string. Then the
                // most recent adapter entry is removed, and the empty view is shown again if no
                // comments remain.
                Toast.makeText(getActivity(), String.format(getString(R.string.common_error_sending_alert), reasonString), Toast.LENGTH_SHORT).show();
                commentsAdapter.removeLastComment();
                updateEmptyState();
            }
        }
    }
}
