package com.solvivik.morecast.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.solvivik.morecast.R;
import com.solvivik.morecast.common.DataHelper;
import com.solvivik.morecast.common.GenericFileProvider;
import com.solvivik.morecast.common.Utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Takes a picture with the camera (extra_is_take_picture) or picks one from the gallery, crops its
 * centre to the requested aspect ratio (extra_aspect_ratio_x : extra_aspect_ratio_y, square by
 * default) and hands the result back through DataHelper's cropped bitmap, together with the
 * photo's location when the picture carries one. The caller gets RESULT_OK, or RESULT_CANCELED
 * when no picture was chosen.
 */
public class ImageCropActivity extends BaseActivity {

    public static final String EXTRA_IS_TAKE_PICTURE = "extra_is_take_picture";
    public static final String EXTRA_ASPECT_RATIO_X = "extra_aspect_ratio_x";
    public static final String EXTRA_ASPECT_RATIO_Y = "extra_aspect_ratio_y";

    private static final int REQUEST_CODE_PICTURE = 1;
    /** Longest side of the cropped picture in pixels. */
    private static final int MAX_SIZE = 1024;

    private boolean isTakePicture;
    private File cameraFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isTakePicture = getIntent().getBooleanExtra(EXTRA_IS_TAKE_PICTURE, false);
        cameraFile = new File(getCacheDir(), "crop_camera.jpg");

        // After a recreation the picker is already open and its result is still to come.
        if (savedInstanceState == null) {
            Intent intent;
            if (isTakePicture) {
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                Uri output = GenericFileProvider.getUriForFile(this, getString(R.string.morecast_file_provider_authority), cameraFile);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
                intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
            }
            startActivityForResult(intent, REQUEST_CODE_PICTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Uri uri = isTakePicture ? Uri.fromFile(cameraFile) : (data != null ? data.getData() : null);
        Bitmap cropped = null;
        if (requestCode == REQUEST_CODE_PICTURE && resultCode == RESULT_OK && uri != null) {
            try {
                cropped = crop(decode(uri), getIntent().getIntExtra(EXTRA_ASPECT_RATIO_X, 1), getIntent().getIntExtra(EXTRA_ASPECT_RATIO_Y, 1));
                DataHelper.getInstance().setPhotoLocation(readLocation(uri));
            } catch (IOException e) {
                Utils.logException(e);
            }
        }
        if (cropped != null) {
            DataHelper.getInstance().setCroppedBitmap(cropped);
            setResult(RESULT_OK);
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        // Halve the size while the picture stays at least twice as large as needed.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / (options.inSampleSize * 2) >= MAX_SIZE) {
            options.inSampleSize *= 2;
        }
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        }
    }

    /**
     * The largest centred part of the picture with the ratio x:y, scaled down to MAX_SIZE.
     */
    static Bitmap crop(Bitmap source, int ratioX, int ratioY) {
        int width = source.getWidth();
        int height = width * ratioY / ratioX;
        if (height > source.getHeight()) {
            height = source.getHeight();
            width = height * ratioX / ratioY;
        }
        Bitmap cropped = Bitmap.createBitmap(source, (source.getWidth() - width) / 2, (source.getHeight() - height) / 2, width, height);
        float scale = Math.min(1f, MAX_SIZE / (float) Math.max(width, height));
        if (scale < 1f) {
            cropped = Bitmap.createScaledBitmap(cropped, Math.round(width * scale), Math.round(height * scale), true);
        }
        return cropped;
    }

    /**
     * The location stored in the picture's EXIF data, or null when it has none.
     */
    private Location readLocation(Uri uri) throws IOException {
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            float[] latLong = new float[2];
            if (!new ExifInterface(in).getLatLong(latLong)) {
                return null;
            }
            Location location = new Location("photo");
            location.setLatitude(latLong[0]);
            location.setLongitude(latLong[1]);
            return location;
        }
    }
}
