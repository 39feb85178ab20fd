package com.zalnenor.android;

import org.jetbrains.annotations.NotNull;

/**
 * Contains all options that affect the SDK's behavior in general.
 *
 * Options that affect the behavior or look-and-feel of a certain placement are configured via {@link FeedAdOptions}.
 *
 * Options are immutable.
 */
public class FeedAdSdkOptions {

  /**
   * Builds {@link FeedAdSdkOptions} instances.
   *
   * @see FeedAdSdkOptions
   */
  public static class Builder {
    /**
     * Everything defaults to false, so newBuilder().build() disables logging, consent waiting and
     * location data use.
     */
    private boolean allowLocationDataUsage = false;
    private boolean waitForConsent = false;
    private boolean enableLogging = false;

    /**
     * Default constructor.
     *
     * @see FeedAdSdkOptions#newBuilder()
     */
    private Builder() {}

    /**
     * Creates a new instance of {@link FeedAdSdkOptions} with the properties previously configured and returns it.
     *
     * @return a new instance of {@link FeedAdSdkOptions}
     */
    @NotNull
    public FeedAdSdkOptions build() {
      // The argument order differs from the field order and must match the constructor signature.
      return new FeedAdSdkOptions(waitForConsent, enableLogging, allowLocationDataUsage);
    }

    /**
     * Off by default. It is only stored here.
     */
    @NotNull
    public Builder setAllowLocationDataUsage(final boolean allowLocationDataUsage) {
      this.allowLocationDataUsage = allowLocationDataUsage;
      return this;
    }

    /**
     * Enables valuable logs for integration-related issues.
     *
     * Logging is disabled by default.
     */
    @NotNull
    public FeedAdSdkOptions.Builder setEnableLogging(final boolean enableLogging) {
      this.enableLogging = enableLogging;
      return this;
    }

    /**
     * Specifies if SDK initialization should be delayed until an explicit consent-callback was invoked.
     */
    @NotNull
    public FeedAdSdkOptions.Builder setWaitForConsent(final boolean waitForConsent) {
      // FeedAd.init passes this flag to the consent manager factory.
      this.waitForConsent = waitForConsent;
      return this;
    }
  }

  /**
   * Indicates that use of location data is enabled.
   */
  public final boolean allowLocationDataUsage;
  /**
   * Indicates that the app only must be initialized after "obtaining consent" explicitly.
   */
  public final boolean waitForConsent;
  /**
   * Indicates that not only errors and warnings will be logged, but also debugging info.
   *
   * @see FeedAdSdkOptions.Builder#setEnableLogging(boolean)
   */
  public final boolean enableLogging;

  /**
   * Default constructor to configure an instance to be immutable.
   *
   * @see FeedAdSdkOptions.Builder
   */
  private FeedAdSdkOptions(final boolean waitForConsent, final boolean enableLogging,
                           final boolean allowLocationDataUsage) {
    // All fields are final primitives, so an instance cannot change after build() and can be
    // shared freely.
    this.waitForConsent = waitForConsent;
    this.enableLogging = enableLogging;
    this.allowLocationDataUsage = allowLocationDataUsage;
  }

  /**
   * Creates a new {@link FeedAdSdkOptions.Builder} instance to configure a new instance of {@link FeedAdSdkOptions}.
   *
   * @see FeedAdSdkOptions.Builder#build()
   */
  @NotNull
  public static FeedAdSdkOptions.Builder newBuilder() {
    return new FeedAdSdkOptions.Builder();
  }

}
