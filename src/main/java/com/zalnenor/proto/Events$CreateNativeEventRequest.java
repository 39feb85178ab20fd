package com.zalnenor.proto;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import java.io.InputStream;
import java.nio.ByteBuffer;

public final class Events$CreateNativeEventRequest extends
        GeneratedMessageLite<Events$CreateNativeEventRequest, Events$CreateNativeEventRequest.CreateNativeEventRequestBuilder> implements
        MessageLiteOrBuilder {
  private static final Events$CreateNativeEventRequest DEFAULT_INSTANCE;
  public static final int EVENT_FIELD_NUMBER = 1;
  private static volatile Parser<Events$CreateNativeEventRequest> PARSER;
  private Models$NativeEvent event_;

  static {
    Events$CreateNativeEventRequest defaultInstance = new Events$CreateNativeEventRequest();
    DEFAULT_INSTANCE = defaultInstance;
    registerDefaultInstance(Events$CreateNativeEventRequest.class, defaultInstance);
  }

  public static final class CreateNativeEventRequestBuilder extends GeneratedMessageLite.Builder<Events$CreateNativeEventRequest, CreateNativeEventRequestBuilder> implements MessageLiteOrBuilder {
    public CreateNativeEventRequestBuilder() {
      super(Events$CreateNativeEventRequest.DEFAULT_INSTANCE);
    }

    // Overload used by dynamicMethod's NEW_BUILDER case; the argument is ignored.
    public CreateNativeEventRequestBuilder(int i) {
      this();
    }

    public final CreateNativeEventRequestBuilder setEvent2(Models$NativeEvent value) {
      copyOnWrite();
      ((Events$CreateNativeEventRequest) instance).setEvent(value);
      return this;
    }
  }

  private Events$CreateNativeEventRequest() {
  }

  private void clearEvent() {
    this.event_ = null;
  }

  public static Events$CreateNativeEventRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void mergeEvent(Models$NativeEvent value) {
    value.getClass();
    Models$NativeEvent models$NativeEvent = this.event_;
    if (models$NativeEvent == null || models$NativeEvent == Models$NativeEvent.getDefaultInstance()) {
      this.event_ = value;
    } else {
      this.event_ = Models$NativeEvent.newBuilder(this.event_).mergeFrom(value).buildPartial();
    }
  }

  public static CreateNativeEventRequestBuilder newBuilder() {
    return (CreateNativeEventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static CreateNativeEventRequestBuilder newBuilder(Events$CreateNativeEventRequest prototype) {
    return (CreateNativeEventRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateNativeEventRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateNativeEventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateNativeEventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Events$CreateNativeEventRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateNativeEventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateNativeEventRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateNativeEventRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateNativeEventRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateNativeEventRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Events$CreateNativeEventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateNativeEventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Parser<Events$CreateNativeEventRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setEvent(Models$NativeEvent.NativeEventBuilder builderForValue) {
    this.event_ = builderForValue.build();
  }

  private void setEvent(Models$NativeEvent value) {
    value.getClass();
    this.event_ = value;
  }

  @Override
  public final Object dynamicMethod(MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case GET_MEMOIZED_IS_INITIALIZED:
        return Byte.valueOf((byte) 1);
      case SET_MEMOIZED_IS_INITIALIZED:
        return null;
      case BUILD_MESSAGE_INFO:
        return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\t", new Object[]{"event_"});
      case NEW_MUTABLE_INSTANCE:
        return new Events$CreateNativeEventRequest();
      case NEW_BUILDER:
        return new CreateNativeEventRequestBuilder(0);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<Events$CreateNativeEventRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Events$CreateNativeEventRequest.class) {
            parser = PARSER;
            if (parser == null) {
              parser = new DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
              PARSER = parser;
            }
          }
        }
        return parser;
      default:
        throw new UnsupportedOperationException();
    }
  }

  public Models$NativeEvent getEvent() {
    Models$NativeEvent models$NativeEvent = this.event_;
    return models$NativeEvent == null ? Models$NativeEvent.getDefaultInstance() : models$NativeEvent;
  }

  public boolean hasEvent() {
    return this.event_ != null;
  }
}
