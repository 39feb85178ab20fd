package com.solvivik.morecast.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.solvivik.morecast.R;
import com.solvivik.morecast.TestApplication;
import com.solvivik.morecast.common.ActivityUtils;
import com.solvivik.morecast.network.NetworkManager;
import com.solvivik.morecast.network.data.DataProvider;
import com.solvivik.morecast.notification.MorecastShareUploadService;
import com.solvivik.morecast.ui.activity.ImageCropActivity;
import com.solvivik.morecast.ui.activity.ShareActivity;
import com.solvivik.morecast.ui.fragment.share.SharePreviewFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import apiserver.ApiServer;

/** Job 23: a photo with a weather overlay, previewed, saved as a file to share and uploaded to the community. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareTest {

    @Test
    public void photoWithOverlayIsSavedAndUploadedOnceTheUserHasAName() throws Exception {
        FragmentActivity app = DetailSupport.startedApp();
        // a registered user (not a temporary one) who has no display name yet
        JsonArray users = ApiServer.store().list("users");
        users.get(users.size() - 1).getAsJsonObject().addProperty("temporary", false);
        NetworkManager.get().loadUserProfile();
        TestApplication.await(() -> DataProvider.get().getUserProfile() != null && !DataProvider.get().getUserProfile().isTemporary());

        // an installed app is signed (the share screen logs its key hashes)
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures = new Signature[]{new Signature("0102")};

        ActivityUtils.openShare(app);
        ShareActivity share = DetailSupport.next(app, ShareActivity.class);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0); // "select a photo"
        ShadowActivity.IntentForResult cropRequest = shadowOf(share).getNextStartedActivityForResult();
        ImageCropActivity crop = Robolectric.buildActivity(ImageCropActivity.class, cropRequest.intent).setup().get();

        // the gallery hands back an 800 x 600 photo; the crop keeps its centre square
        Bitmap photo = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.rgb(40, 120, 200));
        File photoFile = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.jpg");
        try (FileOutputStream out = new FileOutputStream(photoFile)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ShadowActivity.IntentForResult gallery = shadowOf(crop).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        shadowOf(crop).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photoFile)));
        assertEquals(Activity.RESULT_OK, shadowOf(crop).getResultCode());
        shadowOf(share).receiveResult(cropRequest.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200)); // the overlays are drawn a moment later

        // eight overlays to choose from; the fourth one, then on to the preview
        ViewGroup overlays = share.findViewById(R.id.llOverlays);
        assertEquals(8, overlays.getChildCount());
        overlays.getChildAt(3).performClick();
        share.findViewById(R.id.buttonSelect).performClick();
        TestApplication.await(() -> DetailSupport.find(share.getSupportFragmentManager(), SharePreviewFragment.class) != null);
        ((EditText) share.findViewById(R.id.etShare)).setText("Sunny afternoon");
        TestApplication.screenshot(share.getWindow().getDecorView(), "detail-share-preview");
        int side = share.getResources().getDimensionPixelSize(R.dimen.share_preview_width);

        // "more": the picture is written to a file that the system's share sheet gets
        share.findViewById(R.id.llShareTypeMore).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        Uri stream = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://com.solvivik.morecast.fileprovider/files/" + stream.getLastPathSegment(), stream.toString());
        byte[] png = Files.readAllBytes(new File(share.getFilesDir(), stream.getLastPathSegment()).toPath());
        Bitmap saved = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(side, saved.getWidth());
        assertEquals(side, saved.getHeight());

        // sharing needs a display name: an empty one is refused, then one is given
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices(); // those the home screen started
        share.findViewById(R.id.buttonShare).performClick();
        TestApplication.await(() -> true); // the dialog binds its OK button once shown
        AlertDialog nameDialog = ShadowAlertDialog.getLatestAlertDialog();
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals(share.getString(R.string.alert_error_no_display_name), ShadowToast.getTextOfLatestToast());
        assertTrue(nameDialog.isShowing());
        ((EditText) nameDialog.findViewById(R.id.et)).setText("Tester");
        nameDialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestApplication.await(share::isFinishing);
        assertTrue(ApiServer.store().list("shares").size() == 0);

        // the upload runs in the service after the screen has closed
        Intent upload = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(MorecastShareUploadService.class.getName(), upload.getComponent().getClassName());
        Robolectric.buildService(MorecastShareUploadService.class, upload).create().startCommand(0, 1);
        TestApplication.await(() -> ApiServer.store().list("shares").size() == 1);
        JsonObject sent = ApiServer.store().list("shares").get(0).getAsJsonObject();
        assertEquals("Sunny afternoon", sent.get("message").getAsString());
        assertTrue(sent.get("share_community").getAsBoolean());
        assertFalse(sent.get("share_facebook").getAsBoolean());
        byte[] jpeg = Base64.decode(sent.get("image").getAsString(), Base64.DEFAULT);
        Bitmap uploaded = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(side, uploaded.getWidth());
        assertEquals("Tester", users.get(users.size() - 1).getAsJsonObject().get("display_name").getAsString());
        TestApplication.await(() -> share.getString(R.string.share_upload_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
