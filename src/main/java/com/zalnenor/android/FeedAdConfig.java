package com.zalnenor.android;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

@SuppressWarnings("unused")
public final class FeedAdConfig {

  /**
   * Builds instances of {@link FeedAdConfig}.
   *
   * @see FeedAdConfig
   */
  public static class Builder {
    /**
     * The defaults mean "not set": null ID, age 0 and Unknown gender.
     */
    private String userId;
    private int userAge;
    @NonNull
    private UserGender userGender;

    /**
     * Creates a new {@link Builder} instance.
     *
     * @see FeedAdConfig#newBuilder()
     */
    private Builder() {
      userId = null;
      // 0 only marks an unset age, since setUserAge rejects anything below 1.
      userAge = 0;
      userGender = UserGender.Unknown;
    }

    /**
     * Creates new {@link FeedAdConfig} instance based on the previously provided values and returns it.
     *
     * @return a new instance of {@link FeedAdConfig}
     */
    @NonNull
    public FeedAdConfig build() {
      return new FeedAdConfig(userId, userAge, userGender);
    }

    /**
     * Sets the age of the user.
     *
     * The age must be at least 1.
     *
     * @param userAge the age of the user
     */
    public Builder setUserAge(int userAge) {
      // Accepts 1 and above. 0 and negatives throw and keep the previous value.
      if (userAge < 1) {
        throw new IllegalArgumentException("user's age must not be lower than 0");
      }
      this.userAge = userAge;
      return this;
    }

    /**
     * Sets the gender of the user.
     *
     * @param userGender the user's gender as defined in {@link UserGender}
     */
    public Builder setUserGender(@NonNull UserGender userGender) {
      // The annotation does not stop null at runtime. This check keeps the field non-null as
      // declared.
      if (userGender == null) {
        throw new NullPointerException("user's gender must not be null");
      }
      this.userGender = userGender;
      return this;
    }

    /**
     * Sets the user ID.
     *
     * @param userId The User ID
     */
    public Builder setUserId(@Nullable String userId) {
      // Null clears the ID. Up to 256 characters are allowed, and 257 throws.
      if (userId != null && userId.length() > 256) {
        throw new IllegalArgumentException("user ID is too long");
      }
      this.userId = userId;
      return this;
    }

  }

  /**
   * The user's gender.
   */
  public enum UserGender {
    /**
     * Unknown is the default and maps to GenderParameter.UserGenderUnknown in FeedAd.setConfig.
     */
    Male,
    Female,
    Unknown
  }

  private final String userId;
  private final int userAge;
  @NonNull
  private final UserGender userGender;

  /**
   * Reachable only through Builder, which guarantees a non-null gender.
   */
  private FeedAdConfig(String userId, int userAge, @NonNull UserGender userGender) {
    this.userId = userId;
    this.userAge = userAge;
    this.userGender = userGender;
  }


  /**
   * Creates a new {@link FeedAdConfig.Builder} instance to build a new {@link FeedAdConfig} instance.
   *
   * @return a new instance of {@link FeedAdConfig.Builder}
   */
  @NonNull
  public static FeedAdConfig.Builder newBuilder() {
    return new FeedAdConfig.Builder();
  }

  /**
   * Returns the age of the user as set via {@link Builder#setUserAge(int)}.
   *
   * @return the age as an int
   */
  public int getUserAge() {
    return userAge;
  }

  /**
   * Returns the gender of the user as set via {@link Builder#setUserGender(UserGender)}.
   *
   * @return the user's gender as defined in {@link UserGender}
   */
  @NonNull
  public UserGender getUserGender() {
    return userGender;
  }

  /**
   * Returns the User ID as set via {@link Builder#setUserId(String)}.
   *
   * @return the User ID
   */
  public String getUserId() {
    return userId;
  }


}
