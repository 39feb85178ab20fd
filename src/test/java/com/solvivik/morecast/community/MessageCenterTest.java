package com.solvivik.morecast.community;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonParser;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.network.response.AlertModel;
import com.solvivik.morecast.ui.activity.CommentActivity;
import com.solvivik.morecast.ui.activity.HomeActivity;
import com.solvivik.morecast.ui.activity.ImageZoomActivity;
import com.solvivik.morecast.ui.activity.LoginActivity;
import com.solvivik.morecast.ui.activity.MessageCenterActivity;
import com.solvivik.morecast.ui.fragment.MessageCenterFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h2000dp")
public class MessageCenterTest {

    /** Community tab, then the feed tile with that name: the message center the tile opens. */
    private static MessageCenterActivity openFeed(HomeActivity home, String tile) {
        home.findViewById(R.id.llTabCommunity).performClick();
        TestApplication.await(() -> home.findViewById(R.id.lvHomescreen) != null
                && Community.find(home.findViewById(R.id.lvHomescreen), tile) != null);
        Community.clickableWithText(home.findViewById(R.id.lvHomescreen), tile).performClick();
        MessageCenterActivity feed = Community.next(home);
        TestApplication.await(() -> Community.texts(list(feed)).contains("Double rainbow"));
        return feed;
    }

    private static ListView list(MessageCenterActivity feed) {
        return feed.findViewById(R.id.lvContent);
    }

    private static String likes(MessageCenterActivity feed, String post) {
        return ((TextView) Community.row(list(feed), post).findViewById(R.id.tvLikes)).getText().toString();
    }

    @Test
    public void thanksCommentReportDeleteAndZoomReachTheStoreAndShow() {
        HomeActivity home = Community.home();
        Community.registered("Tess");
        String me = Community.me().get("id").getAsString();
        ApiServer.store().list("posts").add(JsonParser.parseString("{id: 'p9', user_id: '" + me + "', category: 'weatherMoment',"
                + " text: 'Fog in Vienna', lat: 48.2, lon: 16.37, address: 'Vienna', country: 'AT',"
                + " creation_date: '2024-05-24T06:00:00+00:00', views: 0, thanks: [], comments: []}"));
        MessageCenterActivity feed = openFeed(home, "Most liked");
        TestApplication.screenshot(feed.getWindow().getDecorView(), "community-message-center");

        // thank, then take it back: the store and the like count follow
        Community.row(list(feed), "Hail in the 7th district, careful out there.").findViewById(R.id.llActionLike).performClick();
        TestApplication.await(() -> likes(feed, "Hail in the 7th district, careful out there.").startsWith("1"));
        assertTrue(Community.post("p2").get("thanks").toString().contains(me));
        Community.row(list(feed), "Hail in the 7th district, careful out there.").findViewById(R.id.llActionLike).performClick();
        TestApplication.await(() -> likes(feed, "Hail in the 7th district, careful out there.").startsWith("0"));
        assertFalse(Community.post("p2").get("thanks").toString().contains(me));

        // report someone else's post, delete one's own
        Community.row(list(feed), "Double rainbow over the Salzach!").findViewById(R.id.llActionMoreActions).performClick();
        Community.chooseInDialog(feed.getString(R.string.alert_action_report));
        Community.confirmDialog();
        TestApplication.await(() -> Community.post("p1").has("reports") && Community.post("p1").get("reports").toString().contains(me));
        Community.row(list(feed), "Fog in Vienna").findViewById(R.id.llActionMoreActions).performClick();
        Community.chooseInDialog(feed.getString(R.string.alert_action_delete));
        Community.confirmDialog();
        TestApplication.await(() -> Community.post("p9") == null && Community.find(list(feed), "Fog in Vienna") == null);

        // comment: the comment screen shows it, the store has it, and so does the list afterwards
        Community.row(list(feed), "Hail in the 7th district, careful out there.").findViewById(R.id.actionCommentsLinearLayout).performClick();
        CommentActivity comments = Community.next(feed);
        ((EditText) comments.findViewById(R.id.etNewComment)).setText("Stay safe!");
        comments.findViewById(R.id.ivSendComment).performClick();
        TestApplication.await(() -> Community.post("p2").get("comments").toString().contains("Stay safe!"));
        assertTrue(Community.texts(comments.findViewById(R.id.rvComments)).contains("Stay safe!"));
        TestApplication.await(() -> Community.texts(Community.row(list(feed), "Hail in the 7th district, careful out there.")).contains("Stay safe!"));

        // zoom: the post's image, loaded from the stand-in
        Community.row(list(feed), "Double rainbow over the Salzach!").findViewById(R.id.ivNetworkImage).performClick();
        ImageZoomActivity zoom = Community.next(feed);
        // the image loader hands out answers after a short delay: let the clock run
        TestApplication.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return ((ImageView) zoom.findViewById(R.id.post_comment_zoom_image)).getDrawable() != null;
        });
        TestApplication.screenshot(zoom.getWindow().getDecorView(), "community-image-zoom");
    }

    @Test
    public void emptyCommentIsRefusedAndAGuestsThanksOpenTheLogin() {
        HomeActivity home = Community.home();
        MessageCenterActivity feed = openFeed(home, "Most liked");
        int before = ApiServer.requests().size();
        Community.row(list(feed), "Double rainbow over the Salzach!").findViewById(R.id.llActionLike).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(feed).getNextStartedActivity().getComponent().getClassName());

        Community.registered("Tess");
        Community.row(list(feed), "Double rainbow over the Salzach!").findViewById(R.id.actionCommentsLinearLayout).performClick();
        CommentActivity comments = Community.next(feed);
        comments.findViewById(R.id.ivSendComment).performClick();
        assertEquals(comments.getString(R.string.alert_error_no_text), ShadowToast.getTextOfLatestToast());
        assertFalse(ApiServer.requests().subList(before, ApiServer.requests().size()).toString().contains("/comment"));
        assertFalse(ApiServer.requests().subList(before, ApiServer.requests().size()).toString().contains("/thanks"));
    }

    @Test
    public void aRowReusedForAPostWithoutUserImageDropsThePreviousAvatar() {
        HomeActivity home = Community.home();
        // a post whose author has no account any more: it comes without a user image
        ApiServer.store().list("posts").add(JsonParser.parseString("{id: 'p8', user_id: 'u-gone', category: 'weatherMoment',"
                + " text: 'Sun in Graz', lat: 47.07, lon: 15.44, address: 'Graz', country: 'AT',"
                + " creation_date: '2024-05-24T06:00:00+00:00', views: 0, thanks: [], comments: []}"));
        MessageCenterActivity feed = openFeed(home, "Most liked");
        View row = Community.row(list(feed), "Double rainbow over the Salzach!");
        ImageView avatar = row.findViewById(R.id.userProfilePictureImageView);
        Bitmap placeholder = ((BitmapDrawable) feed.getDrawable(R.drawable.user_avatar_orange)).getBitmap();
        TestApplication.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return avatar.getDrawable() instanceof BitmapDrawable && !((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(placeholder);
        });

        // the list hands Ben's row over to the post without a user image
        ListAdapter adapter = list(feed).getAdapter();
        int position = 0;
        while (!(adapter.getItem(position) instanceof AlertModel) || !"p8".equals(((AlertModel) adapter.getItem(position)).getId())) {
            position++;
        }
        adapter.getView(position, row, list(feed));
        assertTrue(((BitmapDrawable) avatar.getDrawable()).getBitmap().sameAs(placeholder));
    }

    @Test
    public void aFeedRefreshThatFailsStopsTheSpinnerAndShowsTheError() {
        HomeActivity home = Community.home();
        MessageCenterActivity feed = openFeed(home, "Most liked");
        SwipeRefreshLayout swipe = feed.findViewById(R.id.swipeRefreshContainer);
        ApiServer.stop();
        // pulled down: the spinner turns and the fragment reloads the feed, which the unreachable server fails
        swipe.setRefreshing(true);
        ((MessageCenterFragment) feed.getSupportFragmentManager().findFragmentById(R.id.main_fragment_container)).onRefresh();
        TestApplication.await(() -> feed.findViewById(R.id.errorContainer).getVisibility() == View.VISIBLE);
        assertFalse(swipe.isRefreshing());
        assertEquals(View.GONE, feed.findViewById(R.id.rlLoading).getVisibility());
    }

    @Test
    public void sharingAPostHandsItsImageToTheShareSheet() {
        HomeActivity home = Community.home();
        MessageCenterActivity feed = openFeed(home, "Most liked");
        Community.row(list(feed), "Double rainbow over the Salzach!").findViewById(R.id.actionShareLinearLayout).performClick();
        // the full image is loaded first, then the share sheet opens with it
        Intent[] chooser = new Intent[1];
        TestApplication.await(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return (chooser[0] = shadowOf(feed).getNextStartedActivity()) != null;
        });
        Uri stream = ((Intent) chooser[0].getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        String name = feed.getString(R.string.morecast_caps) + ".png";
        assertEquals("content://com.solvivik.morecast.fileprovider/files/" + name, String.valueOf(stream));
        assertTrue(new File(feed.getFilesDir(), name).length() > 0);
    }
}
