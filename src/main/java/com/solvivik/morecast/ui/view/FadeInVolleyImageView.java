package com.solvivik.morecast.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageLoader;

/**
 * Image view that loads its picture from a URL through Volley's image loader and fades it in once
 * it arrives; an observer hears whether the load succeeded, failed or the URL was already shown.
 */
public class FadeInVolleyImageView extends ImageView {

    private static final int FADE_IN_DURATION = 300;

    public interface ResponseObserver {
        void onError(String url, VolleyError error);

        void onSuccess(ImageLoader.ImageContainer response);

        void onImageURLWasTheSame(String url);
    }

    private String url;
    private int defaultImageId;
    private int errorImageId;
    private boolean dontUseDefaultNorBlackBeforeLoading;
    private ImageLoader.ImageContainer imageContainer;
    private ResponseObserver responseObserver;

    public FadeInVolleyImageView(Context context) {
        super(context);
    }

    public FadeInVolleyImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInVolleyImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setResponseObserver(ResponseObserver responseObserver) {
        this.responseObserver = responseObserver;
    }

    public void setDefaultImageResId(int defaultImageId) {
        this.defaultImageId = defaultImageId;
    }

    public void setErrorImageResId(int errorImageId) {
        this.errorImageId = errorImageId;
    }

    /**
     * @param dontUse true keeps the shown picture while the next one loads, instead of the default
     *                image or an empty view
     */
    public void setDontUseDefaultNorBlackBeforeLoading(boolean dontUse) {
        this.dontUseDefaultNorBlackBeforeLoading = dontUse;
    }

    public void setImageUrl(final String url, ImageLoader imageLoader) {
        if (url != null && url.equals(this.url) && imageContainer != null && imageContainer.getBitmap() != null) {
            if (responseObserver != null) {
                responseObserver.onImageURLWasTheSame(url);
            }
            return;
        }
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            imageContainer = null;
        }
        this.url = url;
        if (url == null || url.length() == 0) {
            showDefaultImage();
            return;
        }
        if (!dontUseDefaultNorBlackBeforeLoading) {
            showDefaultImage();
        }
        imageContainer = imageLoader.get(url, new ImageLoader.ImageListener() {
            @Override
            public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                // the first, immediate answer of an image not in the cache has no bitmap yet
                if (response.getBitmap() == null) {
                    return;
                }
                setImageBitmap(response.getBitmap());
                if (!isImmediate) {
                    setAlpha(0f);
                    animate().alpha(1f).setDuration(FADE_IN_DURATION);
                }
                if (responseObserver != null) {
                    responseObserver.onSuccess(response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError error) {
                if (errorImageId != 0) {
                    setImageResource(errorImageId);
                }
                if (responseObserver != null) {
                    responseObserver.onError(url, error);
                }
            }
        });
    }

    private void showDefaultImage() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }
}
