package com.zalnenor.proto;

import com.zalnenor.android.min.SafeFrameAccess;
import com.zalnenor.android.min.UserSyncOrBuilder;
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

public final class Tags$GetWebTagResponse extends GeneratedMessageLite<Tags$GetWebTagResponse, Tags$GetWebTagResponse.GetWebTagResponseBuilder> implements MessageLiteOrBuilder {
   public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
   public static final int MAX_BITRATE_FIELD_NUMBER = 9;
   public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 10;
   private static volatile Parser<Tags$GetWebTagResponse> PARSER;
   public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
   public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
   public static final int SAFE_FRAME_ACCESS_FIELD_NUMBER = 8;
   public static final int TAG_FIELD_NUMBER = 1;
   public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
   public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
   public static final int USER_SYNCS_FIELD_NUMBER = 7;
   public static final int VPAID_BRIDGE_URL_FIELD_NUMBER = 11;
   private static final Tags$GetWebTagResponse DEFAULT_INSTANCE = new Tags$GetWebTagResponse();
   private Internal.ProtobufList<String> groupPlacementIds_ = emptyProtobufList();
   private int maxBitrate_;
   private int maxWrapperDepth_;
   private String placementGroupId_ = "";
   private boolean reportingShouldSample_;
   private int safeFrameAccess_;
   private Models$Tag tag_;
   private String tagRequestId_ = "";
   private Models$TrackingConfig trackingConfig_;
   private Internal.ProtobufList<Models$UserSync> userSyncs_ = emptyProtobufList();
   private String vpaidBridgeUrl_ = "";

   static {
      GeneratedMessageLite.registerDefaultInstance(Tags$GetWebTagResponse.class, DEFAULT_INSTANCE);
   }

   private Tags$GetWebTagResponse() {
   }

   // Static accessors that expose the private mutators to the builder.
   public static void access$17300(Tags$GetWebTagResponse response, int index, String value) {
      response.setGroupPlacementIds(index, value);
   }

   public static void access$17400(Tags$GetWebTagResponse response, String value) {
      response.addGroupPlacementIds(value);
   }

   public static void access$17500(Tags$GetWebTagResponse response, Iterable values) {
      response.addAllGroupPlacementIds(values);
   }

   public static void access$17600(Tags$GetWebTagResponse response) {
      response.clearGroupPlacementIds();
   }

   public static void access$17700(Tags$GetWebTagResponse response, ByteString bytes) {
      response.addGroupPlacementIdsBytes(bytes);
   }

   public static void access$17800(Tags$GetWebTagResponse response, int value) {
      response.setMaxBitrate(value);
   }

   public static void access$17900(Tags$GetWebTagResponse response) {
      response.clearMaxBitrate();
   }

   public static void access$18000(Tags$GetWebTagResponse response, int value) {
      response.setMaxWrapperDepth(value);
   }

   public static void access$18100(Tags$GetWebTagResponse response) {
      response.clearMaxWrapperDepth();
   }

   public static void access$18200(Tags$GetWebTagResponse response, String value) {
      response.setPlacementGroupId(value);
   }

   public static void access$18300(Tags$GetWebTagResponse response) {
      response.clearPlacementGroupId();
   }

   public static void access$18400(Tags$GetWebTagResponse response, ByteString bytes) {
      response.setPlacementGroupIdBytes(bytes);
   }

   public static void access$18500(Tags$GetWebTagResponse response, boolean value) {
      response.setReportingShouldSample(value);
   }

   public static void access$18600(Tags$GetWebTagResponse response) {
      response.clearReportingShouldSample();
   }

   public static void access$18700(Tags$GetWebTagResponse response, int value) {
      response.setSafeFrameAccessValue(value);
   }

   public static void access$18800(Tags$GetWebTagResponse response, SafeFrameAccess access) {
      response.setSafeFrameAccess(access);
   }

   public static void access$18900(Tags$GetWebTagResponse response) {
      response.clearSafeFrameAccess();
   }

   public static void access$19000(Tags$GetWebTagResponse response, Models$Tag tag) {
      response.setTag(tag);
   }

   public static void access$19100(Tags$GetWebTagResponse response, Models$Tag.TagBuilder builder) {
      response.setTag(builder);
   }

   public static void access$19200(Tags$GetWebTagResponse response, Models$Tag tag) {
      response.mergeTag(tag);
   }

   public static void access$19300(Tags$GetWebTagResponse response) {
      response.clearTag();
   }

   public static void access$19400(Tags$GetWebTagResponse response, String value) {
      response.setTagRequestId(value);
   }

   public static void access$19500(Tags$GetWebTagResponse response) {
      response.clearTagRequestId();
   }

   public static void access$19600(Tags$GetWebTagResponse response, ByteString bytes) {
      response.setTagRequestIdBytes(bytes);
   }

   public static void access$19700(Tags$GetWebTagResponse response, Models$TrackingConfig config) {
      response.setTrackingConfig(config);
   }

   public static void access$19800(Tags$GetWebTagResponse response, Models$TrackingConfig.TrackingConfigBuilder builder) {
      response.setTrackingConfig(builder);
   }

   public static void access$19900(Tags$GetWebTagResponse response, Models$TrackingConfig config) {
      response.mergeTrackingConfig(config);
   }

   public static void access$20000(Tags$GetWebTagResponse response) {
      response.clearTrackingConfig();
   }

   public static void access$20100(Tags$GetWebTagResponse response, int index, Models$UserSync userSync) {
      response.setUserSyncs(index, userSync);
   }

   public static void access$20200(Tags$GetWebTagResponse response, int index, Models$UserSync.UserSyncBuilder builder) {
      response.setUserSyncs(index, builder);
   }

   public static void access$20300(Tags$GetWebTagResponse response, Models$UserSync userSync) {
      response.addUserSyncs(userSync);
   }

   public static void access$20400(Tags$GetWebTagResponse response, int index, Models$UserSync userSync) {
      response.addUserSyncs(index, userSync);
   }

   public static void access$20500(Tags$GetWebTagResponse response, Models$UserSync.UserSyncBuilder builder) {
      response.addUserSyncs(builder);
   }

   public static void access$20600(Tags$GetWebTagResponse response, int index, Models$UserSync.UserSyncBuilder builder) {
      response.addUserSyncs(index, builder);
   }

   public static void access$20700(Tags$GetWebTagResponse response, Iterable values) {
      response.addAllUserSyncs(values);
   }

   public static void access$20800(Tags$GetWebTagResponse response) {
      response.clearUserSyncs();
   }

   public static void access$20900(Tags$GetWebTagResponse response, int index) {
      response.removeUserSyncs(index);
   }

   public static void access$21000(Tags$GetWebTagResponse response, String value) {
      response.setVpaidBridgeUrl(value);
   }

   public static void access$21100(Tags$GetWebTagResponse response) {
      response.clearVpaidBridgeUrl();
   }

   public static void access$21200(Tags$GetWebTagResponse response, ByteString bytes) {
      response.setVpaidBridgeUrlBytes(bytes);
   }

   private void addAllGroupPlacementIds(Iterable<String> values) {
      this.ensureGroupPlacementIdsIsMutable();
      AbstractMessageLite.addAll(values, this.groupPlacementIds_);
   }

   private void addAllUserSyncs(Iterable<? extends Models$UserSync> values) {
      this.ensureUserSyncsIsMutable();
      AbstractMessageLite.addAll(values, this.userSyncs_);
   }

   private void addGroupPlacementIds(String value) {
      value.getClass();
      this.ensureGroupPlacementIdsIsMutable();
      this.groupPlacementIds_.add(value);
   }

   private void addGroupPlacementIdsBytes(ByteString bytes) {
      bytes.getClass();
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.ensureGroupPlacementIdsIsMutable();
      this.groupPlacementIds_.add(bytes.toStringUtf8());
   }

   private void addUserSyncs(int index, Models$UserSync.UserSyncBuilder builder) {
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.add(index, (Models$UserSync)builder.build());
   }

   private void addUserSyncs(int index, Models$UserSync userSync) {
      userSync.getClass();
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.add(index, userSync);
   }

   private void addUserSyncs(Models$UserSync.UserSyncBuilder builder) {
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.add((Models$UserSync)builder.build());
   }

   private void addUserSyncs(Models$UserSync userSync) {
      userSync.getClass();
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.add(userSync);
   }

   private void clearGroupPlacementIds() {
      this.groupPlacementIds_ = emptyProtobufList();
   }

   private void clearMaxBitrate() {
      this.maxBitrate_ = 0;
   }

   private void clearMaxWrapperDepth() {
      this.maxWrapperDepth_ = 0;
   }

   private void clearPlacementGroupId() {
      this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
   }

   private void clearReportingShouldSample() {
      this.reportingShouldSample_ = false;
   }

   private void clearSafeFrameAccess() {
      this.safeFrameAccess_ = 0;
   }

   private void clearTag() {
      this.tag_ = null;
   }

   private void clearTagRequestId() {
      this.tagRequestId_ = getDefaultInstance().getTagRequestId();
   }

   private void clearTrackingConfig() {
      this.trackingConfig_ = null;
   }

   private void clearUserSyncs() {
      this.userSyncs_ = emptyProtobufList();
   }

   private void clearVpaidBridgeUrl() {
      this.vpaidBridgeUrl_ = getDefaultInstance().getVpaidBridgeUrl();
   }

   private void ensureGroupPlacementIdsIsMutable() {
      if (!this.groupPlacementIds_.isModifiable()) {
         this.groupPlacementIds_ = mutableCopy(this.groupPlacementIds_);
      }
   }

   private void ensureUserSyncsIsMutable() {
      if (!this.userSyncs_.isModifiable()) {
         this.userSyncs_ = mutableCopy(this.userSyncs_);
      }
   }

   public static Tags$GetWebTagResponse getDefaultInstance() {
      return DEFAULT_INSTANCE;
   }

   private void mergeTag(Models$Tag tag) {
      tag.getClass();
      Models$Tag current = this.tag_;
      if (current != null && current != Models$Tag.getDefaultInstance()) {
         this.tag_ = (Models$Tag)((Models$Tag.TagBuilder)Models$Tag.newBuilder(this.tag_).mergeFrom(tag)).buildPartial();
      } else {
         this.tag_ = tag;
      }
   }

   private void mergeTrackingConfig(Models$TrackingConfig config) {
      config.getClass();
      Models$TrackingConfig current = this.trackingConfig_;
      if (current != null && current != Models$TrackingConfig.getDefaultInstance()) {
         this.trackingConfig_ = (Models$TrackingConfig)((Models$TrackingConfig.TrackingConfigBuilder)Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(config)).buildPartial();
      } else {
         this.trackingConfig_ = config;
      }
   }

   public static Tags$GetWebTagResponse.GetWebTagResponseBuilder newBuilder() {
      return DEFAULT_INSTANCE.createBuilder();
   }

   public static Tags$GetWebTagResponse.GetWebTagResponseBuilder newBuilder(Tags$GetWebTagResponse prototype) {
      return DEFAULT_INSTANCE.createBuilder(prototype);
   }

   public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseDelimitedFrom(DEFAULT_INSTANCE, input);
   }

   public static Tags$GetWebTagResponse parseDelimitedFrom(InputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseDelimitedFrom(DEFAULT_INSTANCE, input, registry);
   }

   public static Tags$GetWebTagResponse parseFrom(ByteString data) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Tags$GetWebTagResponse parseFrom(ByteString data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Tags$GetWebTagResponse parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Tags$GetWebTagResponse parseFrom(CodedInputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, input, registry);
   }

   public static Tags$GetWebTagResponse parseFrom(InputStream input) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, input);
   }

   public static Tags$GetWebTagResponse parseFrom(InputStream input, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, input, registry);
   }

   public static Tags$GetWebTagResponse parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Tags$GetWebTagResponse parseFrom(ByteBuffer data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Tags$GetWebTagResponse parseFrom(byte[] data) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data);
   }

   public static Tags$GetWebTagResponse parseFrom(byte[] data, ExtensionRegistryLite registry) throws InvalidProtocolBufferException {
      return (Tags$GetWebTagResponse)parseFrom(DEFAULT_INSTANCE, data, registry);
   }

   public static Parser<Tags$GetWebTagResponse> parser() {
      return DEFAULT_INSTANCE.getParserForType();
   }

   private void removeUserSyncs(int index) {
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.remove(index);
   }

   private void setGroupPlacementIds(int index, String value) {
      value.getClass();
      this.ensureGroupPlacementIdsIsMutable();
      this.groupPlacementIds_.set(index, value);
   }

   private void setMaxBitrate(int value) {
      this.maxBitrate_ = value;
   }

   private void setMaxWrapperDepth(int value) {
      this.maxWrapperDepth_ = value;
   }

   private void setPlacementGroupId(String value) {
      value.getClass();
      this.placementGroupId_ = value;
   }

   private void setPlacementGroupIdBytes(ByteString bytes) {
      bytes.getClass();
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.placementGroupId_ = bytes.toStringUtf8();
   }

   private void setReportingShouldSample(boolean value) {
      this.reportingShouldSample_ = value;
   }

   private void setSafeFrameAccess(SafeFrameAccess access) {
      access.getClass();
      this.safeFrameAccess_ = access.getNumber();
   }

   private void setSafeFrameAccessValue(int value) {
      this.safeFrameAccess_ = value;
   }

   private void setTag(Models$Tag.TagBuilder builder) {
      this.tag_ = (Models$Tag)builder.build();
   }

   private void setTag(Models$Tag tag) {
      tag.getClass();
      this.tag_ = tag;
   }

   private void setTagRequestId(String value) {
      value.getClass();
      this.tagRequestId_ = value;
   }

   private void setTagRequestIdBytes(ByteString bytes) {
      bytes.getClass();
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.tagRequestId_ = bytes.toStringUtf8();
   }

   private void setTrackingConfig(Models$TrackingConfig.TrackingConfigBuilder builder) {
      this.trackingConfig_ = (Models$TrackingConfig)builder.build();
   }

   private void setTrackingConfig(Models$TrackingConfig config) {
      config.getClass();
      this.trackingConfig_ = config;
   }

   private void setUserSyncs(int index, Models$UserSync.UserSyncBuilder builder) {
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.set(index, (Models$UserSync)builder.build());
   }

   private void setUserSyncs(int index, Models$UserSync userSync) {
      userSync.getClass();
      this.ensureUserSyncsIsMutable();
      this.userSyncs_.set(index, userSync);
   }

   private void setVpaidBridgeUrl(String value) {
      value.getClass();
      this.vpaidBridgeUrl_ = value;
   }

   private void setVpaidBridgeUrlBytes(ByteString bytes) {
      bytes.getClass();
      AbstractMessageLite.checkByteStringIsUtf8(bytes);
      this.vpaidBridgeUrl_ = bytes.toStringUtf8();
   }

   @Override
   public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
      switch(method) {
      case NEW_MUTABLE_INSTANCE:
         return new Tags$GetWebTagResponse();
      case NEW_BUILDER:
         return new GetWebTagResponseBuilder(0);
      case BUILD_MESSAGE_INFO:
         Object[] objects = new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "userSyncs_", Models$UserSync.class, "safeFrameAccess_", "maxBitrate_", "maxWrapperDepth_", "vpaidBridgeUrl_"};
         return newMessageInfo(DEFAULT_INSTANCE, "\0\u000b\0\0\u0001\u000b\u000b\0\u0002\0\u0001\t\u0002\u0208\u0003\u021a\u0004\u0208\u0005\t\u0006\u0007\u0007\u001b\b\f\t\u0004\n\u0004\u000b\u0208", objects);
      case GET_DEFAULT_INSTANCE:
         return DEFAULT_INSTANCE;
      case GET_PARSER:
         Parser<Tags$GetWebTagResponse> parser = PARSER;
         if (parser == null) {
            synchronized(Tags$GetWebTagResponse.class) {
               parser = PARSER;
               if (parser == null) {
                  parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                  PARSER = parser;
               }
            }
         }

         return parser;
      case GET_MEMOIZED_IS_INITIALIZED:
         return (byte)1;
      case SET_MEMOIZED_IS_INITIALIZED:
         return null;
      default:
         throw new UnsupportedOperationException();
      }
   }

   public String getGroupPlacementIds(int index) {
      return (String)this.groupPlacementIds_.get(index);
   }

   public ByteString getGroupPlacementIdsBytes(int index) {
      return ByteString.copyFromUtf8(this.groupPlacementIds_.get(index));
   }

   public int getGroupPlacementIdsCount() {
      return this.groupPlacementIds_.size();
   }

   public List<String> getGroupPlacementIdsList() {
      return this.groupPlacementIds_;
   }

   public int getMaxBitrate() {
      return this.maxBitrate_;
   }

   public int getMaxWrapperDepth() {
      return this.maxWrapperDepth_;
   }

   public String getPlacementGroupId() {
      return this.placementGroupId_;
   }

   public ByteString getPlacementGroupIdBytes() {
      return ByteString.copyFromUtf8(this.placementGroupId_);
   }

   public boolean getReportingShouldSample() {
      return this.reportingShouldSample_;
   }

   public SafeFrameAccess getSafeFrameAccess() {
      int value = this.safeFrameAccess_;
      SafeFrameAccess access;
      if (value != 0) {
         if (value != 1) {
            access = null;
         } else {
            access = SafeFrameAccess.Open;
         }
      } else {
         access = SafeFrameAccess.Restricted;
      }

      SafeFrameAccess result = access;
      if (access == null) {
         result = SafeFrameAccess.UNRECOGNIZED;
      }

      return result;
   }

   public int getSafeFrameAccessValue() {
      return this.safeFrameAccess_;
   }

   public Models$Tag getTag() {
      Models$Tag tag = this.tag_;
      Models$Tag result = tag;
      if (tag == null) {
         result = Models$Tag.getDefaultInstance();
      }

      return result;
   }

   public String getTagRequestId() {
      return this.tagRequestId_;
   }

   public ByteString getTagRequestIdBytes() {
      return ByteString.copyFromUtf8(this.tagRequestId_);
   }

   public Models$TrackingConfig getTrackingConfig() {
      Models$TrackingConfig config = this.trackingConfig_;
      Models$TrackingConfig result = config;
      if (config == null) {
         result = Models$TrackingConfig.getDefaultInstance();
      }

      return result;
   }

   public Models$UserSync getUserSyncs(int index) {
      return (Models$UserSync)this.userSyncs_.get(index);
   }

   public int getUserSyncsCount() {
      return this.userSyncs_.size();
   }

   public List<Models$UserSync> getUserSyncsList() {
      return this.userSyncs_;
   }

   public UserSyncOrBuilder getUserSyncsOrBuilder(int index) {
      return (UserSyncOrBuilder)this.userSyncs_.get(index);
   }

   public List<? extends UserSyncOrBuilder> getUserSyncsOrBuilderList() {
      return this.userSyncs_;
   }

   public String getVpaidBridgeUrl() {
      return this.vpaidBridgeUrl_;
   }

   public ByteString getVpaidBridgeUrlBytes() {
      return ByteString.copyFromUtf8(this.vpaidBridgeUrl_);
   }

   public boolean hasTag() {
      boolean present;
      if (this.tag_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public boolean hasTrackingConfig() {
      boolean present;
      if (this.trackingConfig_ != null) {
         present = true;
      } else {
         present = false;
      }

      return present;
   }

   public static final class GetWebTagResponseBuilder extends com.google.protobuf.GeneratedMessageLite.Builder<Tags$GetWebTagResponse, Tags$GetWebTagResponse.GetWebTagResponseBuilder> implements MessageLiteOrBuilder {
      public GetWebTagResponseBuilder() {
         super(Tags$GetWebTagResponse.DEFAULT_INSTANCE);
      }

      public GetWebTagResponseBuilder(int unused) {
         this();
      }
   }
}
