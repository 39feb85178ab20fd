package com.solvivik.morecast.network.request;

import android.graphics.Bitmap;
import android.util.Base64;

import com.android.volley.Response;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.solvivik.morecast.network.model.base.MorecastResponse;

import java.io.ByteArrayOutputStream;

/**
 * Uploads the user's portrait and cover picture as Base64 JPEG; a null picture is left out.
 */
public class PatchUserPictures extends MorecastRequest<MorecastResponse> {

    @Expose
    @SerializedName("image")
    String image;

    @Expose
    @SerializedName("cover_image")
    String coverImage;

    public PatchUserPictures(Bitmap image, Bitmap coverImage, Response.Listener<MorecastResponse> listener, Response.ErrorListener errorListener) {
        super(Method.PATCH, "/community/profile/pictures", MorecastResponse.class, listener, errorListener);
        this.image = toBase64Jpeg(image);
        this.coverImage = toBase64Jpeg(coverImage);
    }

    static String toBase64Jpeg(Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }
}
