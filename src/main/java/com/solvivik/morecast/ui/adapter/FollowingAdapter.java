/*
 * Shows user profiles with their names, a picture and a follow/unfollow button, using a row layout
 * chosen by FollowingType. A click on the button either sends a guest to login or starts a follow
 * or unfollow request through NetworkManager. The click remembers the user in pendingUser and, for
 * an unfollow, the row in pendingPosition. The adapter registers with the default EventBus on the
 * click and unregisters in whichever success or failure handler runs. Those handlers update the
 * user's follow flag, remove the row, or show a toast. Only one pending request is tracked, so a
 * second click overwrites the pending fields.
 */
package com.solvivik.morecast.ui.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.common.Utils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.network.event.EventDeleteUnfollowUserSuccess;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.event.EventPostFollowUserSuccess;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.PostFollowUser;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Following list. Also used in fan-list, search users list and the drop down container!
 *
 */
public class FollowingAdapter extends BaseAdapter {

    //region Enums
    public enum FollowingType {
        /**
         * Picks the row layout, whether getItem skips a leading row, and how a successful unfollow
         * changes the list.
         */
        DROP_DOWN_CONTAINER,
        FOLLOWING_SCREEN,
        FANS_SCREEN,
        SEARCH_USER_SCREEN
    }
    //endregion

    //region Members
    private Activity activity;

    private FollowingType type = FollowingType.FOLLOWING_SCREEN;

    private List<UserProfileModel> users = new ArrayList<>();

    /**
     * Set only by unfollow clicks; onDeleteUnfollowUser removes this row when the list drops
     * unfollowed users.
     */
    private int pendingPosition;
    /**
     * User of the latest follow or unfollow click. The success handlers change its follow flag and
     * write it back into the list by id.
     */
    private UserProfileModel pendingUser;

    /**
     * When true, a successful unfollow in FOLLOWING_SCREEN or DROP_DOWN_CONTAINER removes the row
     * instead of updating it.
     */
    private boolean removeOnUnfollow;
    //endregion

    //region Constructor methods
    public FollowingAdapter(Activity activity, FollowingType type, boolean removeOnUnfollow) {
        this.activity = activity;
        this.type = type;
        this.removeOnUnfollow = removeOnUnfollow;
    }
    //endregion

    public int getCount() {
        int count = users.size();
        return count;
    }

    public List<UserProfileModel> getData() {
        return users;
    }

    @Override
    public UserProfileModel getItem(int position) {
        if (type == FollowingType.DROP_DOWN_CONTAINER) {
            // The drop-down list has one row ahead of the users, so position 1 maps to users index
            // 0.
            return users.get(position - 1);
        } else {
            return users.get(position);
        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // FOLLOWING_SCREEN and FANS_SCREEN share a layout; SEARCH_USER_SCREEN falls through to
            // the last branch.
            if (type == FollowingType.FOLLOWING_SCREEN || type == FollowingType.FANS_SCREEN) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.following_item, null);
            } else if (type == FollowingType.DROP_DOWN_CONTAINER) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.following_item_dropdown_container, null);
            } else {
                convertView = LayoutInflater.from(activity).inflate(R.layout.following_item_search_user, null);
            }

            FollowingItemViewHolder holder = new FollowingItemViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.tvName);
            holder.realNameView = (TextView) convertView.findViewById(R.id.tvRealName);
            holder.followButton = convertView.findViewById(R.id.followUnfollowButton);
            holder.followText = (TextView) convertView.findViewById(R.id.tvFollowUnfollow);
            holder.profileImageView = (NetworkImageView) convertView.findViewById(R.id.profileImage);

            convertView.setTag(holder);
        }

        // Populate the item with user information
        final FollowingItemViewHolder holder = (FollowingItemViewHolder) convertView.getTag();

        if (users != null && users.size() != 0) {

            final UserProfileModel user = users.get(position);

            //show user names
            if (user.getDisplayName() != null && user.getDisplayName().length() >= 1) {
                holder.nameView.setText(user.getDisplayName());
                holder.nameView.setVisibility(View.VISIBLE);
            } else {
                holder.nameView.setVisibility(View.GONE);
            }
            if (user.getName() != null && user.getName().length() >= 1) {
                holder.realNameView.setText(user.getName());
                holder.realNameView.setVisibility(View.VISIBLE);
            } else {
                holder.realNameView.setVisibility(View.GONE);
            }
            // The default picture shows while the image URL loads.
            holder.profileImageView.setDefaultImageResId(R.drawable.profile_pic_blank_grey_background);
            holder.profileImageView.setImageUrl(user.getImage(), NetworkManager.get().getImageLoader());

            // check if user follows this user or not
            if (user.getiFollow()) {
                Utils.setFollowUnfollowTextViewAppearance(activity, holder.followText, true);
            } else {
                Utils.setFollowUnfollowTextViewAppearance(activity, holder.followText, false);
            }

            // check if this user is the signed in user or not. If signed in user is viewed, no follow button should be shown
            String currentUserId = "";
            if (DataProvider.get().getUserProfile() != null) {
                currentUserId = DataProvider.get().getUserProfile().getId();
            }

            // The button is hidden on the signed-in user's own row. INVISIBLE rather than GONE
            // keeps its space, so the row layout does not shift.
            if (user.getId() != null && user.getId().equals(currentUserId)) {
                holder.followButton.setVisibility(View.INVISIBLE);
            } else {
                holder.followButton.setVisibility(View.VISIBLE);
                holder.followButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        UserProfileModel userProfile = DataProvider.get().getUserProfile();
                        // With no profile, or only a temporary one, the click opens login instead
                        // of sending a request.
                        if (userProfile == null || userProfile.isTemporary()) {

                            ActivityUtils.openLoginActivity(activity);

                        } else {
                            if (user.getiFollow()) {
                                // The button switches to "follow" at once, except on the following
                                // and drop-down lists, which wait for the success event to update
                                // or remove the row.
                                if (type != FollowingType.FOLLOWING_SCREEN && type != FollowingType.DROP_DOWN_CONTAINER) {
                                    Utils.setFollowUnfollowTextViewAppearance(activity, holder.followText, false);
                                }

                                pendingPosition = position;
                                // Registering before the request is sent means the result event
                                // reaches this adapter. The check is needed because EventBus
                                // rejects registering the same subscriber twice while an earlier
                                // request is still pending.
                                if (!EventBus.getDefault().isRegistered(FollowingAdapter.this)) {
                                    EventBus.getDefault().register(FollowingAdapter.this);
                                }
                                pendingUser = user;
                                NetworkManager.get().deleteUnfollowUser(user.getId(), "");
                            } else {
                                // A follow click changes the button's appearance immediately, on
                                // every screen.
                                Utils.setFollowUnfollowTextViewAppearance(activity, holder.followText, true);
                                if (!EventBus.getDefault().isRegistered(FollowingAdapter.this)) {
                                    EventBus.getDefault().register(FollowingAdapter.this);
                                }
                                pendingUser = user;
                                NetworkManager.get().postFollowUser(user.getId(), "");
                            }
                        }
                    }
                });
            }
            holder.followButton.setTag(user);
        }

        return convertView;
    }

    @Subscribe
    public void onDeleteUnfollowUser(EventDeleteUnfollowUserSuccess event) {
        // The following and drop-down lists remove the row at the saved position when
        // removeOnUnfollow is set; otherwise the row stays and is marked as not followed.
        if (!removeOnUnfollow || (type != FollowingType.FOLLOWING_SCREEN && type != FollowingType.DROP_DOWN_CONTAINER)) {
            pendingUser.setiFollow(false);
            updateUser(pendingUser);
        } else {
            removeItem(pendingPosition);
        }
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPostFollowUser(EventPostFollowUserSuccess event) {

        // pendingUser is the user from the latest click. Its flag is set, and the list entry with
        // the same id is replaced by it.
        pendingUser.setiFollow(true);
        updateUser(pendingUser);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRequestFailed(EventNetworkRequestFailed errorEvent) {
        if (errorEvent.getMessage() != null) {
            Utils.log(errorEvent.getRequestClass().getSimpleName() + ": " + errorEvent.getMessage());
        }

        if (errorEvent.getRequestClass().equals(PostFollowUser.class)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.follow_unsuccessful), Toast.LENGTH_SHORT).show();
        } else if (errorEvent.getRequestClass().equals(DeleteUnfollowUser.class)) {
            Toast.makeText(activity, activity.getResources().getString(R.string.unfollow_unsuccessful), Toast.LENGTH_SHORT).show();
        }

        EventBus.getDefault().unregister(this);
    }

    public void removeItem(int position) {
        // Removes from users by index and redraws; an index past the end throws.
        users.remove(position);
        notifyDataSetChanged();
    }

    public void setData(List<UserProfileModel> users) {
        // A null or empty list is ignored, so the previous rows stay on screen.
        if (users != null && !users.isEmpty()) {
            this.users.clear();
            this.users.addAll(users);
            notifyDataSetChanged();
        }
    }

    public void updateUser(UserProfileModel userModel) {
        // Replaces the first entry whose id equals the given user's id and redraws. If no entry
        // matches, nothing changes.
        if (users == null) return;

        int position = 0;
        for (UserProfileModel tempUserModel : users) {
            if (tempUserModel.getId().equals(userModel.getId())) {
                users.set(position, userModel);
                notifyDataSetChanged();
                return;
            }
            position++;
        }

    }

    /**
     * Holds the row views found once at inflation; getView reuses them through the row's tag.
     */
    class FollowingItemViewHolder {
        protected TextView nameView;
        protected TextView realNameView;
        protected TextView followText;
        protected View followButton;
        protected NetworkImageView profileImageView;
    }
}
