package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.DeviceOrientation;
import com.zalnenor.android.min.DevicePlatform;
import com.zalnenor.android.min.PlacementContext2;
import com.zalnenor.android.min.UserGender;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MapEntryLite;
import com.google.protobuf.MapFieldLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.WireFormat;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.Collections;
import java.util.Map;

public final class Tags$GetWebTagRequest extends
    GeneratedMessageLite<Tags$GetWebTagRequest, Tags$GetWebTagRequest.Builder> implements
    MessageLiteOrBuilder {
  private Tags$GetWebTagRequest() {
    browserFingerprint_ = "";
    customParameters_ = MapFieldLite.emptyMapField();
    customUserId_ = "";
    pageUrl_ = "";
    placementId_ = "";
    previousTagId_ = "";
    publisherId_ = "";
    clientRequestCycleId_ = "";
    sessionId_ = "";
    sdkVersion_ = "";
    appBundleId_ = "";
    deviceAdid_ = "";
    appName_ = "";
    consentIabtcf_ = "";
  }
  private MapFieldLite<String, String> internalGetCustomParameters() {
    return customParameters_;
  }

  private MapFieldLite<String, String>
  internalGetMutableCustomParameters() {
    if (!customParameters_.isMutable()) {
      customParameters_ = customParameters_.mutableCopy();
    }
    return customParameters_;
  }

  public static final int AD_TYPE_FIELD_NUMBER = 1;
  private int adType_;
  /**
   * @return The enum numeric value on the wire for adType.
   */
  public int getAdTypeValue() {
    return adType_;
  }
  /**
   * @return The adType.
   */
  public AdType getAdType() {
    @SuppressWarnings("deprecation")
    AdType result = AdType.forNumber(adType_);
    return result == null ? AdType.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for adType to set.
   */
  private void setAdTypeValue(int value) {
      adType_ = value;
  }
  /**
   * @param value The adType to set.
   */
  private void setAdType(AdType value) {
    adType_ = value.getNumber();

  }
  private void clearAdType() {

    adType_ = 0;
  }

  public static final int AUTORELOAD_FIELD_NUMBER = 2;
  private boolean autoreload_;
  /**
   * @return The autoreload.
   */
  public boolean getAutoreload() {
    return autoreload_;
  }
  /**
   * @param value The autoreload to set.
   */
  private void setAutoreload(boolean value) {

    autoreload_ = value;
  }
  private void clearAutoreload() {

    autoreload_ = false;
  }

  public static final int BROWSER_FINGERPRINT_FIELD_NUMBER = 3;
  private String browserFingerprint_;
  /**
   * @return The browserFingerprint.
   */
  public String getBrowserFingerprint() {
    return browserFingerprint_;
  }
  /**
   * @return The bytes for browserFingerprint.
   */
  public ByteString
      getBrowserFingerprintBytes() {
    return ByteString.copyFromUtf8(browserFingerprint_);
  }
  /**
   * @param value The browserFingerprint to set.
   */
  private void setBrowserFingerprint(
      String value) {
    value.getClass();

    browserFingerprint_ = value;
  }
  private void clearBrowserFingerprint() {

    browserFingerprint_ = getDefaultInstance().getBrowserFingerprint();
  }
  /**
   * @param value The bytes for browserFingerprint to set.
   */
  private void setBrowserFingerprintBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    browserFingerprint_ = value.toStringUtf8();

  }

  public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 4;
  public static final class CustomParametersEntryHolder {
    public static final MapEntryLite<
        String, String> defaultEntry =
            MapEntryLite
            .<String, String>newDefaultInstance(
                WireFormat.FieldType.STRING,
                "",
                WireFormat.FieldType.STRING,
                "");
  }
  private MapFieldLite<
      String, String> customParameters_;

  public int getCustomParametersCount() {
    return internalGetCustomParameters().size();
  }

  public boolean containsCustomParameters(
      String key) {
    key.getClass();
    return internalGetCustomParameters().containsKey(key);
  }
  /**
   * Use {@link #getCustomParametersMap()} instead.
   */
  @Deprecated
  public Map<String, String> getCustomParameters() {
    return getCustomParametersMap();
  }

  public Map<String, String> getCustomParametersMap() {
    return Collections.unmodifiableMap(
        internalGetCustomParameters());
  }

  public String getCustomParametersOrDefault(
      String key,
      String defaultValue) {
    key.getClass();
    MapFieldLite<String, String> map =
        internalGetCustomParameters();
    return map.containsKey(key) ? map.get(key) : defaultValue;
  }

  public String getCustomParametersOrThrow(
      String key) {
    key.getClass();
    MapFieldLite<String, String> map =
        internalGetCustomParameters();
    if (!map.containsKey(key)) {
      throw new IllegalArgumentException();
    }
    return map.get(key);
  }

  private Map<String, String>
  getMutableCustomParametersMap() {
    return internalGetMutableCustomParameters();
  }

  public static final int CUSTOM_USER_AGE_FIELD_NUMBER = 5;
  private int customUserAge_;
  /**
   * @return The customUserAge.
   */
  public int getCustomUserAge() {
    return customUserAge_;
  }
  /**
   * @param value The customUserAge to set.
   */
  private void setCustomUserAge(int value) {

    customUserAge_ = value;
  }
  private void clearCustomUserAge() {

    customUserAge_ = 0;
  }

  public static final int CUSTOM_USER_GENDER_FIELD_NUMBER = 6;
  private int customUserGender_;
  /**
   * @return The enum numeric value on the wire for customUserGender.
   */
  public int getCustomUserGenderValue() {
    return customUserGender_;
  }
  /**
   * @return The customUserGender.
   */
  public UserGender getCustomUserGender() {
    UserGender result;
    switch (customUserGender_) {
      case 0:
        result = UserGender.UserGenderUnknown;
        break;
      case 1:
        result = UserGender.UserGenderFemale;
        break;
      case 2:
        result = UserGender.UserGenderMale;
        break;
      case 3:
        result = UserGender.UserGenderOther;
        break;
      default:
        result = null;
        break;
    }
    return result == null ? UserGender.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for customUserGender to set.
   */
  private void setCustomUserGenderValue(int value) {
      customUserGender_ = value;
  }
  /**
   * @param value The customUserGender to set.
   */
  private void setCustomUserGender(UserGender value) {
    customUserGender_ = value.getNumber();

  }
  private void clearCustomUserGender() {

    customUserGender_ = 0;
  }

  public static final int CUSTOM_USER_ID_FIELD_NUMBER = 7;
  private String customUserId_;
  /**
   * @return The customUserId.
   */
  public String getCustomUserId() {
    return customUserId_;
  }
  /**
   * @return The bytes for customUserId.
   */
  public ByteString
      getCustomUserIdBytes() {
    return ByteString.copyFromUtf8(customUserId_);
  }
  /**
   * @param value The customUserId to set.
   */
  private void setCustomUserId(
      String value) {
    value.getClass();

    customUserId_ = value;
  }
  private void clearCustomUserId() {

    customUserId_ = getDefaultInstance().getCustomUserId();
  }
  /**
   * @param value The bytes for customUserId to set.
   */
  private void setCustomUserIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    customUserId_ = value.toStringUtf8();

  }

  public static final int PAGE_URL_FIELD_NUMBER = 8;
  private String pageUrl_;
  /**
   * @return The pageUrl.
   */
  public String getPageUrl() {
    return pageUrl_;
  }
  /**
   * @return The bytes for pageUrl.
   */
  public ByteString
      getPageUrlBytes() {
    return ByteString.copyFromUtf8(pageUrl_);
  }
  /**
   * @param value The pageUrl to set.
   */
  private void setPageUrl(
      String value) {
    value.getClass();

    pageUrl_ = value;
  }
  private void clearPageUrl() {

    pageUrl_ = getDefaultInstance().getPageUrl();
  }
  /**
   * @param value The bytes for pageUrl to set.
   */
  private void setPageUrlBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    pageUrl_ = value.toStringUtf8();

  }

  public static final int PLACEMENT_ID_FIELD_NUMBER = 9;
  private String placementId_;
  /**
   * @return The placementId.
   */
  public String getPlacementId() {
    return placementId_;
  }
  /**
   * @return The bytes for placementId.
   */
  public ByteString
      getPlacementIdBytes() {
    return ByteString.copyFromUtf8(placementId_);
  }
  /**
   * @param value The placementId to set.
   */
  private void setPlacementId(
      String value) {
    value.getClass();

    placementId_ = value;
  }
  private void clearPlacementId() {

    placementId_ = getDefaultInstance().getPlacementId();
  }
  /**
   * @param value The bytes for placementId to set.
   */
  private void setPlacementIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    placementId_ = value.toStringUtf8();

  }

  public static final int PREVIOUS_TAG_ID_FIELD_NUMBER = 10;
  private String previousTagId_;
  /**
   * @return The previousTagId.
   */
  public String getPreviousTagId() {
    return previousTagId_;
  }
  /**
   * @return The bytes for previousTagId.
   */
  public ByteString
      getPreviousTagIdBytes() {
    return ByteString.copyFromUtf8(previousTagId_);
  }
  /**
   * @param value The previousTagId to set.
   */
  private void setPreviousTagId(
      String value) {
    value.getClass();

    previousTagId_ = value;
  }
  private void clearPreviousTagId() {

    previousTagId_ = getDefaultInstance().getPreviousTagId();
  }
  /**
   * @param value The bytes for previousTagId to set.
   */
  private void setPreviousTagIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    previousTagId_ = value.toStringUtf8();

  }

  public static final int PREVIOUS_TAG_SUCCESS_FIELD_NUMBER = 11;
  private boolean previousTagSuccess_;
  /**
   * @return The previousTagSuccess.
   */
  public boolean getPreviousTagSuccess() {
    return previousTagSuccess_;
  }
  /**
   * @param value The previousTagSuccess to set.
   */
  private void setPreviousTagSuccess(boolean value) {

    previousTagSuccess_ = value;
  }
  private void clearPreviousTagSuccess() {

    previousTagSuccess_ = false;
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 12;
  private String publisherId_;
  /**
   * @return The publisherId.
   */
  public String getPublisherId() {
    return publisherId_;
  }
  /**
   * @return The bytes for publisherId.
   */
  public ByteString
      getPublisherIdBytes() {
    return ByteString.copyFromUtf8(publisherId_);
  }
  /**
   * @param value The publisherId to set.
   */
  private void setPublisherId(
      String value) {
    value.getClass();

    publisherId_ = value;
  }
  private void clearPublisherId() {

    publisherId_ = getDefaultInstance().getPublisherId();
  }
  /**
   * @param value The bytes for publisherId to set.
   */
  private void setPublisherIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();

  }

  public static final int SDK_VERSION_FIELD_NUMBER = 13;
  private String sdkVersion_;
  /**
   * @return The sdkVersion.
   */
  public String getSdkVersion() {
    return sdkVersion_;
  }
  /**
   * @return The bytes for sdkVersion.
   */
  public ByteString
      getSdkVersionBytes() {
    return ByteString.copyFromUtf8(sdkVersion_);
  }
  /**
   * @param value The sdkVersion to set.
   */
  private void setSdkVersion(
      String value) {
    value.getClass();

    sdkVersion_ = value;
  }
  private void clearSdkVersion() {

    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  /**
   * @param value The bytes for sdkVersion to set.
   */
  private void setSdkVersionBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();

  }

  public static final int CLIENT_REQUEST_CYCLE_ID_FIELD_NUMBER = 14;
  private String clientRequestCycleId_;
  /**
   * @return The clientRequestCycleId.
   */
  public String getClientRequestCycleId() {
    return clientRequestCycleId_;
  }
  /**
   * @return The bytes for clientRequestCycleId.
   */
  public ByteString
      getClientRequestCycleIdBytes() {
    return ByteString.copyFromUtf8(clientRequestCycleId_);
  }
  /**
   * @param value The clientRequestCycleId to set.
   */
  private void setClientRequestCycleId(
      String value) {
    value.getClass();

    clientRequestCycleId_ = value;
  }
  private void clearClientRequestCycleId() {

    clientRequestCycleId_ = getDefaultInstance().getClientRequestCycleId();
  }
  /**
   * @param value The bytes for clientRequestCycleId to set.
   */
  private void setClientRequestCycleIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    clientRequestCycleId_ = value.toStringUtf8();

  }

  public static final int SESSION_ID_FIELD_NUMBER = 15;
  private String sessionId_;
  /**
   * @return The sessionId.
   */
  public String getSessionId() {
    return sessionId_;
  }
  /**
   * @return The bytes for sessionId.
   */
  public ByteString
      getSessionIdBytes() {
    return ByteString.copyFromUtf8(sessionId_);
  }
  /**
   * @param value The sessionId to set.
   */
  private void setSessionId(
      String value) {
    value.getClass();

    sessionId_ = value;
  }
  private void clearSessionId() {

    sessionId_ = getDefaultInstance().getSessionId();
  }
  /**
   * @param value The bytes for sessionId to set.
   */
  private void setSessionIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    sessionId_ = value.toStringUtf8();

  }

  public static final int APP_BUNDLE_ID_FIELD_NUMBER = 16;
  private String appBundleId_;
  /**
   * @return The appBundleId.
   */
  public String getAppBundleId() {
    return appBundleId_;
  }
  /**
   * @return The bytes for appBundleId.
   */
  public ByteString
      getAppBundleIdBytes() {
    return ByteString.copyFromUtf8(appBundleId_);
  }
  /**
   * @param value The appBundleId to set.
   */
  private void setAppBundleId(
      String value) {
    value.getClass();

    appBundleId_ = value;
  }
  private void clearAppBundleId() {

    appBundleId_ = getDefaultInstance().getAppBundleId();
  }
  /**
   * @param value The bytes for appBundleId to set.
   */
  private void setAppBundleIdBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    appBundleId_ = value.toStringUtf8();

  }

  public static final int DEVICE_ADID_FIELD_NUMBER = 17;
  private String deviceAdid_;
  /**
   * @return The deviceAdid.
   */
  public String getDeviceAdid() {
    return deviceAdid_;
  }
  /**
   * @return The bytes for deviceAdid.
   */
  public ByteString
      getDeviceAdidBytes() {
    return ByteString.copyFromUtf8(deviceAdid_);
  }
  /**
   * @param value The deviceAdid to set.
   */
  private void setDeviceAdid(
      String value) {
    value.getClass();

    deviceAdid_ = value;
  }
  private void clearDeviceAdid() {

    deviceAdid_ = getDefaultInstance().getDeviceAdid();
  }
  /**
   * @param value The bytes for deviceAdid to set.
   */
  private void setDeviceAdidBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    deviceAdid_ = value.toStringUtf8();

  }

  public static final int APP_HYBRID_FIELD_NUMBER = 18;
  private boolean appHybrid_;
  /**
   * @return The appHybrid.
   */
  public boolean getAppHybrid() {
    return appHybrid_;
  }
  /**
   * @param value The appHybrid to set.
   */
  private void setAppHybrid(boolean value) {

    appHybrid_ = value;
  }
  private void clearAppHybrid() {

    appHybrid_ = false;
  }

  public static final int APP_NAME_FIELD_NUMBER = 19;
  private String appName_;
  /**
   * @return The appName.
   */
  public String getAppName() {
    return appName_;
  }
  /**
   * @return The bytes for appName.
   */
  public ByteString
      getAppNameBytes() {
    return ByteString.copyFromUtf8(appName_);
  }
  /**
   * @param value The appName to set.
   */
  private void setAppName(
      String value) {
    value.getClass();

    appName_ = value;
  }
  private void clearAppName() {

    appName_ = getDefaultInstance().getAppName();
  }
  /**
   * @param value The bytes for appName to set.
   */
  private void setAppNameBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    appName_ = value.toStringUtf8();

  }

  public static final int DEVICE_PLATFORM_FIELD_NUMBER = 20;
  private int devicePlatform_;
  /**
   * @return The enum numeric value on the wire for devicePlatform.
   */
  public int getDevicePlatformValue() {
    return devicePlatform_;
  }
  /**
   * @return The devicePlatform.
   */
  public DevicePlatform getDevicePlatform() {
    @SuppressWarnings("deprecation")
    DevicePlatform result = DevicePlatform.forNumber(devicePlatform_);
    return result == null ? DevicePlatform.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for devicePlatform to set.
   */
  private void setDevicePlatformValue(int value) {
      devicePlatform_ = value;
  }
  /**
   * @param value The devicePlatform to set.
   */
  private void setDevicePlatform(DevicePlatform value) {
    devicePlatform_ = value.getNumber();

  }
  private void clearDevicePlatform() {

    devicePlatform_ = 0;
  }

  public static final int CONNECTIVITY_FIELD_NUMBER = 21;
  private int connectivity_;
  /**
   * @return The connectivity.
   */
  public int getConnectivity() {
    return connectivity_;
  }
  /**
   * @param value The connectivity to set.
   */
  private void setConnectivity(int value) {

    connectivity_ = value;
  }
  private void clearConnectivity() {

    connectivity_ = 0;
  }

  public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 24;
  private int placementContext_;
  /**
   * @return The enum numeric value on the wire for placementContext.
   */
  public int getPlacementContextValue() {
    return placementContext_;
  }
  /**
   * @return The placementContext.
   */
  public PlacementContext2 getPlacementContext() {
    @SuppressWarnings("deprecation")
    PlacementContext2 result = PlacementContext2.forNumber(placementContext_);
    return result == null ? PlacementContext2.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for placementContext to set.
   */
  private void setPlacementContextValue(int value) {
      placementContext_ = value;
  }
  /**
   * @param value The placementContext to set.
   */
  private void setPlacementContext(PlacementContext2 value) {
    placementContext_ = value.getNumber();

  }
  private void clearPlacementContext() {

    placementContext_ = 0;
  }

  public static final int FRAME_HEIGHT_FIELD_NUMBER = 28;
  private int frameHeight_;
  /**
   * @return The frameHeight.
   */
  public int getFrameHeight() {
    return frameHeight_;
  }
  /**
   * @param value The frameHeight to set.
   */
  private void setFrameHeight(int value) {

    frameHeight_ = value;
  }
  private void clearFrameHeight() {

    frameHeight_ = 0;
  }

  public static final int FRAME_WIDTH_FIELD_NUMBER = 29;
  private int frameWidth_;
  /**
   * @return The frameWidth.
   */
  public int getFrameWidth() {
    return frameWidth_;
  }
  /**
   * @param value The frameWidth to set.
   */
  private void setFrameWidth(int value) {

    frameWidth_ = value;
  }
  private void clearFrameWidth() {

    frameWidth_ = 0;
  }

  public static final int DEVICE_SCREEN_HEIGHT_FIELD_NUMBER = 30;
  private int deviceScreenHeight_;
  /**
   * @return The deviceScreenHeight.
   */
  public int getDeviceScreenHeight() {
    return deviceScreenHeight_;
  }
  /**
   * @param value The deviceScreenHeight to set.
   */
  private void setDeviceScreenHeight(int value) {

    deviceScreenHeight_ = value;
  }
  private void clearDeviceScreenHeight() {

    deviceScreenHeight_ = 0;
  }

  public static final int DEVICE_SCREEN_WIDTH_FIELD_NUMBER = 31;
  private int deviceScreenWidth_;
  /**
   * @return The deviceScreenWidth.
   */
  public int getDeviceScreenWidth() {
    return deviceScreenWidth_;
  }
  /**
   * @param value The deviceScreenWidth to set.
   */
  private void setDeviceScreenWidth(int value) {

    deviceScreenWidth_ = value;
  }
  private void clearDeviceScreenWidth() {

    deviceScreenWidth_ = 0;
  }

  public static final int DEVICE_ORIENTATION_FIELD_NUMBER = 33;
  private int deviceOrientation_;
  /**
   * @return The enum numeric value on the wire for deviceOrientation.
   */
  public int getDeviceOrientationValue() {
    return deviceOrientation_;
  }
  /**
   * @return The deviceOrientation.
   */
  public DeviceOrientation getDeviceOrientation() {
    DeviceOrientation result;
    switch (deviceOrientation_) {
      case 0:
        result = DeviceOrientation.DeviceOrientationUnknown;
        break;
      case 1:
        result = DeviceOrientation.DeviceOrientationLandscape;
        break;
      case 2:
        result = DeviceOrientation.DeviceOrientationPortrait;
        break;
      default:
        result = null;
        break;
    }
    return result == null ? DeviceOrientation.UNRECOGNIZED : result;
  }
  /**
   * @param value The enum numeric value on the wire for deviceOrientation to set.
   */
  private void setDeviceOrientationValue(int value) {
      deviceOrientation_ = value;
  }
  /**
   * @param value The deviceOrientation to set.
   */
  private void setDeviceOrientation(DeviceOrientation value) {
    deviceOrientation_ = value.getNumber();

  }
  private void clearDeviceOrientation() {

    deviceOrientation_ = 0;
  }

  public static final int DEVICE_LIMIT_AD_TRACKING_FIELD_NUMBER = 34;
  private boolean deviceLimitAdTracking_;
  /**
   * @return The deviceLimitAdTracking.
   */
  public boolean getDeviceLimitAdTracking() {
    return deviceLimitAdTracking_;
  }
  /**
   * @param value The deviceLimitAdTracking to set.
   */
  private void setDeviceLimitAdTracking(boolean value) {

    deviceLimitAdTracking_ = value;
  }
  private void clearDeviceLimitAdTracking() {

    deviceLimitAdTracking_ = false;
  }

  public static final int CONSENT_IABTCF_FIELD_NUMBER = 35;
  private String consentIabtcf_;
  /**
   * @return The consentIabtcf.
   */
  public String getConsentIabtcf() {
    return consentIabtcf_;
  }
  /**
   * @return The bytes for consentIabtcf.
   */
  public ByteString
      getConsentIabtcfBytes() {
    return ByteString.copyFromUtf8(consentIabtcf_);
  }
  /**
   * @param value The consentIabtcf to set.
   */
  private void setConsentIabtcf(
      String value) {
    value.getClass();

    consentIabtcf_ = value;
  }
  private void clearConsentIabtcf() {

    consentIabtcf_ = getDefaultInstance().getConsentIabtcf();
  }
  /**
   * @param value The bytes for consentIabtcf to set.
   */
  private void setConsentIabtcfBytes(
      ByteString value) {
    checkByteStringIsUtf8(value);
    consentIabtcf_ = value.toStringUtf8();

  }

  public static final int GDPR_FIELD_NUMBER = 36;
  private boolean gdpr_;
  /**
   * @return The gdpr.
   */
  public boolean getGdpr() {
    return gdpr_;
  }
  /**
   * @param value The gdpr to set.
   */
  private void setGdpr(boolean value) {

    gdpr_ = value;
  }
  private void clearGdpr() {

    gdpr_ = false;
  }

  public static final int PREVIOUS_TAG_SKIPPED_FIELD_NUMBER = 37;
  private boolean previousTagSkipped_;
  /**
   * @return The previousTagSkipped.
   */
  public boolean getPreviousTagSkipped() {
    return previousTagSkipped_;
  }
  /**
   * @param value The previousTagSkipped to set.
   */
  private void setPreviousTagSkipped(boolean value) {

    previousTagSkipped_ = value;
  }
  private void clearPreviousTagSkipped() {

    previousTagSkipped_ = false;
  }

  public static Tags$GetWebTagRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Tags$GetWebTagRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Tags$GetWebTagRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Tags$GetWebTagRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Tags$GetWebTagRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Tags$GetWebTagRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Tags$GetWebTagRequest parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Tags$GetWebTagRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Tags$GetWebTagRequest parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Tags$GetWebTagRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Tags$GetWebTagRequest parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Tags$GetWebTagRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Tags$GetWebTagRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Tags$GetWebTagRequest, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    public Builder(int unused) {
      this();
    }

  }
  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Tags$GetWebTagRequest();
      }
      case NEW_BUILDER: {
        return new Builder(0);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "adType_",
            "autoreload_",
            "browserFingerprint_",
            "customParameters_",
            CustomParametersEntryHolder.defaultEntry,
            "customUserAge_",
            "customUserGender_",
            "customUserId_",
            "pageUrl_",
            "placementId_",
            "previousTagId_",
            "previousTagSuccess_",
            "publisherId_",
            "sdkVersion_",
            "clientRequestCycleId_",
            "sessionId_",
            "appBundleId_",
            "deviceAdid_",
            "appHybrid_",
            "appName_",
            "devicePlatform_",
            "connectivity_",
            "placementContext_",
            "frameHeight_",
            "frameWidth_",
            "deviceScreenHeight_",
            "deviceScreenWidth_",
            "deviceOrientation_",
            "deviceLimitAdTracking_",
            "consentIabtcf_",
            "gdpr_",
            "previousTagSkipped_",
          };
          String info =
              "\u0000\u001f\u0000\u0000\u0001%\u001f\u0001\u0000\u0000\u0001\f\u0002\u0007\u0003"
              + "\u0208\u00042\u0005\u0004\u0006\f\u0007\u0208\b\u0208\t\u0208\n\u0208\u000b"
              + "\u0007\f\u0208\r\u0208\u000e\u0208\u000f\u0208\u0010\u0208\u0011\u0208\u0012"
              + "\u0007\u0013\u0208\u0014\f\u0015\u0004\u0018\f\u001c\u0004\u001d\u0004\u001e"
              + "\u0004\u001f\u0004!\f\"\u0007#\u0208$\u0007%\u0007";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Tags$GetWebTagRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Tags$GetWebTagRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Tags$GetWebTagRequest>(
                      DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
    }
    case GET_MEMOIZED_IS_INITIALIZED: {
      return (byte) 1;
    }
    case SET_MEMOIZED_IS_INITIALIZED: {
      return null;
    }
    }
    throw new UnsupportedOperationException();
  }


  private static final Tags$GetWebTagRequest DEFAULT_INSTANCE;
  static {
    Tags$GetWebTagRequest defaultInstance = new Tags$GetWebTagRequest();
    DEFAULT_INSTANCE = defaultInstance;
    GeneratedMessageLite.registerDefaultInstance(
        Tags$GetWebTagRequest.class, defaultInstance);
  }

  public static Tags$GetWebTagRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile Parser<Tags$GetWebTagRequest> PARSER;

  public static Parser<Tags$GetWebTagRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
