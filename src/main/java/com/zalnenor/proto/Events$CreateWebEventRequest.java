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

public final class Events$CreateWebEventRequest extends
        GeneratedMessageLite<Events$CreateWebEventRequest, Events$CreateWebEventRequest.CreateWebEventRequestBuilder> implements
        MessageLiteOrBuilder {
  private static final Events$CreateWebEventRequest DEFAULT_INSTANCE;
  public static final int EVENT_FIELD_NUMBER = 1;
  private static volatile Parser<Events$CreateWebEventRequest> PARSER;
  private Models$WebEvent event_;

  static {
    Events$CreateWebEventRequest defaultInstance = new Events$CreateWebEventRequest();
    DEFAULT_INSTANCE = defaultInstance;
    registerDefaultInstance(Events$CreateWebEventRequest.class, defaultInstance);
  }

  public static final class CreateWebEventRequestBuilder extends GeneratedMessageLite.Builder<Events$CreateWebEventRequest, CreateWebEventRequestBuilder> implements MessageLiteOrBuilder {
    public CreateWebEventRequestBuilder() {
      super(Events$CreateWebEventRequest.DEFAULT_INSTANCE);
    }

    // Overload used by dynamicMethod's NEW_BUILDER case; the argument is ignored.
    public CreateWebEventRequestBuilder(int i) {
      this();
    }

  }

  private Events$CreateWebEventRequest() {
  }

  private void clearEvent() {
    this.event_ = null;
  }

  public static Events$CreateWebEventRequest getDefaultInstance() {
    return DEFAULT_INSTANCE;
  }

  private void mergeEvent(Models$WebEvent value) {
    value.getClass();
    Models$WebEvent models$WebEvent = this.event_;
    if (models$WebEvent == null || models$WebEvent == Models$WebEvent.getDefaultInstance()) {
      this.event_ = value;
    } else {
      this.event_ = Models$WebEvent.newBuilder(this.event_).mergeFrom(value).buildPartial();
    }
  }

  public static CreateWebEventRequestBuilder newBuilder() {
    return (CreateWebEventRequestBuilder) DEFAULT_INSTANCE.createBuilder();
  }

  public static CreateWebEventRequestBuilder newBuilder(Events$CreateWebEventRequest prototype) {
    return (CreateWebEventRequestBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
  }

  public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream input) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateWebEventRequest parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateWebEventRequest parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateWebEventRequest parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Events$CreateWebEventRequest parseFrom(CodedInputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateWebEventRequest parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateWebEventRequest parseFrom(InputStream input) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input);
  }

  public static Events$CreateWebEventRequest parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, input, extensionRegistry);
  }

  public static Events$CreateWebEventRequest parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateWebEventRequest parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Events$CreateWebEventRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data);
  }

  public static Events$CreateWebEventRequest parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
    return parseFrom(DEFAULT_INSTANCE, data, extensionRegistry);
  }

  public static Parser<Events$CreateWebEventRequest> parser() {
    return DEFAULT_INSTANCE.getParserForType();
  }

  private void setEvent(Models$WebEvent.WebEventBuilder builderForValue) {
    this.event_ = builderForValue.build();
  }

  private void setEvent(Models$WebEvent value) {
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
        return new Events$CreateWebEventRequest();
      case NEW_BUILDER:
        return new CreateWebEventRequestBuilder(0);
      case GET_DEFAULT_INSTANCE:
        return DEFAULT_INSTANCE;
      case GET_PARSER:
        Parser<Events$CreateWebEventRequest> parser = PARSER;
        if (parser == null) {
          synchronized (Events$CreateWebEventRequest.class) {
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

  public Models$WebEvent getEvent() {
    Models$WebEvent models$WebEvent = this.event_;
    return models$WebEvent == null ? Models$WebEvent.getDefaultInstance() : models$WebEvent;
  }

  public boolean hasEvent() {
    return this.event_ != null;
  }
}
