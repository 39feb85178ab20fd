package com.zalnenor.android;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.zalnenor.android.min.BaseAdView;
import com.zalnenor.android.min.MessageBuilder;
import com.zalnenor.android.min.Messages;

/**
 * A stock placement context for the {@code INLINE} placement type.
 *
 * It can be added to the view hierarchy without any further work.
 *
 * The following attributes can be set in the XML layout:
 * - **feedadPlacementId**: Defines the placement Id of the placement to play back
 * - **feedadShutterDrawable**: the {@link Drawable} to use as shutter drawable
 * - **feedadShowLoadingIndicator**: true, if a loading indicator should be shown (default: true)
 */
public final class FeedAdView extends BaseAdView {

  /**
   * Comes from the XML attribute or the Java constructor, and is validated in both paths before
   * construction finishes.
   */
  @Nullable
  private String placementId;

  /**
   * Constructor used when inflating the view from XML.
   */
  public FeedAdView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
    super(context, attrs);
    // Zeros mean no default style attribute or style resource applies.
    readAttributes(context, attrs, 0, 0);
  }

  public FeedAdView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs, defStyleAttr, 0);
  }

  public FeedAdView(@NonNull final Context context, @Nullable final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    readAttributes(context, attrs, defStyleAttr, defStyleRes);
  }

  /**
   * Constructor to be used from Java code to set the placement Id.
   *
   * @param context     the context in which the view will run
   * @param placementId configure the {@link #placementId}
   * @see #setShutterDrawable(Drawable)
   */
  public FeedAdView(@NonNull final Context context, @NonNull final String placementId) {
    super(context);
    // Validated before storing, so an invalid ID never lands in the field.
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new IllegalArgumentException(Messages.format("the placement id is not valid: ", placementId));
    }
    this.placementId = placementId;
  }

  @SuppressLint("RestrictedApi")
  @SuppressWarnings("ResourceType")
  private void readAttributes(final Context context, final AttributeSet attrs, final int defStyleAttr, final int defStyleRes) {
    // Reading through the theme lets styles and the theme supply these attributes, not just the
    // XML tag.
    final TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FeedAdView, defStyleAttr, defStyleRes);
    try {
      // A missing attribute yields null, which then fails validation below.
      placementId = typedArray.getString(R.styleable.FeedAdView_feedadPlacementId);
      final Drawable shutterDrawable = typedArray.getDrawable(R.styleable.FeedAdView_feedadShutterDrawable);
      if (shutterDrawable != null) {
        setShutterDrawable(shutterDrawable);
      }
      // The loading indicator is on when the attribute is absent.
      setShowLoadingIndicator(typedArray.getBoolean(R.styleable.FeedAdView_feedadShowLoadingIndicator, true));
    } finally {
      // Recycled in finally, so the TypedArray is released even if reading a drawable throws.
      typedArray.recycle();
    }
    // Checked after recycling, so the throw cannot skip recycle(). The shutter and loading
    // settings are already applied by then.
    if (!FeedAd.validatePlacementId(placementId)) {
      throw new IllegalArgumentException(MessageBuilder.start("the placement id is not valid: ").append(placementId).toString());
    }
  }

  @Override
  @Nullable
  public String getPlacementId() {
    return placementId;
  }

  /**
   * Overridden to make this method publicly visible.
   */
  @Override
  public void setShutterDrawable(@Nullable final Drawable shutterDrawable) {
    super.setShutterDrawable(shutterDrawable);
  }

}
