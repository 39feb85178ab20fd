/*
 * Shows one comment's author name, relative creation time, text and avatar, and opens the author's
 * profile when tapped. The constructor inflates the layout and looks up the child views through
 * initViews. setData stores the model and refills those views through updateViews, which does
 * nothing until both the views and a comment exist. Taps before setData are ignored.
 */
package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.TextFormatter;
import com.solvivik.morecast.network.response.CommentModel;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.ui.activity.MessageCenterActivity.MessageCenterType;

public class CommentView extends FrameLayout implements View.OnClickListener {

	private TextView userNameView;
	private TextView dateView;
	private TextView contentView;
	private NetworkImageView avatarView;
	
	private CommentModel comment;
	
	public CommentView(Context context) {
		super(context);
		initViews(context);
	}
	
	private void updateViews() {
		
		// initViews calls this before any comment has been set, so the comment check turns that
		// first call into a no-op.
		if (contentView == null || comment == null) {
			return;
		}
		
		userNameView.setText(" " + comment.getUserName());
		dateView.setText(TextFormatter.getInstance().formatRelativeTime(comment.getCreationDateTime(), getContext()));
		contentView.setText(comment.getText());
		// The default avatar is set before the URL so the image view has a local picture to fall
		// back on.
		avatarView.setDefaultImageResId(R.drawable.picto_defaultavatar);
		avatarView.setImageUrl(comment.getUserImageUrl(), NetworkManager.get().getImageLoader());
	}
	
	protected void initViews(Context context) {
		View.inflate(context, R.layout.layout_forecast_description, this);
		userNameView = (TextView) findViewById(R.id.textViewUserName);
		dateView = (TextView) findViewById(R.id.textViewDateTime);
		contentView = (TextView) findViewById(R.id.textViewDescription);
		avatarView = (NetworkImageView) findViewById(R.id.imageViewUserAvatar);
		// At construction the view has no parent yet, so getRootView returns this view itself and
		// the whole entry becomes clickable.
		getRootView().setOnClickListener(this);
		
		updateViews();
	}

	@Override
	public void onClick(View v) {
		if (comment == null) {
			return;
		}
		// Opens the message center in user-profile mode for the comment's author; the 0 is passed
		// through as written.
		ActivityUtils.openMessageCenter(getContext(), MessageCenterType.USER_PROFILE, 0, comment.getUserId());
	}
	
	public void setData(CommentModel comment) {
		this.comment = comment;
		updateViews();
	}

}
