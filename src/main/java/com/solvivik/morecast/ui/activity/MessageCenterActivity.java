package com.solvivik.morecast.ui.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.solvivik.morecast.R;
import com.solvivik.morecast.network.request.GetPostsFollowing;
import com.solvivik.morecast.ui.fragment.FollowingFragment;
import com.solvivik.morecast.ui.fragment.MessageCenterFragment;

/**
 * Hosts the community screens opened through ActivityUtils: a feed, a user profile, a single post
 * (MessageCenterFragment) or the list of followed users or fans (FollowingFragment).
 */
public class MessageCenterActivity extends BaseToolbarActivity {

    public enum MessageCenterType {
        GLOBAL, LOCAL, POSTS_FROM_PEOPLE_THAT_I_FOLLOW, USER_PROFILE, ONE_POST, LIST_OF_FOLLOWERS_OR_FANS
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        initHeaderViews(true);

        if (savedInstanceState != null) {
            return;
        }
        Bundle extras = getIntent().getExtras() != null ? getIntent().getExtras() : new Bundle();
        MessageCenterType type = (MessageCenterType) extras.getSerializable("MESSAGE_CENTER_TYPE_KEY");
        String userId = extras.getString("EXTRA_KEY_USERID");
        Fragment fragment;
        if (type == MessageCenterType.LIST_OF_FOLLOWERS_OR_FANS) {
            GetPostsFollowing.FollowDisplayMode mode = (GetPostsFollowing.FollowDisplayMode) extras.getSerializable(FollowingFragment.FOLLOW_DISPLAY_TYPE_KEY);
            setToolbarTitleText(getString(mode == GetPostsFollowing.FollowDisplayMode.FOLLOWING ? R.string.following : R.string.fans));
            fragment = FollowingFragment.newInstance(userId, mode);
        } else if (extras.containsKey("EXTRA_KEY_FEED_URL")) {
            fragment = MessageCenterFragment.newInstance(type, userId, extras.getString("EXTRA_ALERT_ID_ONE_POST"),
                    extras.getString("EXTRA_KEY_FEED_URL"), extras.getString("EXTRA_KEY_FEED_COUNTRY"), extras.getString("EXTRA_KEY_TILE_NAME"),
                    extras.getString("EXTRA_ALERT_ID_BADGE"), extras.getString("EXTRA_ALERT_ID_TRACKING"));
        } else {
            fragment = MessageCenterFragment.newInstance(extras.getInt("START_POSITION"), false, type, userId,
                    extras.getString("EXTRA_ALERT_ID_ONE_POST"));
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.main_fragment_container, fragment).commit();
    }
}
