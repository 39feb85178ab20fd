package com.zalnenor.proto;

import com.zalnenor.android.min.PlacementContext2;

/**
 * Protobuf type {@code TrackingConfig}
 */
public  final class Models$TrackingConfig extends
    com.google.protobuf.GeneratedMessageLite<
        Models$TrackingConfig, Models$TrackingConfig.TrackingConfigBuilder> implements
    com.google.protobuf.MessageLiteOrBuilder {
  private Models$TrackingConfig() {
    contentUrl_ = "";
    pageUrl_ = "";
    placementContext_ = 0;
  }

  // Static entry points through which other classes modify a message
  public static void access$29900(Models$TrackingConfig message, boolean value) {
    message.setAutoplay(value);
  }

  public static void access$30000(Models$TrackingConfig message) {
    message.clearAutoplay();
  }

  public static void access$30100(Models$TrackingConfig message, String value) {
    message.setContentUrl(value);
  }

  public static void access$30200(Models$TrackingConfig message) {
    message.clearContentUrl();
  }

  public static void access$30300(Models$TrackingConfig message, com.google.protobuf.ByteString value) {
    message.setContentUrlBytes(value);
  }

  public static void access$30400(Models$TrackingConfig message, String value) {
    message.setPageUrl(value);
  }

  public static void access$30500(Models$TrackingConfig message) {
    message.clearPageUrl();
  }

  public static void access$30600(Models$TrackingConfig message, com.google.protobuf.ByteString value) {
    message.setPageUrlBytes(value);
  }

  public static void access$30700(Models$TrackingConfig message, int value) {
    message.setPlacementContextValue(value);
  }

  public static void access$30800(Models$TrackingConfig message, PlacementContext2 value) {
    message.setPlacementContext(value);
  }

  public static void access$30900(Models$TrackingConfig message) {
    message.clearPlacementContext();
  }

  public static final int AUTOPLAY_FIELD_NUMBER = 1;
  private boolean autoplay_;
  /**
   * <code>bool autoplay = 1;</code>
   */
  public boolean getAutoplay() {
    return autoplay_;
  }
  /**
   * <code>bool autoplay = 1;</code>
   */
  private void setAutoplay(boolean value) {
    
    autoplay_ = value;
  }
  /**
   * <code>bool autoplay = 1;</code>
   */
  private void clearAutoplay() {

    autoplay_ = false;
  }

  public static final int CONTENT_URL_FIELD_NUMBER = 2;
  private String contentUrl_;
  /**
   * <code>string contentUrl = 2;</code>
   */
  public String getContentUrl() {
    return contentUrl_;
  }
  /**
   * <code>string contentUrl = 2;</code>
   */
  public com.google.protobuf.ByteString
      getContentUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(contentUrl_);
  }
  /**
   * <code>string contentUrl = 2;</code>
   */
  private void setContentUrl(
      String value) {
    value.getClass();

    contentUrl_ = value;
  }
  /**
   * <code>string contentUrl = 2;</code>
   */
  private void clearContentUrl() {

    contentUrl_ = getDefaultInstance().getContentUrl();
  }
  /**
   * <code>string contentUrl = 2;</code>
   */
  private void setContentUrlBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    contentUrl_ = value.toStringUtf8();
  }

  public static final int PAGE_URL_FIELD_NUMBER = 3;
  private String pageUrl_;
  /**
   * <code>string pageUrl = 3;</code>
   */
  public String getPageUrl() {
    return pageUrl_;
  }
  /**
   * <code>string pageUrl = 3;</code>
   */
  public com.google.protobuf.ByteString
      getPageUrlBytes() {
    return com.google.protobuf.ByteString.copyFromUtf8(pageUrl_);
  }
  /**
   * <code>string pageUrl = 3;</code>
   */
  private void setPageUrl(
      String value) {
    value.getClass();

    pageUrl_ = value;
  }
  /**
   * <code>string pageUrl = 3;</code>
   */
  private void clearPageUrl() {

    pageUrl_ = getDefaultInstance().getPageUrl();
  }
  /**
   * <code>string pageUrl = 3;</code>
   */
  private void setPageUrlBytes(
      com.google.protobuf.ByteString value) {
    value.getClass();
    checkByteStringIsUtf8(value);
    pageUrl_ = value.toStringUtf8();
  }

  public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 4;
  private int placementContext_;
  /**
   * <code>.PlacementContext placementContext = 4;</code>
   */
  public int getPlacementContextValue() {
    return placementContext_;
  }
  /**
   * <code>.PlacementContext placementContext = 4;</code>
   */
  public PlacementContext2 getPlacementContext() {
    PlacementContext2 result = PlacementContext2.forNumber(placementContext_);
    return result == null ? PlacementContext2.UNRECOGNIZED : result;
  }
  /**
   * <code>.PlacementContext placementContext = 4;</code>
   */
  private void setPlacementContextValue(int value) {
      placementContext_ = value;
  }
  /**
   * <code>.PlacementContext placementContext = 4;</code>
   */
  private void setPlacementContext(PlacementContext2 value) {
    value.getClass();
    placementContext_ = value.getNumber();
  }
  /**
   * <code>.PlacementContext placementContext = 4;</code>
   */
  private void clearPlacementContext() {
    
    placementContext_ = 0;
  }

  public static Models$TrackingConfig parseFrom(
      java.nio.ByteBuffer data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Models$TrackingConfig parseFrom(
      java.nio.ByteBuffer data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Models$TrackingConfig parseFrom(com.google.protobuf.ByteString data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Models$TrackingConfig parseFrom(
      com.google.protobuf.ByteString data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Models$TrackingConfig parseFrom(byte[] data)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data);
  }
  public static Models$TrackingConfig parseFrom(
      byte[] data,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, data, extensionRegistry);
  }
  public static Models$TrackingConfig parseFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Models$TrackingConfig parseFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Models$TrackingConfig parseDelimitedFrom(java.io.InputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }
  public static Models$TrackingConfig parseDelimitedFrom(
      java.io.InputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }
  public static Models$TrackingConfig parseFrom(
      com.google.protobuf.CodedInputStream input)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input);
  }
  public static Models$TrackingConfig parseFrom(
      com.google.protobuf.CodedInputStream input,
      com.google.protobuf.ExtensionRegistryLite extensionRegistry)
      throws com.google.protobuf.InvalidProtocolBufferException {
    return com.google.protobuf.GeneratedMessageLite.parseFrom(
        DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static TrackingConfigBuilder newBuilder() {
    return (TrackingConfigBuilder) DEFAULT_INSTANCE.createBuilder();
  }
  public static TrackingConfigBuilder newBuilder(Models$TrackingConfig prototype) {
    return (TrackingConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  /**
   * Protobuf type {@code TrackingConfig}
   */
  public static final class TrackingConfigBuilder extends
      com.google.protobuf.GeneratedMessageLite.Builder<
        Models$TrackingConfig, TrackingConfigBuilder> implements
      com.google.protobuf.MessageLiteOrBuilder {
    public TrackingConfigBuilder() {
      super(DEFAULT_INSTANCE);
    }

    public TrackingConfigBuilder(int unused) {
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
        return new Models$TrackingConfig();
      }
      case NEW_BUILDER: {
        return new TrackingConfigBuilder(0);
      }
      case BUILD_MESSAGE_INFO: {
          Object[] objects = new Object[] {
            "autoplay_",
            "contentUrl_",
            "pageUrl_",
            "placementContext_",
          };
          String info =
              "\u0000\u0004\u0000\u0000\u0001\u0004\u0004\u0000\u0000\u0000\u0001\u0007\u0002\u0208" +
              "\u0003\u0208\u0004\f";
          return newMessageInfo(DEFAULT_INSTANCE, info, objects);
      }
      case GET_DEFAULT_INSTANCE: {
        return DEFAULT_INSTANCE;
      }
      case GET_PARSER: {
        com.google.protobuf.Parser<Models$TrackingConfig> parser = PARSER;
        if (parser == null) {
          synchronized (Models$TrackingConfig.class) {
            parser = PARSER;
            if (parser == null) {
              parser =
                  new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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


  private static final Models$TrackingConfig DEFAULT_INSTANCE;
  static {
    Models$TrackingConfig defaultInstance = new Models$TrackingConfig();
    // New instances are implicitly immutable so no need to make
    // immutable.
    DEFAULT_INSTANCE = defaultInstance;
    com.google.protobuf.GeneratedMessageLite.registerDefaultInstance(
      Models$TrackingConfig.class, defaultInstance);
  }

  public static Models$TrackingConfig getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private static volatile com.google.protobuf.Parser<Models$TrackingConfig> PARSER;

  public static com.google.protobuf.Parser<Models$TrackingConfig> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }
}
