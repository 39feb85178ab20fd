package com.zalnenor.proto;

import com.zalnenor.android.min.UserSyncOrBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Models$UserSync extends GeneratedMessageLite<Models$UserSync, Models$UserSync.Builder> implements UserSyncOrBuilder {
    public static final int ID_FIELD_NUMBER = 3;
    public static final int KLASS_FIELD_NUMBER = 1;
    private static volatile Parser<Models$UserSync> PARSER = null;
    public static final int PAYLOAD_FIELD_NUMBER = 2;
    private static final Models$UserSync DEFAULT_INSTANCE = new Models$UserSync();
    private String id_ = "";
    private String klass_ = "";
    private String payload_ = "";

    static {
        GeneratedMessageLite.registerDefaultInstance(Models$UserSync.class, DEFAULT_INSTANCE);
    }

    private Models$UserSync() {
    }

    public static void access$31200(Models$UserSync userSync, String str) {
        userSync.setKlass(str);
    }

    public static void access$31300(Models$UserSync userSync) {
        userSync.clearKlass();
    }

    public static void access$31400(Models$UserSync userSync, ByteString byteString) {
        userSync.setKlassBytes(byteString);
    }

    public static void access$31500(Models$UserSync userSync, String str) {
        userSync.setPayload(str);
    }

    public static void access$31600(Models$UserSync userSync) {
        userSync.clearPayload();
    }

    public static void access$31700(Models$UserSync userSync, ByteString byteString) {
        userSync.setPayloadBytes(byteString);
    }

    public static void access$31800(Models$UserSync userSync, String str) {
        userSync.setId(str);
    }

    public static void access$31900(Models$UserSync userSync) {
        userSync.clearId();
    }

    public static void access$32000(Models$UserSync userSync, ByteString byteString) {
        userSync.setIdBytes(byteString);
    }

    private void clearId() {
        this.id_ = getDefaultInstance().getId();
    }

    private void clearKlass() {
        this.klass_ = getDefaultInstance().getKlass();
    }

    private void clearPayload() {
        this.payload_ = getDefaultInstance().getPayload();
    }

    public static Models$UserSync getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Builder newBuilder() {
        return (Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public static Builder newBuilder(Models$UserSync userSync) {
        return (Builder) DEFAULT_INSTANCE.createBuilder(userSync);
    }

    public static Models$UserSync parseDelimitedFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Models$UserSync parseDelimitedFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Models$UserSync parseFrom(ByteString byteString) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString);
    }

    public static Models$UserSync parseFrom(ByteString byteString, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteString, extensionRegistryLite);
    }

    public static Models$UserSync parseFrom(CodedInputStream codedInputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream);
    }

    public static Models$UserSync parseFrom(CodedInputStream codedInputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, codedInputStream, extensionRegistryLite);
    }

    public static Models$UserSync parseFrom(InputStream inputStream) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream);
    }

    public static Models$UserSync parseFrom(InputStream inputStream, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, inputStream, extensionRegistryLite);
    }

    public static Models$UserSync parseFrom(ByteBuffer byteBuffer) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer);
    }

    public static Models$UserSync parseFrom(ByteBuffer byteBuffer, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, byteBuffer, extensionRegistryLite);
    }

    public static Models$UserSync parseFrom(byte[] bArr) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr);
    }

    public static Models$UserSync parseFrom(byte[] bArr, ExtensionRegistryLite extensionRegistryLite) throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, bArr, extensionRegistryLite);
    }

    public static Parser<Models$UserSync> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setId(String str) {
        str.getClass();
        this.id_ = str;
    }

    private void setIdBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.id_ = byteString.toStringUtf8();
    }

    private void setKlass(String str) {
        str.getClass();
        this.klass_ = str;
    }

    private void setKlassBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.klass_ = byteString.toStringUtf8();
    }

    private void setPayload(String str) {
        str.getClass();
        this.payload_ = str;
    }

    private void setPayloadBytes(ByteString byteString) {
        byteString.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(byteString);
        this.payload_ = byteString.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object obj, Object obj2) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$UserSync();
            case NEW_BUILDER:
                return new Builder(0);
            case BUILD_MESSAGE_INFO:
                // field layout table read by the protobuf lite runtime
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\0\u0003\0\0\u0001\u0003\u0003\0\0\0\u0001\u0208\u0002\u0208\u0003\u0208", new Object[]{"klass_", "payload_", "id_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$UserSync> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$UserSync.class) {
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

    public String getId() {
        return this.id_;
    }

    public ByteString getIdBytes() {
        return ByteString.copyFromUtf8(this.id_);
    }

    public String getKlass() {
        return this.klass_;
    }

    public ByteString getKlassBytes() {
        return ByteString.copyFromUtf8(this.klass_);
    }

    public String getPayload() {
        return this.payload_;
    }

    public ByteString getPayloadBytes() {
        return ByteString.copyFromUtf8(this.payload_);
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Models$UserSync, Builder> implements UserSyncOrBuilder {
        public Builder() {
            super(Models$UserSync.DEFAULT_INSTANCE);
        }

        public Builder(int i) {
            this();
        }

        public String getId() {
            return this.instance.getId();
        }

        public ByteString getIdBytes() {
            return this.instance.getIdBytes();
        }

        public String getKlass() {
            return this.instance.getKlass();
        }

        public ByteString getKlassBytes() {
            return this.instance.getKlassBytes();
        }

        public String getPayload() {
            return this.instance.getPayload();
        }

        public ByteString getPayloadBytes() {
            return this.instance.getPayloadBytes();
        }
    }
}
