package com.zalnenor.proto;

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

public final class Tags$GetNativeTagResponse extends GeneratedMessageLite<Tags$GetNativeTagResponse, Tags$GetNativeTagResponse.GetNativeTagResponseBuilder> implements MessageLiteOrBuilder {
    public static final int GROUP_PLACEMENT_IDS_FIELD_NUMBER = 3;
    public static final int MAX_BITRATE_FIELD_NUMBER = 7;
    public static final int MAX_WRAPPER_DEPTH_FIELD_NUMBER = 8;
    public static final int PLACEMENT_GROUP_ID_FIELD_NUMBER = 4;
    public static final int REPORTING_SHOULD_SAMPLE_FIELD_NUMBER = 6;
    public static final int TAG_FIELD_NUMBER = 1;
    public static final int TAG_REQUEST_ID_FIELD_NUMBER = 2;
    public static final int TRACKING_CONFIG_FIELD_NUMBER = 5;
    private static final Tags$GetNativeTagResponse DEFAULT_INSTANCE;
    private static volatile Parser<Tags$GetNativeTagResponse> PARSER = null;
    public static final int VPAID_BRIDGE_URL_FIELD_NUMBER = 9;
    private Internal.ProtobufList<String> groupPlacementIds_ = emptyProtobufList();
    private int maxBitrate_;
    private int maxWrapperDepth_;
    private String placementGroupId_ = "";
    private boolean reportingShouldSample_;
    private Models$Tag tag_;
    private String tagRequestId_ = "";
    private Models$TrackingConfig trackingConfig_;
    private String vpaidBridgeUrl_ = "";

    private Tags$GetNativeTagResponse() {
    }

    public boolean hasTag() {
        return this.tag_ != null;
    }

    public Models$Tag getTag() {
        Models$Tag models$Tag = this.tag_;
        return models$Tag == null ? Models$Tag.getDefaultInstance() : models$Tag;
    }

    private void setTag(Models$Tag models$Tag) {
        models$Tag.getClass();
        this.tag_ = models$Tag;
    }

    private void setTag(Models$Tag.Builder builder) {
        this.tag_ = builder.build();
    }

    private void mergeTag(Models$Tag models$Tag) {
        models$Tag.getClass();
        Models$Tag models$Tag2 = this.tag_;
        if (models$Tag2 == null || models$Tag2 == Models$Tag.getDefaultInstance()) {
            this.tag_ = models$Tag;
        } else {
            this.tag_ = Models$Tag.newBuilder(this.tag_).mergeFrom(models$Tag).buildPartial();
        }
    }

    private void clearTag() {
        this.tag_ = null;
    }

    public String getTagRequestId() {
        return this.tagRequestId_;
    }

    public ByteString getTagRequestIdBytes() {
        return ByteString.copyFromUtf8(this.tagRequestId_);
    }

    private void setTagRequestId(String str) {
        str.getClass();
        this.tagRequestId_ = str;
    }

    private void setTagRequestIdBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.tagRequestId_ = byteString.toStringUtf8();
    }

    private void clearTagRequestId() {
        this.tagRequestId_ = getDefaultInstance().getTagRequestId();
    }

    public List<String> getGroupPlacementIdsList() {
        return this.groupPlacementIds_;
    }

    public int getGroupPlacementIdsCount() {
        return this.groupPlacementIds_.size();
    }

    public String getGroupPlacementIds(int i) {
        return this.groupPlacementIds_.get(i);
    }

    public ByteString getGroupPlacementIdsBytes(int i) {
        return ByteString.copyFromUtf8(this.groupPlacementIds_.get(i));
    }

    private void ensureGroupPlacementIdsIsMutable() {
        if (!this.groupPlacementIds_.isModifiable()) {
            this.groupPlacementIds_ = GeneratedMessageLite.mutableCopy(this.groupPlacementIds_);
        }
    }

    private void setGroupPlacementIds(int i, String str) {
        str.getClass();
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.set(i, str);
    }

    private void addGroupPlacementIds(String str) {
        str.getClass();
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(str);
    }

    private void addAllGroupPlacementIds(Iterable<String> iterable) {
        ensureGroupPlacementIdsIsMutable();
        AbstractMessageLite.addAll(iterable, this.groupPlacementIds_);
    }

    private void clearGroupPlacementIds() {
        this.groupPlacementIds_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addGroupPlacementIdsBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        ensureGroupPlacementIdsIsMutable();
        this.groupPlacementIds_.add(byteString.toStringUtf8());
    }

    public String getPlacementGroupId() {
        return this.placementGroupId_;
    }

    public ByteString getPlacementGroupIdBytes() {
        return ByteString.copyFromUtf8(this.placementGroupId_);
    }

    private void setPlacementGroupId(String str) {
        str.getClass();
        this.placementGroupId_ = str;
    }

    private void setPlacementGroupIdBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.placementGroupId_ = byteString.toStringUtf8();
    }

    private void clearPlacementGroupId() {
        this.placementGroupId_ = getDefaultInstance().getPlacementGroupId();
    }

    public boolean hasTrackingConfig() {
        return this.trackingConfig_ != null;
    }

    public Models$TrackingConfig getTrackingConfig() {
        Models$TrackingConfig models$TrackingConfig = this.trackingConfig_;
        return models$TrackingConfig == null ? Models$TrackingConfig.getDefaultInstance() : models$TrackingConfig;
    }

    private void setTrackingConfig(Models$TrackingConfig models$TrackingConfig) {
        models$TrackingConfig.getClass();
        this.trackingConfig_ = models$TrackingConfig;
    }

    private void setTrackingConfig(Models$TrackingConfig.TrackingConfigBuilder trackingConfigBuilder) {
        this.trackingConfig_ = trackingConfigBuilder.build();
    }

    private void mergeTrackingConfig(Models$TrackingConfig models$TrackingConfig) {
        models$TrackingConfig.getClass();
        Models$TrackingConfig models$TrackingConfig2 = this.trackingConfig_;
        if (models$TrackingConfig2 == null || models$TrackingConfig2 == Models$TrackingConfig.getDefaultInstance()) {
            this.trackingConfig_ = models$TrackingConfig;
        } else {
            this.trackingConfig_ = Models$TrackingConfig.newBuilder(this.trackingConfig_).mergeFrom(models$TrackingConfig).buildPartial();
        }
    }

    private void clearTrackingConfig() {
        this.trackingConfig_ = null;
    }

    public boolean getReportingShouldSample() {
        return this.reportingShouldSample_;
    }

    private void setReportingShouldSample(boolean z) {
        this.reportingShouldSample_ = z;
    }

    private void clearReportingShouldSample() {
        this.reportingShouldSample_ = false;
    }

    public int getMaxBitrate() {
        return this.maxBitrate_;
    }

    private void setMaxBitrate(int i) {
        this.maxBitrate_ = i;
    }

    private void clearMaxBitrate() {
        this.maxBitrate_ = 0;
    }

    public int getMaxWrapperDepth() {
        return this.maxWrapperDepth_;
    }

    private void setMaxWrapperDepth(int i) {
        this.maxWrapperDepth_ = i;
    }

    private void clearMaxWrapperDepth() {
        this.maxWrapperDepth_ = 0;
    }

    public String getVpaidBridgeUrl() {
        return this.vpaidBridgeUrl_;
    }

    public ByteString getVpaidBridgeUrlBytes() {
        return ByteString.copyFromUtf8(this.vpaidBridgeUrl_);
    }

    private void setVpaidBridgeUrl(String str) {
        str.getClass();
        this.vpaidBridgeUrl_ = str;
    }

    private void setVpaidBridgeUrlBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.vpaidBridgeUrl_ = byteString.toStringUtf8();
    }

    private void clearVpaidBridgeUrl() {
        this.vpaidBridgeUrl_ = getDefaultInstance().getVpaidBridgeUrl();
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Tags$GetNativeTagResponse parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Tags$GetNativeTagResponse parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagResponse parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetNativeTagResponse parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static GetNativeTagResponseBuilder newBuilder() {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static GetNativeTagResponseBuilder newBuilder(Tags$GetNativeTagResponse getNativeTagResponse) {
        return (GetNativeTagResponseBuilder) DEFAULT_INSTANCE.createBuilder(getNativeTagResponse);
    }

    public static final class GetNativeTagResponseBuilder extends GeneratedMessageLite.Builder<Tags$GetNativeTagResponse, GetNativeTagResponseBuilder> implements MessageLiteOrBuilder {
        public GetNativeTagResponseBuilder() {
            super(Tags$GetNativeTagResponse.DEFAULT_INSTANCE);
        }

        public GetNativeTagResponseBuilder(int i) {
            this();
        }

        public final GetNativeTagResponseBuilder setTag(Models$Tag.Builder builder) {
            copyOnWrite();
            instance.setTag(builder);
            return this;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagResponse();
            case NEW_BUILDER:
                return new GetNativeTagResponseBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\t\u0000\u0000\u0001\t\t\u0000\u0001\u0000\u0001\t\u0002\u0208\u0003\u021a\u0004\u0208\u0005\t\u0006\u0007\u0007\u0004\b\u0004\t\u0208", new Object[]{"tag_", "tagRequestId_", "groupPlacementIds_", "placementGroupId_", "trackingConfig_", "reportingShouldSample_", "maxBitrate_", "maxWrapperDepth_", "vpaidBridgeUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetNativeTagResponse> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagResponse.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return (byte) 1;
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        Tags$GetNativeTagResponse tags$GetNativeTagResponse = new Tags$GetNativeTagResponse();
        DEFAULT_INSTANCE = tags$GetNativeTagResponse;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetNativeTagResponse.class, tags$GetNativeTagResponse);
    }

    public static Tags$GetNativeTagResponse getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Parser<Tags$GetNativeTagResponse> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
