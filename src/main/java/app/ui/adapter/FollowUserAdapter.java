/*
 * Lists user profiles for several screens, each row with a follow toggle, and keeps the list in
 * step with follow and unfollow requests. A click on the toggle records the pending user (and, for
 * unfollow, the row index), registers the adapter on the event bus and sends the request through
 * DataManager. The first bus handler to fire then marks, replaces or removes that user and
 * unregisters the adapter. Only one request is tracked at a time, so a second click before the
 * reply replaces the pending user.
 */
package app.ui.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.NetworkImageView;
import com.solvivik.morecast.R;
import com.solvivik.morecast.common.ActivityLauncher;
import com.solvivik.morecast.common.CommonUtils;
import com.solvivik.morecast.network.event.EventNetworkRequestFailed;
import com.solvivik.morecast.network.model.user.UserProfileModel;
import com.solvivik.morecast.network.request.DeleteUnfollowUser;
import com.solvivik.morecast.network.request.PostFollowUser;

import app.api.DataManager;
import app.bus.EventBus;
import app.bus.Subscribe;
import app.event.DeleteUnfollowUserEvent;
import app.event.FollowEvent;
import app.session.UserSession;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class FollowUserAdapter extends BaseAdapter
{
    public enum ScreenType
    {
        DROP_DOWN_CONTAINER,
        FOLLOWING_SCREEN,
        FANS_SCREEN,
        SEARCH_USER_SCREEN
    }

    /**
     * This is the backing list; setUsers replaces its contents rather than the list object.
     */
    private List                  users         = new ArrayList();
    private Activity              activity;
    /**
     * The constructor overwrites this default; screenType picks the row layout, the getItem offset
     * and what an unfollow does to the row.
     */
    private ScreenType            screenType    = ScreenType.FOLLOWING_SCREEN;
    /**
     * pendingUser and pendingRemovalIndex are written by a toggle click and read by the bus
     * handler that answers that request.
     */
    private UserProfileModel      pendingUser;
    private int                   pendingRemovalIndex;
    /**
     * onDeleteUnfollowUser reads this to choose between removing the row and marking it
     * unfollowed.
     */
    private boolean               selfScreen;

    class UserViewHolder
    {
        protected TextView        nameText;
        protected TextView        subtitleText;
        protected View            divider;
        protected TextView        followText;
        protected NetworkImageView avatar;
    }

    public FollowUserAdapter (Activity activity, ScreenType screenType, boolean selfScreen)
    {
        this.activity = activity;
        this.screenType = screenType;
        this.selfScreen = selfScreen;
    }

    @Override
    public UserProfileModel getItem (int position)
    {
        // Drop-down positions are shifted by one, so position 1 maps to the first user and
        // position 2 to the second.
        if ( screenType == ScreenType.DROP_DOWN_CONTAINER )
        {
            return (UserProfileModel) users.get(position - 1);
        }
        else
        {
            return (UserProfileModel) users.get(position);
        }
    }

    public void removeUser (int position)
    {
        users.remove(position);
        notifyDataSetChanged();
    }

    public void setUsers (List j_users)
    {
        // Null or empty input is ignored and the current users stay, so this method cannot clear
        // the list.
        if ( j_users == null || j_users.isEmpty() )
        {
            return;
        }

        users.clear();
        users.addAll(j_users);
        notifyDataSetChanged();
    }

    @Override
    public int getCount ()
    {
        return users.size();
    }

    @Override
    public long getItemId (int position)
    {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;

        if (rowView == null)
        {
            // The following and fans screens use the layout with a delete control, the drop-down
            // uses its own layout, and the search screen uses the plain one.
            if ( screenType == ScreenType.FOLLOWING_SCREEN || screenType == ScreenType.FANS_SCREEN )
            {
                rowView = LayoutInflater.from(activity).inflate(R.layout.follow_user_item_with_delete, null);
            }
            else if ( screenType == ScreenType.DROP_DOWN_CONTAINER )
            {
                rowView = LayoutInflater.from(activity).inflate(R.layout.follow_user_item_home, null);
            }
            else
            {
                rowView = LayoutInflater.from(activity).inflate(R.layout.follow_user_item, null);
            }
            final UserViewHolder holder = new UserViewHolder();
            holder.nameText = (TextView) rowView.findViewById(R.id.tvName);
            holder.subtitleText = (TextView) rowView.findViewById(R.id.followUserItem_subtitleText);
            holder.divider = rowView.findViewById(R.id.followUserItem_verticalSeparator);
            holder.followText = (TextView) rowView.findViewById(R.id.followUserItem_followText);
            holder.avatar = (NetworkImageView) rowView.findViewById(R.id.followUserItem_avatar);
            // Storing the holder as the tag lets recycled rows skip the findViewById lookups.
            rowView.setTag(holder);
        }

        final UserViewHolder holder = (UserViewHolder) rowView.getTag();

        if (users == null || users.size() == 0)
        {
            return rowView;
        }
        final UserProfileModel user = (UserProfileModel) users.get(position);

        // A null or empty display name hides the view rather than leaving a blank line; the
        // subtitle below follows the same rule.
        if (user.getDisplayName() != null && user.getDisplayName().length() >= 1)
        {
            holder.nameText.setText(user.getDisplayName());
            holder.nameText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.nameText.setVisibility(View.GONE);
        }

        if (user.getName() != null && user.getName().length() >= 1)
        {
            holder.subtitleText.setText(user.getName());
            holder.subtitleText.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.subtitleText.setVisibility(View.GONE);
        }

        // The default is set before the URL, so rows with no image URL, or whose image is still
        // loading, show the generic user icon.
        holder.avatar.setDefaultImageResId(R.drawable.ic_user_icon);
        holder.avatar.setImageUrl(user.getImage(), DataManager.getInstance().getImageLoader());

        if (user.getiFollow())
        {
            CommonUtils.applyButtonStyle(activity, holder.followText, true);
        }
        else
        {
            CommonUtils.applyButtonStyle(activity, holder.followText, false);
        }

        // The logged-in user's own row gets no toggle; with no session, the id is compared with an
        // empty string instead.
        if ( user.getId() != null &&
             user.getId().equals(UserSession.getInstance().getCurrentUser() != null ? UserSession.getInstance().getCurrentUser().getId() : "") )
        {
            holder.divider.setVisibility(View.INVISIBLE);
        }
        else
        {
            holder.divider.setVisibility(View.VISIBLE);
            // The separator view is the click target for the toggle. A new listener is set each
            // time the row is bound, so it captures this row's user and position.
            holder.divider.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick (View view)
                {
                    UserProfileModel loggedInUser = UserSession.getInstance().getCurrentUser();

                    // Guests and temporary accounts go to the login screen and no request is sent.
                    if ( loggedInUser == null || loggedInUser.isTemporary() )
                    {
                        ActivityLauncher.showLoginScreen(activity);
                    }
                    else
                    {
                        if (user.getiFollow())
                        {
                            // On the following screen and the drop-down the style is left
                            // unchanged, because the reply may remove the row there; elsewhere it
                            // flips to unfollowed before the reply arrives.
                            if (screenType != ScreenType.FOLLOWING_SCREEN && screenType != ScreenType.DROP_DOWN_CONTAINER)
                            {
                                CommonUtils.applyButtonStyle(activity, holder.followText, false);
                            }

                            pendingRemovalIndex = position;
                            // The isRegistered guard stops repeated clicks from registering the
                            // adapter twice; each handler unregisters it after one event.
                            if (!EventBus.getDefault().isRegistered(FollowUserAdapter.this))
                            {
                                EventBus.getDefault().register(FollowUserAdapter.this);
                            }

                            pendingUser = user;
                            DataManager.getInstance().unfollowUser(user.getId(), "");
                        }
                        else
                        {
                            // The button shows followed at once, and onPostFollowUser later stores
                            // the flag on the model.
                            CommonUtils.applyButtonStyle(activity, holder.followText, true);

                            if (!EventBus.getDefault().isRegistered(FollowUserAdapter.this))
                            {
                                EventBus.getDefault().register(FollowUserAdapter.this);
                            }

                            pendingUser = user;
                            DataManager.getInstance().followUser(user.getId(), "");
                        }
                    }
                }
            });
        }

        holder.divider.setTag(user);

        return rowView;
    }

    public void updateUser (UserProfileModel user)
    {
        if (users == null)
        {
            return;
        }

        int index = 0;
        Iterator<UserProfileModel> it = users.iterator();
        while (it.hasNext())
        {
            final UserProfileModel item = it.next();

            // Entries match on id, so the given model replaces the first entry with the same id
            // even when it is a different object; entry ids are assumed non-null here.
            if (item.getId().equals(user.getId()))
            {
                users.set(index, user);
                notifyDataSetChanged();

                break;
            }

            index++;
        }
    }

    @Subscribe
    public void onDeleteUnfollowUser (DeleteUnfollowUserEvent event)
    {
        // On the fans screen, on another user's list, and on any screen other than the following
        // screen and drop-down, the user stays listed and is marked unfollowed. Otherwise the row
        // at pendingRemovalIndex is removed.
        if (screenType == ScreenType.FANS_SCREEN || (!selfScreen || screenType != ScreenType.FOLLOWING_SCREEN && screenType !=
            ScreenType.DROP_DOWN_CONTAINER ))
        {
            // The flag is set on the pending model, which is then swapped into the list by id so
            // the row redraws in the unfollowed style.
            pendingUser.setiFollow(false);
            updateUser(pendingUser);
        }
        else
        {
            // The row is removed by the index recorded when the toggle was clicked.
            removeUser(pendingRemovalIndex);
        }

        // Unregistering means the next click registers the adapter again, so one reply is handled
        // per request.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onPostFollowUser (FollowEvent event)
    {
        // This mirrors the unfollow case: the flag goes on the pending model, which then replaces
        // the entry with the same id.
        pendingUser.setiFollow(true);
        updateUser(pendingUser);

        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onRequestFailed (EventNetworkRequestFailed event)
    {
        // The handler logs the request name and message and shows a toast only for follow and
        // unfollow failures. It unregisters in every case, so no later reply is handled until the
        // next click.
        if (event.getMessage() != null)
        {
            CommonUtils.logDebug(event.getRequestClass().getSimpleName() + ": " + event.getMessage());
        }

        if (event.getRequestClass().equals(PostFollowUser.class))
        {
            Context context = activity;
            Toast.makeText(context, context.getResources().getString(R.string.tvErrorFollow), Toast.LENGTH_SHORT).show();
        }
        else if (event.getRequestClass().equals(DeleteUnfollowUser.class))
        {
            Context context = activity;
            Toast.makeText(context, context.getResources().getString(R.string.error_delete), Toast.LENGTH_SHORT).show();
        }

        EventBus.getDefault().unregister(this);
    }

}
