package com.zalnenor.proto;

import com.zalnenor.android.min.ErrorCauseOrBuilder;
import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Models$ErrorCause extends GeneratedMessageLite<Models$ErrorCause, Models$ErrorCause.ErrorCauseBuilder> implements ErrorCauseOrBuilder {
    public static final int MESSAGE_FIELD_NUMBER = 1;
    private static final Models$ErrorCause DEFAULT_INSTANCE;
    private static volatile Parser<Models$ErrorCause> PARSER;
    public static final int RAW_FIELD_NUMBER = 2;
    private String message_ = "";
    private String raw_ = "";

    public static final class ErrorCauseBuilder extends GeneratedMessageLite.Builder<Models$ErrorCause, ErrorCauseBuilder> implements ErrorCauseOrBuilder {
        public ErrorCauseBuilder setMessage(String value) {
            copyOnWrite();
            ((Models$ErrorCause) this.instance).setMessage(value);
            return this;
        }

        public ErrorCauseBuilder setRaw(String value) {
            copyOnWrite();
            ((Models$ErrorCause) this.instance).setRaw(value);
            return this;
        }

        public ErrorCauseBuilder() {
            super(Models$ErrorCause.DEFAULT_INSTANCE);
        }
    }

    private Models$ErrorCause() {}

    private void clearMessage() {
        this.message_ = getDefaultInstance().getMessage();
    }

    private void clearRaw() {
        this.raw_ = getDefaultInstance().getRaw();
    }

    public static Models$ErrorCause getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ErrorCauseBuilder newBuilder() {
        return (ErrorCauseBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ErrorCauseBuilder newBuilder(Models$ErrorCause prototype) {
        return (ErrorCauseBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static Models$ErrorCause parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$ErrorCause parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$ErrorCause parseFrom(ByteString data) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$ErrorCause parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$ErrorCause parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$ErrorCause parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$ErrorCause parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$ErrorCause parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$ErrorCause parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$ErrorCause parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$ErrorCause parseFrom(byte[] data) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$ErrorCause parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
        return (Models$ErrorCause) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Parser<Models$ErrorCause> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    private void setMessage(String value) {
        value.getClass();
        this.message_ = value;
    }

    private void setMessageBytes(ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.message_ = value.toStringUtf8();
    }

    private void setRaw(String value) {
        value.getClass();
        this.raw_ = value;
    }

    private void setRawBytes(ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        this.raw_ = value.toStringUtf8();
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE:
                return new Models$ErrorCause();
            case NEW_BUILDER:
                return new ErrorCauseBuilder();
            case BUILD_MESSAGE_INFO:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001Ȉ\u0002Ȉ", new Object[]{"message_", "raw_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<Models$ErrorCause> parser = PARSER;
                if (parser == null) {
                    synchronized (Models$ErrorCause.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public String getMessage() {
        return this.message_;
    }

    public ByteString getMessageBytes() {
        return ByteString.copyFromUtf8(this.message_);
    }

    public String getRaw() {
        return this.raw_;
    }

    public ByteString getRawBytes() {
        return ByteString.copyFromUtf8(this.raw_);
    }

    static {
        Models$ErrorCause defaultInstance = new Models$ErrorCause();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance((Class) Models$ErrorCause.class, (GeneratedMessageLite) defaultInstance);
    }
}
