package com.zalnenor.proto;

import com.zalnenor.android.min.AdType;
import com.zalnenor.android.min.DeviceOrientation;
import com.zalnenor.android.min.PlacementContext2;
import com.google.protobuf.AbstractMessageLite;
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

public final class Tags$GetNativeTagRequest extends GeneratedMessageLite<Tags$GetNativeTagRequest, Tags$GetNativeTagRequest.RequestBuilder> implements MessageLiteOrBuilder {
    public static final int AD_TYPE_FIELD_NUMBER = 1;
    public static final int APP_ID_FIELD_NUMBER = 2;
    public static final int AUTORELOAD_FIELD_NUMBER = 3;
    public static final int CLIENT_REQUEST_CYCLE_ID_FIELD_NUMBER = 14;
    public static final int CONNECTIVITY_FIELD_NUMBER = 4;
    public static final int CONSENT_IABTCF_FIELD_NUMBER = 18;
    public static final int CONTENT_URL_FIELD_NUMBER = 17;
    public static final int CUSTOM_PARAMETERS_FIELD_NUMBER = 13;
    private static final Tags$GetNativeTagRequest DEFAULT_INSTANCE;
    public static final int DEVICE_APPLE_IDFA_FIELD_NUMBER = 20;
    public static final int DEVICE_GOOGLE_ADID_FIELD_NUMBER = 21;
    public static final int DEVICE_ORIENTATION_FIELD_NUMBER = 16;
    public static final int GDPR_FIELD_NUMBER = 19;
    public static final int GEOLOCATION_ACCURACY_FIELD_NUMBER = 5;
    public static final int GEOLOCATION_LATITUDE_FIELD_NUMBER = 6;
    public static final int GEOLOCATION_LONGITUDE_FIELD_NUMBER = 7;
    private static volatile Parser<Tags$GetNativeTagRequest> PARSER = null;
    public static final int PLACEMENT_CONTEXT_FIELD_NUMBER = 15;
    public static final int PLACEMENT_ID_FIELD_NUMBER = 8;
    public static final int PREVIOUS_TAG_ID_FIELD_NUMBER = 9;
    public static final int PREVIOUS_TAG_SKIPPED_FIELD_NUMBER = 22;
    public static final int PREVIOUS_TAG_SUCCESS_FIELD_NUMBER = 10;
    public static final int PUBLISHER_ID_FIELD_NUMBER = 11;
    public static final int SESSION_ID_FIELD_NUMBER = 12;
    public static final int WEB_CONTENT_URL_FIELD_NUMBER = 23;
    private int adType_;
    private String appId_ = "";
    private boolean autoreload_;
    private String clientRequestCycleId_ = "";
    private int connectivity_;
    private String consentIabtcf_ = "";
    private String contentUrl_ = "";
    private MapFieldLite<String, String> customParameters_ = MapFieldLite.emptyMapField();
    private String deviceAppleIdfa_ = "";
    private String deviceGoogleAdid_ = "";
    private int deviceOrientation_;
    private boolean gdpr_;
    private double geolocationAccuracy_;
    private double geolocationLatitude_;
    private double geolocationLongitude_;
    private int placementContext_;
    private String placementId_ = "";
    private String previousTagId_ = "";
    private boolean previousTagSkipped_;
    private boolean previousTagSuccess_;
    private String publisherId_ = "";
    private String sessionId_ = "";
    private String webContentUrl_ = "";

    private void clearAdType() {
        this.adType_ = 0;
    }

    private void clearAppId() {
        this.appId_ = getDefaultInstance().getAppId();
    }

    private void clearAutoreload() {
        this.autoreload_ = false;
    }

    private void clearClientRequestCycleId() {
        this.clientRequestCycleId_ = getDefaultInstance().getClientRequestCycleId();
    }

    private void clearConnectivity() {
        this.connectivity_ = 0;
    }

    private void clearConsentIabtcf() {
        this.consentIabtcf_ = getDefaultInstance().getConsentIabtcf();
    }

    private void clearContentUrl() {
        this.contentUrl_ = getDefaultInstance().getContentUrl();
    }

    private void clearDeviceAppleIdfa() {
        this.deviceAppleIdfa_ = getDefaultInstance().getDeviceAppleIdfa();
    }

    private void clearDeviceGoogleAdid() {
        this.deviceGoogleAdid_ = getDefaultInstance().getDeviceGoogleAdid();
    }

    private void clearDeviceOrientation() {
        this.deviceOrientation_ = 0;
    }

    private void clearGdpr() {
        this.gdpr_ = false;
    }

    private void clearGeolocationAccuracy() {
        this.geolocationAccuracy_ = 0.0d;
    }

    private void clearGeolocationLatitude() {
        this.geolocationLatitude_ = 0.0d;
    }

    private void clearGeolocationLongitude() {
        this.geolocationLongitude_ = 0.0d;
    }

    private void clearPlacementContext() {
        this.placementContext_ = 0;
    }

    private void clearPlacementId() {
        this.placementId_ = getDefaultInstance().getPlacementId();
    }

    private void clearPreviousTagId() {
        this.previousTagId_ = getDefaultInstance().getPreviousTagId();
    }

    private void clearPreviousTagSkipped() {
        this.previousTagSkipped_ = false;
    }

    private void clearPreviousTagSuccess() {
        this.previousTagSuccess_ = false;
    }

    private void clearPublisherId() {
        this.publisherId_ = getDefaultInstance().getPublisherId();
    }

    private void clearSessionId() {
        this.sessionId_ = getDefaultInstance().getSessionId();
    }

    private void clearWebContentUrl() {
        this.webContentUrl_ = getDefaultInstance().getWebContentUrl();
    }

    public static Tags$GetNativeTagRequest getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private Map<String, String> getMutableCustomParametersMap() {
        return internalGetMutableCustomParameters();
    }

    private MapFieldLite<String, String> internalGetCustomParameters() {
        return this.customParameters_;
    }

    private MapFieldLite<String, String> internalGetMutableCustomParameters() {
        if (!this.customParameters_.isMutable()) {
            this.customParameters_ = this.customParameters_.mutableCopy();
        }
        return this.customParameters_;
    }

    public static RequestBuilder newBuilder() {
        return DEFAULT_INSTANCE.createBuilder();
    }

    public static RequestBuilder newBuilder(Tags$GetNativeTagRequest tags$GetNativeTagRequest) {
        return DEFAULT_INSTANCE.createBuilder(tags$GetNativeTagRequest);
    }

    public static Tags$GetNativeTagRequest parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagRequest parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagRequest parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Tags$GetNativeTagRequest parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Tags$GetNativeTagRequest parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Tags$GetNativeTagRequest parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagRequest parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Tags$GetNativeTagRequest parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Tags$GetNativeTagRequest parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Tags$GetNativeTagRequest parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Tags$GetNativeTagRequest parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Tags$GetNativeTagRequest parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return (Tags$GetNativeTagRequest) parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<Tags$GetNativeTagRequest> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setAdType(AdType adType) {
        if (adType != null) {
            this.adType_ = adType.getNumber();
            return;
        }
        throw null;
    }

    private void setAdTypeValue(int i) {
        this.adType_ = i;
    }

    private void setAppId(String str) {
        if (str != null) {
            this.appId_ = str;
            return;
        }
        throw null;
    }

    private void setAppIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.appId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setAutoreload(boolean z) {
        this.autoreload_ = z;
    }

    private void setClientRequestCycleId(String str) {
        if (str != null) {
            this.clientRequestCycleId_ = str;
            return;
        }
        throw null;
    }

    private void setClientRequestCycleIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.clientRequestCycleId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setConnectivity(int i) {
        this.connectivity_ = i;
    }

    private void setConsentIabtcf(String str) {
        if (str != null) {
            this.consentIabtcf_ = str;
            return;
        }
        throw null;
    }

    private void setConsentIabtcfBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.consentIabtcf_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setContentUrl(String str) {
        if (str != null) {
            this.contentUrl_ = str;
            return;
        }
        throw null;
    }

    private void setContentUrlBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.contentUrl_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setDeviceAppleIdfa(String str) {
        if (str != null) {
            this.deviceAppleIdfa_ = str;
            return;
        }
        throw null;
    }

    private void setDeviceAppleIdfaBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.deviceAppleIdfa_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setDeviceGoogleAdid(String str) {
        if (str != null) {
            this.deviceGoogleAdid_ = str;
            return;
        }
        throw null;
    }

    private void setDeviceGoogleAdidBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.deviceGoogleAdid_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setDeviceOrientation(DeviceOrientation deviceOrientation) {
        if (deviceOrientation != null) {
            this.deviceOrientation_ = deviceOrientation.getNumber();
            return;
        }
        throw null;
    }

    private void setDeviceOrientationValue(int i) {
        this.deviceOrientation_ = i;
    }

    private void setGdpr(boolean z) {
        this.gdpr_ = z;
    }

    private void setGeolocationAccuracy(double d) {
        this.geolocationAccuracy_ = d;
    }

    private void setGeolocationLatitude(double d) {
        this.geolocationLatitude_ = d;
    }

    private void setGeolocationLongitude(double d) {
        this.geolocationLongitude_ = d;
    }

    private void setPlacementContext(PlacementContext2 placementContext2) {
        if (placementContext2 != null) {
            this.placementContext_ = placementContext2.getNumber();
            return;
        }
        throw null;
    }

    private void setPlacementContextValue(int i) {
        this.placementContext_ = i;
    }

    private void setPlacementId(String str) {
        if (str != null) {
            this.placementId_ = str;
            return;
        }
        throw null;
    }

    private void setPlacementIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.placementId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setPreviousTagId(String str) {
        if (str != null) {
            this.previousTagId_ = str;
            return;
        }
        throw null;
    }

    private void setPreviousTagIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.previousTagId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setPreviousTagSkipped(boolean z) {
        this.previousTagSkipped_ = z;
    }

    private void setPreviousTagSuccess(boolean z) {
        this.previousTagSuccess_ = z;
    }

    private void setPublisherId(String str) {
        if (str != null) {
            this.publisherId_ = str;
            return;
        }
        throw null;
    }

    private void setPublisherIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.publisherId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setSessionId(String str) {
        if (str != null) {
            this.sessionId_ = str;
            return;
        }
        throw null;
    }

    private void setSessionIdBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.sessionId_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    private void setWebContentUrl(String str) {
        if (str != null) {
            this.webContentUrl_ = str;
            return;
        }
        throw null;
    }

    private void setWebContentUrlBytes(ByteString byteString) {
        if (byteString != null) {
            AbstractMessageLite.checkByteStringIsUtf8(byteString);
            this.webContentUrl_ = byteString.toStringUtf8();
            return;
        }
        throw null;
    }

    public boolean containsCustomParameters(String str) {
        if (str != null) {
            return internalGetCustomParameters().containsKey(str);
        }
        throw null;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Tags$GetNativeTagRequest();
            case NEW_BUILDER:
                return new RequestBuilder(0);
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0017\u0000\u0000\u0001\u0017\u0017\u0001\u0000\u0000\u0001\f\u0002\u0208\u0003\u0007\u0004\u0004\u0005\u0000\u0006\u0000\u0007\u0000\b\u0208\t\u0208\n\u0007\u000b\u0208\f\u0208\r2\u000e\u0208\u000f\f\u0010\f\u0011\u0208\u0012\u0208\u0013\u0007\u0014\u0208\u0015\u0208\u0016\u0007\u0017\u0208", new Object[]{"adType_", "appId_", "autoreload_", "connectivity_", "geolocationAccuracy_", "geolocationLatitude_", "geolocationLongitude_", "placementId_", "previousTagId_", "previousTagSuccess_", "publisherId_", "sessionId_", "customParameters_", CustomParametersEntryHolder.defaultEntry, "clientRequestCycleId_", "placementContext_", "deviceOrientation_", "contentUrl_", "consentIabtcf_", "gdpr_", "deviceAppleIdfa_", "deviceGoogleAdid_", "previousTagSkipped_", "webContentUrl_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Tags$GetNativeTagRequest> parser = PARSER;
                if (parser == null) {
                    synchronized (Tags$GetNativeTagRequest.class) {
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

    public AdType getAdType() {
        AdType adType = AdType.forNumber(this.adType_);
        return adType == null ? AdType.UNRECOGNIZED : adType;
    }

    public int getAdTypeValue() {
        return this.adType_;
    }

    public String getAppId() {
        return this.appId_;
    }

    public ByteString getAppIdBytes() {
        return ByteString.copyFromUtf8(this.appId_);
    }

    public boolean getAutoreload() {
        return this.autoreload_;
    }

    public String getClientRequestCycleId() {
        return this.clientRequestCycleId_;
    }

    public ByteString getClientRequestCycleIdBytes() {
        return ByteString.copyFromUtf8(this.clientRequestCycleId_);
    }

    public int getConnectivity() {
        return this.connectivity_;
    }

    public String getConsentIabtcf() {
        return this.consentIabtcf_;
    }

    public ByteString getConsentIabtcfBytes() {
        return ByteString.copyFromUtf8(this.consentIabtcf_);
    }

    public String getContentUrl() {
        return this.contentUrl_;
    }

    public ByteString getContentUrlBytes() {
        return ByteString.copyFromUtf8(this.contentUrl_);
    }

    @Deprecated
    public Map<String, String> getCustomParameters() {
        return getCustomParametersMap();
    }

    public int getCustomParametersCount() {
        return internalGetCustomParameters().size();
    }

    public Map<String, String> getCustomParametersMap() {
        return Collections.unmodifiableMap(internalGetCustomParameters());
    }

    public String getCustomParametersOrDefault(String str, String str2) {
        if (str != null) {
            Map<String, String> internalGetCustomParameters = internalGetCustomParameters();
            return internalGetCustomParameters.containsKey(str) ? internalGetCustomParameters.get(str) : str2;
        }
        throw null;
    }

    public String getCustomParametersOrThrow(String str) {
        if (str != null) {
            Map<String, String> internalGetCustomParameters = internalGetCustomParameters();
            if (internalGetCustomParameters.containsKey(str)) {
                return internalGetCustomParameters.get(str);
            }
            throw new IllegalArgumentException();
        }
        throw null;
    }

    public String getDeviceAppleIdfa() {
        return this.deviceAppleIdfa_;
    }

    public ByteString getDeviceAppleIdfaBytes() {
        return ByteString.copyFromUtf8(this.deviceAppleIdfa_);
    }

    public String getDeviceGoogleAdid() {
        return this.deviceGoogleAdid_;
    }

    public ByteString getDeviceGoogleAdidBytes() {
        return ByteString.copyFromUtf8(this.deviceGoogleAdid_);
    }

    public DeviceOrientation getDeviceOrientation() {
        DeviceOrientation deviceOrientation;
        int i = this.deviceOrientation_;
        if (i == 0) {
            deviceOrientation = DeviceOrientation.DeviceOrientationUnknown;
        } else if (i != 1) {
            deviceOrientation = i != 2 ? null : DeviceOrientation.DeviceOrientationPortrait;
        } else {
            deviceOrientation = DeviceOrientation.DeviceOrientationLandscape;
        }
        return deviceOrientation == null ? DeviceOrientation.UNRECOGNIZED : deviceOrientation;
    }

    public int getDeviceOrientationValue() {
        return this.deviceOrientation_;
    }

    public boolean getGdpr() {
        return this.gdpr_;
    }

    public double getGeolocationAccuracy() {
        return this.geolocationAccuracy_;
    }

    public double getGeolocationLatitude() {
        return this.geolocationLatitude_;
    }

    public double getGeolocationLongitude() {
        return this.geolocationLongitude_;
    }

    public PlacementContext2 getPlacementContext() {
        PlacementContext2 placementContext = PlacementContext2.forNumber(this.placementContext_);
        return placementContext == null ? PlacementContext2.UNRECOGNIZED : placementContext;
    }

    public int getPlacementContextValue() {
        return this.placementContext_;
    }

    public String getPlacementId() {
        return this.placementId_;
    }

    public ByteString getPlacementIdBytes() {
        return ByteString.copyFromUtf8(this.placementId_);
    }

    public String getPreviousTagId() {
        return this.previousTagId_;
    }

    public ByteString getPreviousTagIdBytes() {
        return ByteString.copyFromUtf8(this.previousTagId_);
    }

    public boolean getPreviousTagSkipped() {
        return this.previousTagSkipped_;
    }

    public boolean getPreviousTagSuccess() {
        return this.previousTagSuccess_;
    }

    public String getPublisherId() {
        return this.publisherId_;
    }

    public ByteString getPublisherIdBytes() {
        return ByteString.copyFromUtf8(this.publisherId_);
    }

    public String getSessionId() {
        return this.sessionId_;
    }

    public ByteString getSessionIdBytes() {
        return ByteString.copyFromUtf8(this.sessionId_);
    }

    public String getWebContentUrl() {
        return this.webContentUrl_;
    }

    public ByteString getWebContentUrlBytes() {
        return ByteString.copyFromUtf8(this.webContentUrl_);
    }

    public static final class RequestBuilder extends GeneratedMessageLite.Builder<Tags$GetNativeTagRequest, RequestBuilder> implements MessageLiteOrBuilder {
        public RequestBuilder() {
            super(Tags$GetNativeTagRequest.DEFAULT_INSTANCE);
        }

        public RequestBuilder(int i) {
            this();
        }

        public final void setAdType3(AdType adType) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setAdType(adType);
        }

        public final void setAppId2(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setAppId(str);
        }

        public final void setAutoreload2(boolean z) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setAutoreload(z);
        }

        public final void setClientRequestCycleId3(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setClientRequestCycleId(str);
        }

        public final void setConnectivity3(int i) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setConnectivity(i);
        }

        public final void setConsentIabtcf3(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setConsentIabtcf(str);
        }

        public final void setDeviceGoogleAdid3(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setDeviceGoogleAdid(str);
        }

        public final void setDeviceOrientation2(DeviceOrientation deviceOrientation) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setDeviceOrientation(deviceOrientation);
        }

        public final void setGdpr3(boolean z) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setGdpr(z);
        }

        public final void setGeolocationAccuracy3(double d) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setGeolocationAccuracy(d);
        }

        public final void setGeolocationLatitude3(double d) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setGeolocationLatitude(d);
        }

        public final void setGeolocationLongitude3(double d) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setGeolocationLongitude(d);
        }

        public final void setPlacementContext2(PlacementContext2 placementContext2) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPlacementContext(placementContext2);
        }

        public final void setPlacementId3(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPlacementId(str);
        }

        public final void setPreviousTagId2(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPreviousTagId(str);
        }

        public final void setPreviousTagSkipped2(boolean z) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPreviousTagSkipped(z);
        }

        public final void setPreviousTagSuccess2(boolean z) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPreviousTagSuccess(z);
        }

        public final void setPublisherId4(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setPublisherId(str);
        }

        public final void setSessionId3(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setSessionId(str);
        }

        public final void setWebContentUrl2(String str) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).setWebContentUrl(str);
        }

        public final void putAllCustomParameters(Map<String, String> map) {
            copyOnWrite();
            ((Tags$GetNativeTagRequest) this.instance).getMutableCustomParametersMap().putAll(map);
        }
    }

    static {
        Tags$GetNativeTagRequest tags$GetNativeTagRequest = new Tags$GetNativeTagRequest();
        DEFAULT_INSTANCE = tags$GetNativeTagRequest;
        GeneratedMessageLite.registerDefaultInstance(Tags$GetNativeTagRequest.class, tags$GetNativeTagRequest);
    }

    private Tags$GetNativeTagRequest() {
    }

    // Default string-to-string map entry describing the custom parameters field.
    public static final class CustomParametersEntryHolder {
        public static final MapEntryLite<String, String> defaultEntry;

        static {
            WireFormat.FieldType fieldType = WireFormat.FieldType.STRING;
            defaultEntry = MapEntryLite.newDefaultInstance(fieldType, "", fieldType, "");
        }
    }
}
