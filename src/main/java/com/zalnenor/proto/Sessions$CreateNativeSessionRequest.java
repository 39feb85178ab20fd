package com.zalnenor.proto;

import com.zalnenor.android.min.DeviceFormat;
import com.zalnenor.android.min.DevicePlatform;
import com.zalnenor.android.min.UserGender;
import com.zalnenor.android.min.VerificationService;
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
import java.util.Iterator;
import java.util.List;

public final class Sessions$CreateNativeSessionRequest extends GeneratedMessageLite<Sessions$CreateNativeSessionRequest, Sessions$CreateNativeSessionRequest.Builder> implements MessageLiteOrBuilder {
    public static final int APP_BUNDLE_ID_FIELD_NUMBER = 1;
    public static final int APP_NAME_FIELD_NUMBER = 2;
    public static final int DEVICE_APPLE_IDFA_FIELD_NUMBER = 3;
    public static final int DEVICE_FORMAT_FIELD_NUMBER = 4;
    public static final int DEVICE_GOOGLE_ADID_FIELD_NUMBER = 5;
    public static final int DEVICE_LANGUAGES_FIELD_NUMBER = 6;
    public static final int DEVICE_OS_VERSION_FIELD_NUMBER = 7;
    public static final int DEVICE_PLATFORM_FIELD_NUMBER = 8;
    public static final int INSTALL_UUID_FIELD_NUMBER = 9;
    public static final int PREVIOUS_SESSION_ID_FIELD_NUMBER = 12;
    public static final int PUBLISHER_ID_FIELD_NUMBER = 13;
    public static final int SDK_VERSION_FIELD_NUMBER = 14;
    public static final int CUSTOM_USER_AGE_FIELD_NUMBER = 15;
    public static final int CUSTOM_USER_GENDER_FIELD_NUMBER = 16;
    public static final int CUSTOM_USER_ID_FIELD_NUMBER = 17;
    public static final int DEVICE_ANDROID_ID_FIELD_NUMBER = 18;
    public static final int DEVICE_MODEL_ID_FIELD_NUMBER = 23;
    public static final int DEVICE_MODEL_NAME_FIELD_NUMBER = 24;
    public static final int APP_VERSION_FIELD_NUMBER = 27;
    public static final int APP_VERSION_CODE_FIELD_NUMBER = 28;
    public static final int USER_AGENT_NATIVE_FIELD_NUMBER = 30;
    public static final int USER_AGENT_WEBVIEW_FIELD_NUMBER = 31;
    public static final int DEVICE_IOS_ID_FIELD_NUMBER = 32;
    public static final int DEVICE_SCREEN_HEIGHT_FIELD_NUMBER = 34;
    public static final int DEVICE_SCREEN_WIDTH_FIELD_NUMBER = 35;
    public static final int VERIFICATION_SERVICES_FIELD_NUMBER = 36;
    public static final int MEDIA_MIMES_FIELD_NUMBER = 37;
    public static final int DEVICE_LIMIT_AD_TRACKING_FIELD_NUMBER = 38;
    public static final int VAST_EXTENSIONS_FIELD_NUMBER = 39;
    public static final int VAST_VERSION_MAX_FIELD_NUMBER = 40;
    public static final int VAST_VERSION_MIN_FIELD_NUMBER = 41;
    public static final int VPAID_FIELD_NUMBER = 42;
    private static final Sessions$CreateNativeSessionRequest DEFAULT_INSTANCE;
    private static final Internal.ListAdapter.Converter<Integer, VerificationService> verificationServices_converter_;
    private static volatile Parser<Sessions$CreateNativeSessionRequest> PARSER;
    private int customUserAge_;
    private int customUserGender_;
    private int deviceFormat_;
    private boolean deviceLimitAdTracking_;
    private int devicePlatform_;
    private int deviceScreenHeight_;
    private int deviceScreenWidth_;
    private int verificationServicesMemoizedSerializedSize;
    private boolean vpaid_;
    private String appBundleId_ = "";
    private String appName_ = "";
    private String appVersion_ = "";
    private String appVersionCode_ = "";
    private String customUserId_ = "";
    private String deviceAndroidId_ = "";
    private String deviceAppleIdfa_ = "";
    private String deviceGoogleAdid_ = "";
    private String deviceIosId_ = "";
    private Internal.ProtobufList<String> deviceLanguages_ = GeneratedMessageLite.emptyProtobufList();
    private String deviceModelId_ = "";
    private String deviceModelName_ = "";
    private String deviceOsVersion_ = "";
    private String installUuid_ = "";
    private Internal.ProtobufList<String> mediaMimes_ = GeneratedMessageLite.emptyProtobufList();
    private String previousSessionId_ = "";
    private String publisherId_ = "";
    private String sdkVersion_ = "";
    private String userAgentNative_ = "";
    private String userAgentWebview_ = "";
    private Internal.ProtobufList<String> vastExtensions_ = GeneratedMessageLite.emptyProtobufList();
    private String vastVersionMax_ = "";
    private String vastVersionMin_ = "";
    private Internal.IntList verificationServices_ = GeneratedMessageLite.emptyIntList();

    private Sessions$CreateNativeSessionRequest() {
    }

    private void addAllDeviceLanguages(Iterable<String> values) {
        this.ensureDeviceLanguagesIsMutable();
        AbstractMessageLite.addAll(values, this.deviceLanguages_);
    }

    private void addAllMediaMimes(Iterable<String> values) {
        this.ensureMediaMimesIsMutable();
        AbstractMessageLite.addAll(values, this.mediaMimes_);
    }

    private void addAllVastExtensions(Iterable<String> values) {
        this.ensureVastExtensionsIsMutable();
        AbstractMessageLite.addAll(values, this.vastExtensions_);
    }

    private void addAllVerificationServices(Iterable<? extends VerificationService> values) {
        this.ensureVerificationServicesIsMutable();
        Iterator iterator = values.iterator();
        while(iterator.hasNext()) {
            this.verificationServices_.addInt(((VerificationService)iterator.next()).getNumber());
        }
    }

    private void addAllVerificationServicesValue(Iterable<Integer> values) {
        this.ensureVerificationServicesIsMutable();
        Iterator iterator = values.iterator();
        while(iterator.hasNext()) {
            this.verificationServices_.addInt(((int)(((Integer)iterator.next()))));
        }
    }

    private void addDeviceLanguages(String value) {
        value.getClass();
        this.ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.add(value);
    }

    private void addDeviceLanguagesBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.add(bytes.toStringUtf8());
    }

    private void addMediaMimes(String value) {
        value.getClass();
        this.ensureMediaMimesIsMutable();
        this.mediaMimes_.add(value);
    }

    private void addMediaMimesBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.ensureMediaMimesIsMutable();
        this.mediaMimes_.add(bytes.toStringUtf8());
    }

    private void addVastExtensions(String value) {
        value.getClass();
        this.ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(value);
    }

    private void addVastExtensionsBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.ensureVastExtensionsIsMutable();
        this.vastExtensions_.add(bytes.toStringUtf8());
    }

    private void addVerificationServices(VerificationService service) {
        service.getClass();
        this.ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(service.getNumber());
    }

    private void addVerificationServicesValue(int value) {
        this.ensureVerificationServicesIsMutable();
        this.verificationServices_.addInt(value);
    }

    private void clearAppBundleId() {
        this.appBundleId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getAppBundleId();
    }

    private void clearAppName() {
        this.appName_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getAppName();
    }

    private void clearAppVersion() {
        this.appVersion_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getAppVersion();
    }

    private void clearAppVersionCode() {
        this.appVersionCode_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getAppVersionCode();
    }

    private void clearCustomUserAge() {
        this.customUserAge_ = 0;
    }

    private void clearCustomUserGender() {
        this.customUserGender_ = 0;
    }

    private void clearCustomUserId() {
        this.customUserId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getCustomUserId();
    }

    private void clearDeviceAndroidId() {
        this.deviceAndroidId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceAndroidId();
    }

    private void clearDeviceAppleIdfa() {
        this.deviceAppleIdfa_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceAppleIdfa();
    }

    private void clearDeviceFormat() {
        this.deviceFormat_ = 0;
    }

    private void clearDeviceGoogleAdid() {
        this.deviceGoogleAdid_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceGoogleAdid();
    }

    private void clearDeviceIosId() {
        this.deviceIosId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceIosId();
    }

    private void clearDeviceLanguages() {
        this.deviceLanguages_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearDeviceLimitAdTracking() {
        this.deviceLimitAdTracking_ = false;
    }

    private void clearDeviceModelId() {
        this.deviceModelId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceModelId();
    }

    private void clearDeviceModelName() {
        this.deviceModelName_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceModelName();
    }

    private void clearDeviceOsVersion() {
        this.deviceOsVersion_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getDeviceOsVersion();
    }

    private void clearDevicePlatform() {
        this.devicePlatform_ = 0;
    }

    private void clearDeviceScreenHeight() {
        this.deviceScreenHeight_ = 0;
    }

    private void clearDeviceScreenWidth() {
        this.deviceScreenWidth_ = 0;
    }

    private void clearInstallUuid() {
        this.installUuid_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getInstallUuid();
    }

    private void clearMediaMimes() {
        this.mediaMimes_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearPreviousSessionId() {
        this.previousSessionId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getPreviousSessionId();
    }

    private void clearPublisherId() {
        this.publisherId_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getPublisherId();
    }

    private void clearSdkVersion() {
        this.sdkVersion_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getSdkVersion();
    }

    private void clearUserAgentNative() {
        this.userAgentNative_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getUserAgentNative();
    }

    private void clearUserAgentWebview() {
        this.userAgentWebview_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getUserAgentWebview();
    }

    private void clearVastExtensions() {
        this.vastExtensions_ = GeneratedMessageLite.emptyProtobufList();
    }

    private void clearVastVersionMax() {
        this.vastVersionMax_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getVastVersionMax();
    }

    private void clearVastVersionMin() {
        this.vastVersionMin_ = Sessions$CreateNativeSessionRequest.getDefaultInstance().getVastVersionMin();
    }

    private void clearVerificationServices() {
        this.verificationServices_ = GeneratedMessageLite.emptyIntList();
    }

    private void clearVpaid() {
        this.vpaid_ = false;
    }

    private void ensureDeviceLanguagesIsMutable() {
        Internal.ProtobufList list = this.deviceLanguages_;
        if(!list.isModifiable()) {
            this.deviceLanguages_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureMediaMimesIsMutable() {
        Internal.ProtobufList list = this.mediaMimes_;
        if(!list.isModifiable()) {
            this.mediaMimes_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureVastExtensionsIsMutable() {
        Internal.ProtobufList list = this.vastExtensions_;
        if(!list.isModifiable()) {
            this.vastExtensions_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    private void ensureVerificationServicesIsMutable() {
        Internal.IntList list = this.verificationServices_;
        if(!list.isModifiable()) {
            this.verificationServices_ = GeneratedMessageLite.mutableCopy(list);
        }
    }

    public static Sessions$CreateNativeSessionRequest getDefaultInstance() {
        return Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder)Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Sessions$CreateNativeSessionRequest prototype) {
        return (Builder)Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Sessions$CreateNativeSessionRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data);
    }

    public static Sessions$CreateNativeSessionRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Sessions$CreateNativeSessionRequest> parser() {
        return Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE.getParserForType();
    }

    private void setAppBundleId(String value) {
        value.getClass();
        this.appBundleId_ = value;
    }

    private void setAppBundleIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.appBundleId_ = bytes.toStringUtf8();
    }

    private void setAppName(String value) {
        value.getClass();
        this.appName_ = value;
    }

    private void setAppNameBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.appName_ = bytes.toStringUtf8();
    }

    private void setAppVersion(String value) {
        value.getClass();
        this.appVersion_ = value;
    }

    private void setAppVersionBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.appVersion_ = bytes.toStringUtf8();
    }

    private void setAppVersionCode(String value) {
        value.getClass();
        this.appVersionCode_ = value;
    }

    private void setAppVersionCodeBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.appVersionCode_ = bytes.toStringUtf8();
    }

    private void setCustomUserAge(int value) {
        this.customUserAge_ = value;
    }

    private void setCustomUserGender(UserGender gender) {
        gender.getClass();
        this.customUserGender_ = gender.getNumber();
    }

    private void setCustomUserGenderValue(int value) {
        this.customUserGender_ = value;
    }

    private void setCustomUserId(String value) {
        value.getClass();
        this.customUserId_ = value;
    }

    private void setCustomUserIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.customUserId_ = bytes.toStringUtf8();
    }

    private void setDeviceAndroidId(String value) {
        value.getClass();
        this.deviceAndroidId_ = value;
    }

    private void setDeviceAndroidIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceAndroidId_ = bytes.toStringUtf8();
    }

    private void setDeviceAppleIdfa(String value) {
        value.getClass();
        this.deviceAppleIdfa_ = value;
    }

    private void setDeviceAppleIdfaBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceAppleIdfa_ = bytes.toStringUtf8();
    }

    private void setDeviceFormat(DeviceFormat format) {
        format.getClass();
        this.deviceFormat_ = format.getNumber();
    }

    private void setDeviceFormatValue(int value) {
        this.deviceFormat_ = value;
    }

    private void setDeviceGoogleAdid(String value) {
        value.getClass();
        this.deviceGoogleAdid_ = value;
    }

    private void setDeviceGoogleAdidBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceGoogleAdid_ = bytes.toStringUtf8();
    }

    private void setDeviceIosId(String value) {
        value.getClass();
        this.deviceIosId_ = value;
    }

    private void setDeviceIosIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceIosId_ = bytes.toStringUtf8();
    }

    private void setDeviceLanguages(int index, String value) {
        value.getClass();
        this.ensureDeviceLanguagesIsMutable();
        this.deviceLanguages_.set(index, value);
    }

    private void setDeviceLimitAdTracking(boolean value) {
        this.deviceLimitAdTracking_ = value;
    }

    private void setDeviceModelId(String value) {
        value.getClass();
        this.deviceModelId_ = value;
    }

    private void setDeviceModelIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceModelId_ = bytes.toStringUtf8();
    }

    private void setDeviceModelName(String value) {
        value.getClass();
        this.deviceModelName_ = value;
    }

    private void setDeviceModelNameBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceModelName_ = bytes.toStringUtf8();
    }

    private void setDeviceOsVersion(String value) {
        value.getClass();
        this.deviceOsVersion_ = value;
    }

    private void setDeviceOsVersionBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.deviceOsVersion_ = bytes.toStringUtf8();
    }

    private void setDevicePlatform(DevicePlatform platform) {
        platform.getClass();
        this.devicePlatform_ = platform.getNumber();
    }

    private void setDevicePlatformValue(int value) {
        this.devicePlatform_ = value;
    }

    private void setDeviceScreenHeight(int value) {
        this.deviceScreenHeight_ = value;
    }

    private void setDeviceScreenWidth(int value) {
        this.deviceScreenWidth_ = value;
    }

    private void setInstallUuid(String value) {
        value.getClass();
        this.installUuid_ = value;
    }

    private void setInstallUuidBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.installUuid_ = bytes.toStringUtf8();
    }

    private void setMediaMimes(int index, String value) {
        value.getClass();
        this.ensureMediaMimesIsMutable();
        this.mediaMimes_.set(index, value);
    }

    private void setPreviousSessionId(String value) {
        value.getClass();
        this.previousSessionId_ = value;
    }

    private void setPreviousSessionIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.previousSessionId_ = bytes.toStringUtf8();
    }

    private void setPublisherId(String value) {
        value.getClass();
        this.publisherId_ = value;
    }

    private void setPublisherIdBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.publisherId_ = bytes.toStringUtf8();
    }

    private void setSdkVersion(String value) {
        value.getClass();
        this.sdkVersion_ = value;
    }

    private void setSdkVersionBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.sdkVersion_ = bytes.toStringUtf8();
    }

    private void setUserAgentNative(String value) {
        value.getClass();
        this.userAgentNative_ = value;
    }

    private void setUserAgentNativeBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.userAgentNative_ = bytes.toStringUtf8();
    }

    private void setUserAgentWebview(String value) {
        value.getClass();
        this.userAgentWebview_ = value;
    }

    private void setUserAgentWebviewBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.userAgentWebview_ = bytes.toStringUtf8();
    }

    private void setVastExtensions(int index, String value) {
        value.getClass();
        this.ensureVastExtensionsIsMutable();
        this.vastExtensions_.set(index, value);
    }

    private void setVastVersionMax(String value) {
        value.getClass();
        this.vastVersionMax_ = value;
    }

    private void setVastVersionMaxBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.vastVersionMax_ = bytes.toStringUtf8();
    }

    private void setVastVersionMin(String value) {
        value.getClass();
        this.vastVersionMin_ = value;
    }

    private void setVastVersionMinBytes(ByteString bytes) {
        bytes.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(bytes);
        this.vastVersionMin_ = bytes.toStringUtf8();
    }

    private void setVerificationServices(int index, VerificationService service) {
        service.getClass();
        this.ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(index, service.getNumber());
    }

    private void setVerificationServicesValue(int index, int value) {
        this.ensureVerificationServicesIsMutable();
        this.verificationServices_.setInt(index, value);
    }

    private void setVpaid(boolean value) {
        this.vpaid_ = value;
    }

    @Override  // com.google.protobuf.GeneratedMessageLite
    public final Object dynamicMethod(MethodToInvoke method, Object firstArg, Object secondArg) {
        switch(method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Sessions$CreateNativeSessionRequest();
            }
            case NEW_BUILDER: {
                return new Builder(0);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = {"appBundleId_", "appName_", "deviceAppleIdfa_", "deviceFormat_", "deviceGoogleAdid_", "deviceLanguages_", "deviceOsVersion_", "devicePlatform_", "installUuid_", "previousSessionId_", "publisherId_", "sdkVersion_", "customUserAge_", "customUserGender_", "customUserId_", "deviceAndroidId_", "deviceModelId_", "deviceModelName_", "appVersion_", "appVersionCode_", "userAgentNative_", "userAgentWebview_", "deviceIosId_", "deviceScreenHeight_", "deviceScreenWidth_", "verificationServices_", "mediaMimes_", "deviceLimitAdTracking_", "vastExtensions_", "vastVersionMax_", "vastVersionMin_", "vpaid_"};
                return GeneratedMessageLite.newMessageInfo(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE, "\u0000 \u0000\u0000\u0001* \u0000\u0004\u0000\u0001\u0208\u0002\u0208\u0003\u0208\u0004\f\u0005\u0208\u0006\u021A\u0007\u0208\b\f\t\u0208\f\u0208\r\u0208\u000E\u0208\u000F\u0004\u0010\f\u0011\u0208\u0012\u0208\u0017\u0208\u0018\u0208\u001B\u0208\u001C\u0208\u001E\u0208\u001F\u0208 \u0208\"\u0004#\u0004$,%\u021A&\u0007\'\u021A(\u0208)\u0208*\u0007", objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser parser = Sessions$CreateNativeSessionRequest.PARSER;
                if(parser == null) {
                    Class lock = Sessions$CreateNativeSessionRequest.class;
                    synchronized(lock) {
                        parser = Sessions$CreateNativeSessionRequest.PARSER;
                        if(parser == null) {
                            parser = new DefaultInstanceBasedParser(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE);
                            Sessions$CreateNativeSessionRequest.PARSER = parser;
                        }
                    }
                }
                return parser;
            }
            case GET_MEMOIZED_IS_INITIALIZED: {
                return (byte)1;
            }
            case SET_MEMOIZED_IS_INITIALIZED: {
                return null;
            }
            default: {
                throw new UnsupportedOperationException();
            }
        }
    }

    public String getAppBundleId() {
        return this.appBundleId_;
    }

    public ByteString getAppBundleIdBytes() {
        return ByteString.copyFromUtf8(this.appBundleId_);
    }

    public String getAppName() {
        return this.appName_;
    }

    public ByteString getAppNameBytes() {
        return ByteString.copyFromUtf8(this.appName_);
    }

    public String getAppVersion() {
        return this.appVersion_;
    }

    public ByteString getAppVersionBytes() {
        return ByteString.copyFromUtf8(this.appVersion_);
    }

    public String getAppVersionCode() {
        return this.appVersionCode_;
    }

    public ByteString getAppVersionCodeBytes() {
        return ByteString.copyFromUtf8(this.appVersionCode_);
    }

    public int getCustomUserAge() {
        return this.customUserAge_;
    }

    public UserGender getCustomUserGender() {
        UserGender gender = null;
        switch(this.customUserGender_) {
            case 0: {
                gender = UserGender.UserGenderUnknown;
                break;
            }
            case 1: {
                gender = UserGender.UserGenderFemale;
                break;
            }
            case 2: {
                gender = UserGender.UserGenderMale;
                break;
            }
            case 3: {
                gender = UserGender.UserGenderOther;
            }
        }
        return gender == null ? UserGender.UNRECOGNIZED : gender;
    }

    public int getCustomUserGenderValue() {
        return this.customUserGender_;
    }

    public String getCustomUserId() {
        return this.customUserId_;
    }

    public ByteString getCustomUserIdBytes() {
        return ByteString.copyFromUtf8(this.customUserId_);
    }

    public String getDeviceAndroidId() {
        return this.deviceAndroidId_;
    }

    public ByteString getDeviceAndroidIdBytes() {
        return ByteString.copyFromUtf8(this.deviceAndroidId_);
    }

    public String getDeviceAppleIdfa() {
        return this.deviceAppleIdfa_;
    }

    public ByteString getDeviceAppleIdfaBytes() {
        return ByteString.copyFromUtf8(this.deviceAppleIdfa_);
    }

    public DeviceFormat getDeviceFormat() {
        DeviceFormat format = null;
        switch(this.deviceFormat_) {
            case 0: {
                format = DeviceFormat.DeviceFormatUnknown;
                break;
            }
            case 1: {
                format = DeviceFormat.DeviceFormatPhone;
                break;
            }
            case 2: {
                format = DeviceFormat.DeviceFormatTablet;
            }
        }
        return format == null ? DeviceFormat.UNRECOGNIZED : format;
    }

    public int getDeviceFormatValue() {
        return this.deviceFormat_;
    }

    public String getDeviceGoogleAdid() {
        return this.deviceGoogleAdid_;
    }

    public ByteString getDeviceGoogleAdidBytes() {
        return ByteString.copyFromUtf8(this.deviceGoogleAdid_);
    }

    public String getDeviceIosId() {
        return this.deviceIosId_;
    }

    public ByteString getDeviceIosIdBytes() {
        return ByteString.copyFromUtf8(this.deviceIosId_);
    }

    public String getDeviceLanguages(int index) {
        return this.deviceLanguages_.get(index);
    }

    public ByteString getDeviceLanguagesBytes(int index) {
        return ByteString.copyFromUtf8(this.deviceLanguages_.get(index));
    }

    public int getDeviceLanguagesCount() {
        return this.deviceLanguages_.size();
    }

    public List<String> getDeviceLanguagesList() {
        return this.deviceLanguages_;
    }

    public boolean getDeviceLimitAdTracking() {
        return this.deviceLimitAdTracking_;
    }

    public String getDeviceModelId() {
        return this.deviceModelId_;
    }

    public ByteString getDeviceModelIdBytes() {
        return ByteString.copyFromUtf8(this.deviceModelId_);
    }

    public String getDeviceModelName() {
        return this.deviceModelName_;
    }

    public ByteString getDeviceModelNameBytes() {
        return ByteString.copyFromUtf8(this.deviceModelName_);
    }

    public String getDeviceOsVersion() {
        return this.deviceOsVersion_;
    }

    public ByteString getDeviceOsVersionBytes() {
        return ByteString.copyFromUtf8(this.deviceOsVersion_);
    }

    public DevicePlatform getDevicePlatform() {
        DevicePlatform platform = DevicePlatform.forNumber(this.devicePlatform_);
        return platform == null ? DevicePlatform.UNRECOGNIZED : platform;
    }

    public int getDevicePlatformValue() {
        return this.devicePlatform_;
    }

    public int getDeviceScreenHeight() {
        return this.deviceScreenHeight_;
    }

    public int getDeviceScreenWidth() {
        return this.deviceScreenWidth_;
    }

    public String getInstallUuid() {
        return this.installUuid_;
    }

    public ByteString getInstallUuidBytes() {
        return ByteString.copyFromUtf8(this.installUuid_);
    }

    public String getMediaMimes(int index) {
        return this.mediaMimes_.get(index);
    }

    public ByteString getMediaMimesBytes(int index) {
        return ByteString.copyFromUtf8(this.mediaMimes_.get(index));
    }

    public int getMediaMimesCount() {
        return this.mediaMimes_.size();
    }

    public List<String> getMediaMimesList() {
        return this.mediaMimes_;
    }

    public String getPreviousSessionId() {
        return this.previousSessionId_;
    }

    public ByteString getPreviousSessionIdBytes() {
        return ByteString.copyFromUtf8(this.previousSessionId_);
    }

    public String getPublisherId() {
        return this.publisherId_;
    }

    public ByteString getPublisherIdBytes() {
        return ByteString.copyFromUtf8(this.publisherId_);
    }

    public String getSdkVersion() {
        return this.sdkVersion_;
    }

    public ByteString getSdkVersionBytes() {
        return ByteString.copyFromUtf8(this.sdkVersion_);
    }

    public String getUserAgentNative() {
        return this.userAgentNative_;
    }

    public ByteString getUserAgentNativeBytes() {
        return ByteString.copyFromUtf8(this.userAgentNative_);
    }

    public String getUserAgentWebview() {
        return this.userAgentWebview_;
    }

    public ByteString getUserAgentWebviewBytes() {
        return ByteString.copyFromUtf8(this.userAgentWebview_);
    }

    public String getVastExtensions(int index) {
        return this.vastExtensions_.get(index);
    }

    public ByteString getVastExtensionsBytes(int index) {
        return ByteString.copyFromUtf8(this.vastExtensions_.get(index));
    }

    public int getVastExtensionsCount() {
        return this.vastExtensions_.size();
    }

    public List<String> getVastExtensionsList() {
        return this.vastExtensions_;
    }

    public String getVastVersionMax() {
        return this.vastVersionMax_;
    }

    public ByteString getVastVersionMaxBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMax_);
    }

    public String getVastVersionMin() {
        return this.vastVersionMin_;
    }

    public ByteString getVastVersionMinBytes() {
        return ByteString.copyFromUtf8(this.vastVersionMin_);
    }

    public VerificationService getVerificationServices(int index) {
        return Sessions$CreateNativeSessionRequest.verificationServices_converter_.convert(this.verificationServices_.getInt(index));
    }

    public int getVerificationServicesCount() {
        return this.verificationServices_.size();
    }

    public List<VerificationService> getVerificationServicesList() {
        return new Internal.ListAdapter<>(this.verificationServices_, Sessions$CreateNativeSessionRequest.verificationServices_converter_);
    }

    public int getVerificationServicesValue(int index) {
        return this.verificationServices_.getInt(index);
    }

    public List<Integer> getVerificationServicesValueList() {
        return this.verificationServices_;
    }

    public boolean getVpaid() {
        return this.vpaid_;
    }

    static {
        // Maps stored enum numbers to verification services; unknown numbers become UNRECOGNIZED.
        verificationServices_converter_ = new Internal.ListAdapter.Converter<Integer, VerificationService>() {
            @Override
            public VerificationService convert(Integer number) {
                int value = (int)number;
                VerificationService service = null;
                switch(value) {
                    case 0: {
                        service = VerificationService.VerificationServiceUnknown;
                        break;
                    }
                    case 1: {
                        service = VerificationService.VerificationServiceMoat;
                        break;
                    }
                    case 2: {
                        service = VerificationService.VerificationServiceOpenMeasurement;
                    }
                }
                return service == null ? VerificationService.UNRECOGNIZED : service;
            }
        };
        Sessions$CreateNativeSessionRequest defaultInstance = new Sessions$CreateNativeSessionRequest();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(Sessions$CreateNativeSessionRequest.class, defaultInstance);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Sessions$CreateNativeSessionRequest, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Sessions$CreateNativeSessionRequest.DEFAULT_INSTANCE);
        }

        // The argument is ignored.
        public Builder(int marker) {
            this();
        }

        public final Builder setDeviceFormat(DeviceFormat format) {
            this.copyOnWrite();
            this.instance.setDeviceFormat(format);
            return this;
        }

        public final Builder addDeviceLanguages(String language) {
            this.copyOnWrite();
            this.instance.addDeviceLanguages(language);
            return this;
        }

        public final void addAdVerificationsExtension() {
            this.copyOnWrite();
            this.instance.addVastExtensions("AdVerifications");
        }

        public final void setCustomUserAge(int age) {
            this.copyOnWrite();
            this.instance.setCustomUserAge(age);
        }

        public final void setCustomUserGender(UserGender gender) {
            this.copyOnWrite();
            this.instance.setCustomUserGender(gender);
        }

        public final void addAllMediaMimes(List<String> mimes) {
            this.copyOnWrite();
            this.instance.addAllMediaMimes(mimes);
        }

        public final void setDeviceLimitAdTracking(boolean limitAdTracking) {
            this.copyOnWrite();
            this.instance.setDeviceLimitAdTracking(limitAdTracking);
        }

        public final Builder setAppBundleId(String value) {
            this.copyOnWrite();
            this.instance.setAppBundleId(value);
            return this;
        }

        public final void addOpenMeasurementVerificationService() {
            VerificationService service = VerificationService.VerificationServiceOpenMeasurement;
            this.copyOnWrite();
            this.instance.addVerificationServices(service);
        }

        public final void setDeviceScreenHeight(int height) {
            this.copyOnWrite();
            this.instance.setDeviceScreenHeight(height);
        }

        public final Builder setAppName(String value) {
            this.copyOnWrite();
            this.instance.setAppName(value);
            return this;
        }

        public final void setAndroidDevicePlatform() {
            DevicePlatform platform = DevicePlatform.DevicePlatformAndroid;
            this.copyOnWrite();
            this.instance.setDevicePlatform(platform);
        }

        public final void setDeviceScreenWidth(int width) {
            this.copyOnWrite();
            this.instance.setDeviceScreenWidth(width);
        }

        public final Builder setAppVersion(String value) {
            this.copyOnWrite();
            this.instance.setAppVersion(value);
            return this;
        }

        public final void setSupportedVastVersionMax() {
            this.copyOnWrite();
            this.instance.setVastVersionMax("4.2");
        }

        public final void setSupportedVastVersionMin() {
            this.copyOnWrite();
            this.instance.setVastVersionMin("2.0");
        }

        public final void setAppVersionCode(String value) {
            this.copyOnWrite();
            this.instance.setAppVersionCode(value);
        }

        public final Builder setCustomUserId(String value) {
            this.copyOnWrite();
            this.instance.setCustomUserId(value);
            return this;
        }

        public final void enableVpaid() {
            this.copyOnWrite();
            this.instance.setVpaid(true);
        }

        public final Builder setDeviceAndroidId(String value) {
            this.copyOnWrite();
            this.instance.setDeviceAndroidId(value);
            return this;
        }

        public final Builder setDeviceGoogleAdid(String value) {
            this.copyOnWrite();
            this.instance.setDeviceGoogleAdid(value);
            return this;
        }

        public final Builder setDeviceModelId(String value) {
            this.copyOnWrite();
            this.instance.setDeviceModelId(value);
            return this;
        }

        public final Builder setDeviceModelName(String value) {
            this.copyOnWrite();
            this.instance.setDeviceModelName(value);
            return this;
        }

        public final Builder setDeviceOsVersion(String value) {
            this.copyOnWrite();
            this.instance.setDeviceOsVersion(value);
            return this;
        }

        public final Builder setInstallUuid(String value) {
            this.copyOnWrite();
            this.instance.setInstallUuid(value);
            return this;
        }

        public final Builder setPreviousSessionId(String value) {
            this.copyOnWrite();
            this.instance.setPreviousSessionId(value);
            return this;
        }

        public final Builder setPublisherId(String value) {
            this.copyOnWrite();
            this.instance.setPublisherId(value);
            return this;
        }

        public final Builder setSdkVersion(String value) {
            this.copyOnWrite();
            this.instance.setSdkVersion(value);
            return this;
        }

        public final Builder setUserAgentNative(String value) {
            this.copyOnWrite();
            this.instance.setUserAgentNative(value);
            return this;
        }

        public final Builder setUserAgentWebview(String value) {
            this.copyOnWrite();
            this.instance.setUserAgentWebview(value);
            return this;
        }
    }
}
