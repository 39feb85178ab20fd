package com.solvivik.morecast.globe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.globe.redbullvideos.RedBullVideoLocationModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import apiserver.ApiServer;

@RunWith(RobolectricTestRunner.class)
public class GlobeVideosTest {

    @Test
    public void videoListShowsTheEventsAndATapPlaysOne() {
        GlobeScreen screen = new GlobeScreen(null);
        screen.home.findViewById(R.id.btToggleRedBull).performClick();
        RecyclerView list = screen.home.findViewById(R.id.rvRedbullEventList);
        // two videos in the list, one marker for each place (Salzburg, Vienna)
        TestApplication.await(() -> list.getAdapter().getItemCount() == 2 && screen.markersOf(RedBullVideoLocationModel.class) == 2);
        assertEquals(View.VISIBLE, screen.home.findViewById(R.id.redBullListLayer).getVisibility());
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 300);
        View first = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Cliff Diving", GlobeScreen.text(first, R.id.tvRedbullEventTitle));

        // the tap moves to the video's place (found by its cluster id), lists that place's videos and plays the video
        first.performClick();
        TestApplication.await(() -> GlobeScreen.asked("/app/media/redbull", "cluster_id=47_13"));
        assertEquals("Salzburg", screen.text(R.id.tvListLocationTitle));
        assertEquals(47.8, Math.toDegrees(screen.controller.getPositionGeo().getY()), 0.01);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent video = shadowOf(screen.home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertEquals("https://example.org/v1", video.getDataString());

        // the close button turns the layer off and hides the places
        screen.home.findViewById(R.id.recyclerViewCloseBtn).performClick();
        TestApplication.await(() -> screen.markersOf(RedBullVideoLocationModel.class) == 0);
        assertTrue(screen.home.findViewById(R.id.btToggleRedBull).isClickable());
    }

    @Test
    public void withNoEventsTheListIsEmptyAndStopsLoading() {
        JsonArray events = ApiServer.store().list("events");
        while (events.size() > 0) {
            events.remove(0);
        }
        GlobeScreen screen = new GlobeScreen(null);
        TestApplication.await(() -> GlobeScreen.asked("/app/media/redbull/clustered", null) && GlobeScreen.asked("/app/media/redbull", null));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        // the layer opened after the empty answer: the spinner goes, the list and the globe stay empty
        screen.home.findViewById(R.id.btToggleRedBull).performClick();
        assertEquals(View.GONE, screen.home.findViewById(R.id.rbLocationProgress).getVisibility());
        assertEquals(0, ((RecyclerView) screen.home.findViewById(R.id.rvRedbullEventList)).getAdapter().getItemCount());
        assertEquals(0, screen.markersOf(RedBullVideoLocationModel.class));
    }
}
