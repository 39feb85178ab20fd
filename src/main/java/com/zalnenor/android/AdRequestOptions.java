package com.zalnenor.android;

import com.zalnenor.android.min.Preconditions;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@link AdRequestOptions} contains all data related to ad request, including content and web content URLs, and placementContext.
 *
 * @see FeedAd#requestAd(String, RequestOptions)
 */
public final class AdRequestOptions implements RequestOptions {

  /**
   * Builds {@link AdRequestOptions} instances.
   *
   * @see AdRequestOptions
   */
  public final static class Builder {
    /**
     * All three fields stay null until they are copied from existing options or set here. create()
     * passes nulls through unchanged.
     */
    private PlacementContext placementContext;
    private String contentUrl;
    private String webContentUrl;

    /**
     * Default constructor.
     *
     * @see AdRequestOptions.Builder#AdRequestOptions.Builder(RequestOptions)
     */
    public Builder() {
      // Passing null leaves every field unset.
      this(null);
    }

    /**
     * Creates an instance of {@link Builder} with the given options.
     *
     * @param options the existing options to use as default
     * @see AdRequestOptions.Builder#AdRequestOptions.Builder()
     */
    public Builder(@Nullable final RequestOptions options) {
      // A null source yields an empty builder. A non-null one is copied field by field, so later
      // setters override only the values they touch.
      if (options != null) {
        placementContext = options.getPlacementContext();
        contentUrl = options.getContentURL();
        webContentUrl = options.getWebContentURL();
      }
    }

    /**
     * Creates a new {@link AdRequestOptions} instance and returns it.
     *
     * @return a new instance of {@link AdRequestOptions}
     */
    @NotNull
    public AdRequestOptions create() {
      return new AdRequestOptions(placementContext, contentUrl, webContentUrl);
    }

    /**
     * Sets the content URL.
     *
     * @param contentUrl the URL of the media file to play
     * @return with this builder
     */
    @NotNull
    public AdRequestOptions.Builder setContentUrl(@NotNull String contentUrl) {
      // Null fails fast here. To leave the content URL unset, don't call this setter.
      this.contentUrl = Preconditions.checkNotNull(contentUrl, "contentUrl must not be null");
      return this;
    }

    /**
     * Sets the placement context.
     *
     * @return with this builder
     * @see PlacementContext
     */
    @NotNull
    public AdRequestOptions.Builder setPlacementContext(@NotNull PlacementContext placementContext) {
      this.placementContext = Preconditions.checkNotNull(placementContext, "placementContext must not be null");
      return this;
    }

    /**
     * Sets the web content URL.
     *
     * Should always equal to the URL of the page where your media file is playing.
     *
     * @return with this builder
     */
    @NotNull
    public AdRequestOptions.Builder setWebContentUrl(@Nullable String webContentUrl) {
      // Unlike the other setters, this accepts null, which clears a value copied from earlier
      // options.
      this.webContentUrl = webContentUrl;
      return this;
    }

  }

  @Nullable
  private final PlacementContext placementContext;
  @Nullable
  private final String contentUrl;
  @Nullable
  private final String webContentUrl;

  /**
   * Instances are built only through Builder, and every field may be null.
   */
  private AdRequestOptions(@Nullable final PlacementContext placementContext, @Nullable final String contentUrl, @Nullable final String webContentUrl) {
    this.placementContext = placementContext;
    this.contentUrl = contentUrl;
    this.webContentUrl = webContentUrl;
  }

  @Override
  public String getContentURL() {
    return contentUrl;
  }

  @Override
  public PlacementContext getPlacementContext() {
    return placementContext;
  }

  @Override
  public String getWebContentURL() {
    return webContentUrl;
  }
}
