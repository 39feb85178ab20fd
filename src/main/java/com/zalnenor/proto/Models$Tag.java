package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.CorsModeAsset;
import com.zalnenor.android.min.CorsModeRequest;
import com.zalnenor.android.min.CorsModeTracker;
import com.zalnenor.android.min.MaintainAspectRatio;
import com.zalnenor.android.min.Scalable;
import com.zalnenor.android.min.VerificationService;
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

public final class Models$Tag extends GeneratedMessageLite<Models$Tag, Models$Tag.Builder> implements MessageLiteOrBuilder {
    public static final int AD_TYPE_FIELD_NUMBER = 4;
    public static final int CONFIG_FIELD_NUMBER = 2;
    public static final int CORS_MODE_ASSET_FIELD_NUMBER = 12;
    public static final int CORS_MODE_REQUEST_FIELD_NUMBER = 13;
    public static final int CORS_MODE_TRACKER_FIELD_NUMBER = 14;
    public static final int FRIENDLY_IFRAME_FIELD_NUMBER = 19;
    public static final int ID_FIELD_NUMBER = 1;
    public static final int MAINTAIN_ASPECT_RATIO_FIELD_NUMBER = 16;
    public static final int MULTIPAGE_FIELD_NUMBER = 6;
    public static final int MULTISLOT_FIELD_NUMBER = 10;
    private static volatile Parser<Models$Tag> PARSER = null;
    public static final int RESUME_TIMEOUT_FIELD_NUMBER = 11;
    public static final int SCALABLE_FIELD_NUMBER = 15;
    public static final int THIRD_PARTY_ADAPTER_FIELD_NUMBER = 20;
    public static final int VAST_URL_FIELD_NUMBER = 3;
    public static final int VERIFICATION_FILTER_EVENTS_FIELD_NUMBER = 7;
    public static final int VERIFICATION_OM_URL_FIELD_NUMBER = 18;
    public static final int VERIFICATION_REQUIRED_FIELD_NUMBER = 17;
    public static final int VERIFICATION_SERVICES_FIELD_NUMBER = 8;
    public static final int VERIFICATION_VENDOR_WHITELIST_FIELD_NUMBER = 9;
    public static final int VPAID_ALLOWED_FIELD_NUMBER = 22;
    public static final int VPAID_TIMEOUT_FIELD_NUMBER = 21;
    // Maps stored enum numbers to values; unknown numbers become UNRECOGNIZED.
    private static final Internal.ListAdapter.Converter<Integer, VerificationService> verificationServices_converter_ = new Internal.ListAdapter.Converter<Integer, VerificationService>() {
        @Override
        public VerificationService convert(Integer value) {
            switch (value) {
                case 0:
                    return VerificationService.VerificationServiceUnknown;
                case 1:
                    return VerificationService.VerificationServiceMoat;
                case 2:
                    return VerificationService.VerificationServiceOpenMeasurement;
                default:
                    return VerificationService.UNRECOGNIZED;
            }
        }
    };
    private static final Models$Tag DEFAULT_INSTANCE = new Models$Tag();
    private int adType_;
    private Models$TagConfig config_;
    private int corsModeAsset_;
    private int corsModeRequest_;
    private int corsModeTracker_;
    private boolean friendlyIframe_;
    private String id_ = "";
    private int maintainAspectRatio_;
    private boolean multipage_;
    private boolean multislot_;
    private int resumeTimeout_;
    private int scalable_;
    private String thirdPartyAdapter_ = "";
    private String vastUrl_ = "";
    private boolean verificationFilterEvents_;
    private String verificationOmUrl_ = "";
    private boolean verificationRequired_;
    private Internal.IntList verificationServices_ = emptyIntList();
    private int verificationServicesMemoizedSerializedSize;
    private Internal.ProtobufList<String> verificationVendorWhitelist_ = emptyProtobufList();
    private boolean vpaidAllowed_;
    private int vpaidTimeout_;

    private Models$Tag() {
    }

    public static Models$Tag getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasConfig() {
        return this.config_ != null;
    }

    public Models$TagConfig getConfig() {
        return this.config_ == null ? Models$TagConfig.getDefaultInstance() : this.config_;
    }

    private void setConfig(Models$TagConfig value) {
        if (value != null) {
            this.config_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void setConfig(Models$TagConfig.TagConfigBuilder builderForValue) {
        this.config_ = builderForValue.build();
    }

    private void mergeConfig(Models$TagConfig value) {
        if (value == null) {
            throw new NullPointerException();
        } else if (this.config_ == null || this.config_ == Models$TagConfig.getDefaultInstance()) {
            this.config_ = value;
        } else {
            this.config_ = Models$TagConfig.newBuilder(this.config_).mergeFrom(value).buildPartial();
        }
    }

    private void clearConfig() {
        this.config_ = null;
    }

    public int getAdTypeValue() {
        return this.adType_;
    }

    public AdType getAdType() {
        AdType result = AdType.forNumber(this.adType_);
        return result == null ? AdType.UNRECOGNIZED : result;
    }

    private void setAdTypeValue(int value) {
        this.adType_ = value;
    }

    private void setAdType(AdType value) {
        if (value != null) {
            this.adType_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearAdType() {
        this.adType_ = 0;
    }

    public boolean getFriendlyIframe() {
        return this.friendlyIframe_;
    }

    private void setFriendlyIframe(boolean value) {
        this.friendlyIframe_ = value;
    }

    private void clearFriendlyIframe() {
        this.friendlyIframe_ = false;
    }

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    private void setId(String value) {
        if (value != null) {
            this.id_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void setIdBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.id_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    public int getCorsModeAssetValue() {
        return this.corsModeAsset_;
    }

    public CorsModeAsset getCorsModeAsset() {
        switch (this.corsModeAsset_) {
            case 0:
                return CorsModeAsset.CorsModeAssetDefault;
            case 1:
                return CorsModeAsset.CorsModeAssetStrict;
            default:
                return CorsModeAsset.UNRECOGNIZED;
        }
    }

    private void setCorsModeAssetValue(int value) {
        this.corsModeAsset_ = value;
    }

    private void setCorsModeAsset(CorsModeAsset value) {
        if (value != null) {
            this.corsModeAsset_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearCorsModeAsset() {
        this.corsModeAsset_ = 0;
    }

    public int getCorsModeRequestValue() {
        return this.corsModeRequest_;
    }

    public CorsModeRequest getCorsModeRequest() {
        switch (this.corsModeRequest_) {
            case 0:
                return CorsModeRequest.CorsModeRequestDefault;
            case 1:
                return CorsModeRequest.CorsModeRequestStrict;
            default:
                return CorsModeRequest.UNRECOGNIZED;
        }
    }

    private void setCorsModeRequestValue(int value) {
        this.corsModeRequest_ = value;
    }

    private void setCorsModeRequest(CorsModeRequest value) {
        if (value != null) {
            this.corsModeRequest_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearCorsModeRequest() {
        this.corsModeRequest_ = 0;
    }

    public int getCorsModeTrackerValue() {
        return this.corsModeTracker_;
    }

    public CorsModeTracker getCorsModeTracker() {
        switch (this.corsModeTracker_) {
            case 0:
                return CorsModeTracker.CorsModeTrackerDefault;
            case 1:
                return CorsModeTracker.CorsModeTrackerStrict;
            case 2:
                return CorsModeTracker.CorsModeTrackerOpaque;
            default:
                return CorsModeTracker.UNRECOGNIZED;
        }
    }

    private void setCorsModeTrackerValue(int value) {
        this.corsModeTracker_ = value;
    }

    private void setCorsModeTracker(CorsModeTracker value) {
        if (value != null) {
            this.corsModeTracker_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearCorsModeTracker() {
        this.corsModeTracker_ = 0;
    }

    public boolean getMultislot() {
        return this.multislot_;
    }

    private void setMultislot(boolean value) {
        this.multislot_ = value;
    }

    private void clearMultislot() {
        this.multislot_ = false;
    }

    public boolean getMultipage() {
        return this.multipage_;
    }

    private void setMultipage(boolean value) {
        this.multipage_ = value;
    }

    private void clearMultipage() {
        this.multipage_ = false;
    }

    public int getResumeTimeout() {
        return this.resumeTimeout_;
    }

    private void setResumeTimeout(int value) {
        this.resumeTimeout_ = value;
    }

    private void clearResumeTimeout() {
        this.resumeTimeout_ = 0;
    }

    public int getMaintainAspectRatioValue() {
        return this.maintainAspectRatio_;
    }

    public MaintainAspectRatio getMaintainAspectRatio() {
        switch (this.maintainAspectRatio_) {
            case 0:
                return MaintainAspectRatio.MaintainAspectRatioDefault;
            case 1:
                return MaintainAspectRatio.MaintainAspectRatioOff;
            case 2:
                return MaintainAspectRatio.MaintainAspectRatioOn;
            default:
                return MaintainAspectRatio.UNRECOGNIZED;
        }
    }

    private void setMaintainAspectRatioValue(int value) {
        this.maintainAspectRatio_ = value;
    }

    private void setMaintainAspectRatio(MaintainAspectRatio value) {
        if (value != null) {
            this.maintainAspectRatio_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearMaintainAspectRatio() {
        this.maintainAspectRatio_ = 0;
    }

    public int getScalableValue() {
        return this.scalable_;
    }

    public Scalable getScalable() {
        switch (this.scalable_) {
            case 0:
                return Scalable.ScalableDefault;
            case 1:
                return Scalable.ScalableOff;
            case 2:
                return Scalable.ScalableOn;
            case 3:
                return Scalable.ScalableResponsive;
            default:
                return Scalable.UNRECOGNIZED;
        }
    }

    private void setScalableValue(int value) {
        this.scalable_ = value;
    }

    private void setScalable(Scalable value) {
        if (value != null) {
            this.scalable_ = value.getNumber();
            return;
        }
        throw new NullPointerException();
    }

    private void clearScalable() {
        this.scalable_ = 0;
    }

    public String getVastUrl() {
        return this.vastUrl_;
    }

    public ByteString getVastUrlBytes() {
        return ByteString.copyFromUtf8(this.vastUrl_);
    }

    private void setVastUrl(String value) {
        if (value != null) {
            this.vastUrl_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearVastUrl() {
        this.vastUrl_ = getDefaultInstance().getVastUrl();
    }

    private void setVastUrlBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.vastUrl_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    public boolean getVerificationRequired() {
        return this.verificationRequired_;
    }

    private void setVerificationRequired(boolean value) {
        this.verificationRequired_ = value;
    }

    private void clearVerificationRequired() {
        this.verificationRequired_ = false;
    }

    public boolean getVerificationFilterEvents() {
        return this.verificationFilterEvents_;
    }

    private void setVerificationFilterEvents(boolean value) {
        this.verificationFilterEvents_ = value;
    }

    private void clearVerificationFilterEvents() {
        this.verificationFilterEvents_ = false;
    }

    public List<String> getVerificationVendorWhitelistList() {
        return this.verificationVendorWhitelist_;
    }

    public int getVerificationVendorWhitelistCount() {
        return this.verificationVendorWhitelist_.size();
    }

    public String getVerificationVendorWhitelist(int index) {
        return (String) this.verificationVendorWhitelist_.get(index);
    }

    public ByteString getVerificationVendorWhitelistBytes(int index) {
        return ByteString.copyFromUtf8((String) this.verificationVendorWhitelist_.get(index));
    }

    private void ensureVerificationVendorWhitelistIsMutable() {
        if (!this.verificationVendorWhitelist_.isModifiable()) {
            this.verificationVendorWhitelist_ = GeneratedMessageLite.mutableCopy(this.verificationVendorWhitelist_);
        }
    }

    private void setVerificationVendorWhitelist(int index, String value) {
        if (value != null) {
            ensureVerificationVendorWhitelistIsMutable();
            this.verificationVendorWhitelist_.set(index, value);
            return;
        }
        throw new NullPointerException();
    }

    private void addVerificationVendorWhitelist(String value) {
        if (value != null) {
            ensureVerificationVendorWhitelistIsMutable();
            this.verificationVendorWhitelist_.add(value);
            return;
        }
        throw new NullPointerException();
    }

    private void addAllVerificationVendorWhitelist(Iterable<String> values) {
        ensureVerificationVendorWhitelistIsMutable();
        addAll((Iterable) values, (List) this.verificationVendorWhitelist_);
    }

    private void clearVerificationVendorWhitelist() {
        this.verificationVendorWhitelist_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void addVerificationVendorWhitelistBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            ensureVerificationVendorWhitelistIsMutable();
            this.verificationVendorWhitelist_.add(value.toStringUtf8());
            return;
        }
        throw new NullPointerException();
    }

    public List<Integer> getVerificationServicesValueList() {
        return this.verificationServices_;
    }

    public int getVerificationServicesValue(int index) {
        return this.verificationServices_.getInt(index);
    }

    public int getVerificationServicesCount() {
        return this.verificationServices_.size();
    }

    public VerificationService getVerificationServices(int index) {
        return (VerificationService) verificationServices_converter_.convert(Integer.valueOf(this.verificationServices_.getInt(index)));
    }

    public List<VerificationService> getVerificationServicesList() {
        return new Internal.ListAdapter<>(this.verificationServices_, verificationServices_converter_);
    }

    private void ensureVerificationServicesIsMutable() {
        if (!this.verificationServices_.isModifiable()) {
            this.verificationServices_ = GeneratedMessageLite.mutableCopy(this.verificationServices_);
        }
    }

    private void setVerificationServicesValue(int index, int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(index, value);
    }

    private void setVerificationServices(int index, VerificationService value) {
        if (value != null) {
            ensureVerificationServicesIsMutable();
            this.verificationServices_.setInt(index, value.getNumber());
            return;
        }
        throw new NullPointerException();
    }

    private void addVerificationServicesValue(int value) {
        ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(value);
    }

    private void addVerificationServices(VerificationService value) {
        if (value != null) {
            ensureVerificationServicesIsMutable();
            this.verificationServices_.addInt(value.getNumber());
            return;
        }
        throw new NullPointerException();
    }

    private void addAllVerificationServicesValue(Iterable<Integer> values) {
        ensureVerificationServicesIsMutable();
        for (Integer intValue : values) {
            this.verificationServices_.addInt(intValue.intValue());
        }
    }

    private void addAllVerificationServices(Iterable<? extends VerificationService> values) {
        ensureVerificationServicesIsMutable();
        for (VerificationService element : values) {
            this.verificationServices_.addInt(element.getNumber());
        }
    }

    private void clearVerificationServices() {
        this.verificationServices_ = emptyIntList();
    }

    public boolean getVpaidAllowed() {
        return this.vpaidAllowed_;
    }

    private void setVpaidAllowed(boolean value) {
        this.vpaidAllowed_ = value;
    }

    private void clearVpaidAllowed() {
        this.vpaidAllowed_ = false;
    }

    public int getVpaidTimeout() {
        return this.vpaidTimeout_;
    }

    private void setVpaidTimeout(int value) {
        this.vpaidTimeout_ = value;
    }

    private void clearVpaidTimeout() {
        this.vpaidTimeout_ = 0;
    }

    public String getThirdPartyAdapter() {
        return this.thirdPartyAdapter_;
    }

    public ByteString getThirdPartyAdapterBytes() {
        return ByteString.copyFromUtf8(this.thirdPartyAdapter_);
    }

    private void setThirdPartyAdapter(String value) {
        if (value != null) {
            this.thirdPartyAdapter_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearThirdPartyAdapter() {
        this.thirdPartyAdapter_ = getDefaultInstance().getThirdPartyAdapter();
    }

    private void setThirdPartyAdapterBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.thirdPartyAdapter_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    public String getVerificationOmUrl() {
        return this.verificationOmUrl_;
    }

    public ByteString getVerificationOmUrlBytes() {
        return ByteString.copyFromUtf8(this.verificationOmUrl_);
    }

    private void setVerificationOmUrl(String value) {
        if (value != null) {
            this.verificationOmUrl_ = value;
            return;
        }
        throw new NullPointerException();
    }

    private void clearVerificationOmUrl() {
        this.verificationOmUrl_ = getDefaultInstance().getVerificationOmUrl();
    }

    private void setVerificationOmUrlBytes(ByteString value) {
        if (value != null) {
            checkByteStringIsUtf8(value);
            this.verificationOmUrl_ = value.toStringUtf8();
            return;
        }
        throw new NullPointerException();
    }

    public static Models$Tag parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$Tag parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$Tag parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$Tag parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$Tag parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$Tag parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$Tag parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$Tag parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$Tag parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Models$Tag) parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$Tag parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$Tag parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$Tag parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$Tag) parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Parser<Models$Tag> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Models$Tag prototype) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    static {
        GeneratedMessageLite.registerDefaultInstance(Models$Tag.class, DEFAULT_INSTANCE);
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$Tag();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\0\u0015\0\0\u0001\u0016\u0015\0\u0002\0\u0001\u0208\u0002\t\u0003\u0208\u0004\f\u0006\u0007\u0007\u0007\b,\t\u021a\n\u0007\u000b\u0004\f\f\r\f\u000e\f\u000f\f\u0010\f\u0011\u0007\u0012\u0208\u0013\u0007\u0014\u0208\u0015\u0004\u0016\u0007", new Object[]{"id_", "config_", "vastUrl_", "adType_", "multipage_", "verificationFilterEvents_", "verificationServices_", "verificationVendorWhitelist_", "multislot_", "resumeTimeout_", "corsModeAsset_", "corsModeRequest_", "corsModeTracker_", "scalable_", "maintainAspectRatio_", "verificationRequired_", "verificationOmUrl_", "friendlyIframe_", "thirdPartyAdapter_", "vpaidTimeout_", "vpaidAllowed_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$Tag> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$Tag.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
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

    public static final class Builder extends com.google.protobuf.GeneratedMessageLite.Builder<Models$Tag, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Models$Tag.DEFAULT_INSTANCE);
        }

        // The argument is ignored.
        public Builder(int ignored) {
            this();
        }

        public final Builder setConfig(Models$TagConfig.TagConfigBuilder builderForValue) {
            copyOnWrite();
            ((Models$Tag) this.instance).setConfig(builderForValue);
            return this;
        }
    }
}
