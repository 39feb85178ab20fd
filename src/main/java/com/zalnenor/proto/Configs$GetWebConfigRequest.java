package com.zalnenor.proto;

import com.zalnenor.android.min.DevicePlatform;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.List;

public final class Configs$GetWebConfigRequest extends
    GeneratedMessageLite<Configs$GetWebConfigRequest,
        Configs$GetWebConfigRequest.Builder> implements
    MessageLiteOrBuilder {
  private Configs$GetWebConfigRequest() {
    appBundleId_ = "";
    appName_ = "";
    devicePlatform_ = 0;
    pageUrl_ = "";
    placementIds_ = emptyProtobufList();
    publisherId_ = "";
    sdkVersion_ = "";
  }

  // Static accessors for the private mutators below.
  public static void access$100(Configs$GetWebConfigRequest request, String value) {
    request.setAppBundleId(value);
  }

  public static void access$1000(Configs$GetWebConfigRequest request, DevicePlatform value) {
    request.setDevicePlatform(value);
  }

  public static void access$1100(Configs$GetWebConfigRequest request) {
    request.clearDevicePlatform();
  }

  public static void access$1200(Configs$GetWebConfigRequest request, String value) {
    request.setPageUrl(value);
  }

  public static void access$1300(Configs$GetWebConfigRequest request) {
    request.clearPageUrl();
  }

  public static void access$1400(Configs$GetWebConfigRequest request, ByteString value) {
    request.setPageUrlBytes(value);
  }

  public static void access$1500(Configs$GetWebConfigRequest request, int index, String value) {
    request.setPlacementIds(index, value);
  }

  public static void access$1600(Configs$GetWebConfigRequest request, String value) {
    request.addPlacementIds(value);
  }

  public static void access$1700(Configs$GetWebConfigRequest request, Iterable values) {
    request.addAllPlacementIds(values);
  }

  public static void access$1800(Configs$GetWebConfigRequest request) {
    request.clearPlacementIds();
  }

  public static void access$1900(Configs$GetWebConfigRequest request, ByteString value) {
    request.addPlacementIdsBytes(value);
  }

  public static void access$200(Configs$GetWebConfigRequest request) {
    request.clearAppBundleId();
  }

  public static void access$2000(Configs$GetWebConfigRequest request, String value) {
    request.setPublisherId(value);
  }

  public static void access$2100(Configs$GetWebConfigRequest request) {
    request.clearPublisherId();
  }

  public static void access$2200(Configs$GetWebConfigRequest request, ByteString value) {
    request.setPublisherIdBytes(value);
  }

  public static void access$2300(Configs$GetWebConfigRequest request, String value) {
    request.setSdkVersion(value);
  }

  public static void access$2400(Configs$GetWebConfigRequest request) {
    request.clearSdkVersion();
  }

  public static void access$2500(Configs$GetWebConfigRequest request, ByteString value) {
    request.setSdkVersionBytes(value);
  }

  public static void access$300(Configs$GetWebConfigRequest request, ByteString value) {
    request.setAppBundleIdBytes(value);
  }

  public static void access$400(Configs$GetWebConfigRequest request, boolean value) {
    request.setAppHybrid(value);
  }

  public static void access$500(Configs$GetWebConfigRequest request) {
    request.clearAppHybrid();
  }

  public static void access$600(Configs$GetWebConfigRequest request, String value) {
    request.setAppName(value);
  }

  public static void access$700(Configs$GetWebConfigRequest request) {
    request.clearAppName();
  }

  public static void access$800(Configs$GetWebConfigRequest request, ByteString value) {
    request.setAppNameBytes(value);
  }

  public static void access$900(Configs$GetWebConfigRequest request, int value) {
    request.setDevicePlatformValue(value);
  }

  public static final int APP_BUNDLE_ID_FIELD_NUMBER = 1;
  private String appBundleId_;
  public String getAppBundleId() {
    return appBundleId_;
  }
  public ByteString
      getAppBundleIdBytes() {
    return ByteString.copyFromUtf8(appBundleId_);
  }
  private void setAppBundleId(
      String value) {
    value.getClass();
  
    appBundleId_ = value;
  }
  private void clearAppBundleId() {
    
    appBundleId_ = getDefaultInstance().getAppBundleId();
  }
  private void setAppBundleIdBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    appBundleId_ = value.toStringUtf8();
    
  }

  public static final int APP_HYBRID_FIELD_NUMBER = 2;
  private boolean appHybrid_;
  public boolean getAppHybrid() {
    return appHybrid_;
  }
  private void setAppHybrid(boolean value) {
    
    appHybrid_ = value;
  }
  private void clearAppHybrid() {
    
    appHybrid_ = false;
  }

  public static final int APP_NAME_FIELD_NUMBER = 3;
  private String appName_;
  public String getAppName() {
    return appName_;
  }
  public ByteString
      getAppNameBytes() {
    return ByteString.copyFromUtf8(appName_);
  }
  private void setAppName(
      String value) {
    value.getClass();
  
    appName_ = value;
  }
  private void clearAppName() {
    
    appName_ = getDefaultInstance().getAppName();
  }
  private void setAppNameBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    appName_ = value.toStringUtf8();
    
  }

  public static final int DEVICE_PLATFORM_FIELD_NUMBER = 4;
  private int devicePlatform_;
  public int getDevicePlatformValue() {
    return devicePlatform_;
  }
  public DevicePlatform getDevicePlatform() {
    DevicePlatform result = DevicePlatform.forNumber(devicePlatform_);
    return result == null ? DevicePlatform.UNRECOGNIZED : result;
  }
  private void setDevicePlatformValue(int value) {
      devicePlatform_ = value;
  }
  private void setDevicePlatform(DevicePlatform value) {
    value.getClass();
    devicePlatform_ = value.getNumber();
    
  }
  private void clearDevicePlatform() {
    
    devicePlatform_ = 0;
  }

  public static final int PAGE_URL_FIELD_NUMBER = 5;
  private String pageUrl_;
  public String getPageUrl() {
    return pageUrl_;
  }
  public ByteString
      getPageUrlBytes() {
    return ByteString.copyFromUtf8(pageUrl_);
  }
  private void setPageUrl(
      String value) {
    value.getClass();
  
    pageUrl_ = value;
  }
  private void clearPageUrl() {
    
    pageUrl_ = getDefaultInstance().getPageUrl();
  }
  private void setPageUrlBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    pageUrl_ = value.toStringUtf8();
    
  }

  public static final int PLACEMENT_IDS_FIELD_NUMBER = 6;
  private Internal.ProtobufList<String> placementIds_;
  public List<String>
      getPlacementIdsList() {
    return placementIds_;
  }
  public int getPlacementIdsCount() {
    return placementIds_.size();
  }
  public String getPlacementIds(int index) {
    return placementIds_.get(index);
  }
  public ByteString
      getPlacementIdsBytes(int index) {
    return ByteString.copyFromUtf8(
        placementIds_.get(index));
  }
  private void ensurePlacementIdsIsMutable() {
    if (!placementIds_.isModifiable()) {
      placementIds_ =
          GeneratedMessageLite.mutableCopy(placementIds_);
    }
  }
  private void setPlacementIds(
      int index, String value) {
    value.getClass();
    ensurePlacementIdsIsMutable();
    placementIds_.set(index, value);
  }
  private void addPlacementIds(
      String value) {
    value.getClass();
    ensurePlacementIdsIsMutable();
    placementIds_.add(value);
  }
  private void addAllPlacementIds(
      Iterable<String> values) {
    ensurePlacementIdsIsMutable();
    AbstractMessageLite.addAll(
        values, placementIds_);
  }
  private void clearPlacementIds() {
    placementIds_ = emptyProtobufList();
  }
  private void addPlacementIdsBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    ensurePlacementIdsIsMutable();
    placementIds_.add(value.toStringUtf8());
  }

  public static final int PUBLISHER_ID_FIELD_NUMBER = 7;
  private String publisherId_;
  public String getPublisherId() {
    return publisherId_;
  }
  public ByteString
      getPublisherIdBytes() {
    return ByteString.copyFromUtf8(publisherId_);
  }
  private void setPublisherId(
      String value) {
    value.getClass();
  
    publisherId_ = value;
  }
  private void clearPublisherId() {
    
    publisherId_ = getDefaultInstance().getPublisherId();
  }
  private void setPublisherIdBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    publisherId_ = value.toStringUtf8();
    
  }

  public static final int SDK_VERSION_FIELD_NUMBER = 8;
  private String sdkVersion_;
  public String getSdkVersion() {
    return sdkVersion_;
  }
  public ByteString
      getSdkVersionBytes() {
    return ByteString.copyFromUtf8(sdkVersion_);
  }
  private void setSdkVersion(
      String value) {
    value.getClass();
  
    sdkVersion_ = value;
  }
  private void clearSdkVersion() {
    
    sdkVersion_ = getDefaultInstance().getSdkVersion();
  }
  private void setSdkVersionBytes(
      ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    sdkVersion_ = value.toStringUtf8();
    
  }

  public static Configs$GetWebConfigRequest parseFrom(
      ByteBuffer data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteBuffer data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteString data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      ByteString data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(byte[] data)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      byte[] data,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseDelimitedFrom(InputStream input)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseDelimitedFrom(
      InputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      CodedInputStream input)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }
  public static Configs$GetWebConfigRequest parseFrom(
      CodedInputStream input,
      ExtensionRegistryLite extensionRegistry)
      throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Builder newBuilder() {
    return (Builder) DEFAULT_INSTANCE.createBuilder();
  }
  public static Builder newBuilder(Configs$GetWebConfigRequest prototype) {
    return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static final class Builder extends
      GeneratedMessageLite.Builder<
        Configs$GetWebConfigRequest, Builder> implements
      MessageLiteOrBuilder {
    public Builder() {
      super(DEFAULT_INSTANCE);
    }

    // The int argument is ignored; this delegates to the no-arg constructor.
    public Builder(int i) {
      this();
    }

  }
  private static volatile Parser<Configs$GetWebConfigRequest> PARSER;

  @Override
  @SuppressWarnings({"unchecked", "fallthrough"})
  public final Object dynamicMethod(
      MethodToInvoke method,
      Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE: {
        return new Configs$GetWebConfigRequest();
      }
      case NEW_BUILDER: {
        return new Builder();
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "appBundleId_",
            "appHybrid_",
            "appName_",
            "devicePlatform_",
            "pageUrl_",
            "placementIds_",
            "publisherId_",
            "sdkVersion_",
          };
          String info =
              "\u0000\b\u0000\u0000\u0001\b\b\u0000\u0001\u0000\u0001\u0208\u0002\u0007\u0003"
              + "\u0208\u0004\f\u0005\u0208\u0006\u021a\u0007\u0208\b\u0208";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        Parser<Configs$GetWebConfigRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Configs$GetWebConfigRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<Configs$GetWebConfigRequest>(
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


  private static final Configs$GetWebConfigRequest DEFAULT_INSTANCE;
  static {
    DEFAULT_INSTANCE = new Configs$GetWebConfigRequest();
    GeneratedMessageLite.registerDefaultInstance(
      Configs$GetWebConfigRequest.class, DEFAULT_INSTANCE);
  }

  public static Configs$GetWebConfigRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  public static Parser<Configs$GetWebConfigRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
