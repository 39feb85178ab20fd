package com.zalnenor.proto;

import com.zalnenor.android.min.AdidModifier;
import com.zalnenor.android.min.AudibilityTrackingMode;
import com.zalnenor.android.min.AudioMode;
import com.zalnenor.android.min.AudioResetMode;
import com.zalnenor.android.min.BackgroundMode;
import com.zalnenor.android.min.PrimaryClickAction;
import com.zalnenor.android.min.SkippableMode;
import com.zalnenor.android.min.UnknownMacros;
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
import java.util.Map;

public final class Models$TagConfig extends
        GeneratedMessageLite<Models$TagConfig,
                Models$TagConfig.TagConfigBuilder> implements
        MessageLiteOrBuilder {
    private Models$TagConfig() {
        skippableOffset_ = "";
        vastEventBlacklist_ = emptyProtobufList();
        vastIconProgramWhitelist_ = emptyProtobufList();
        vastRequestBlacklist_ = emptyProtobufList();
        vastRequestWhitelist_ = emptyProtobufList();
        vastTrackerBlacklist_ = emptyProtobufList();
        vastTrackerWhitelist_ = emptyProtobufList();
    }

    public static final int AUDIBILITY_TRACKING_MODE_FIELD_NUMBER = 1;
    private int audibilityTrackingMode_;

    public int getAudibilityTrackingModeValue() {
        return audibilityTrackingMode_;
    }

    public AudibilityTrackingMode getAudibilityTrackingMode() {
        AudibilityTrackingMode result;
        switch (audibilityTrackingMode_) {
            case 0:
                result = AudibilityTrackingMode.AudibilityTrackingModeOff;
                break;
            case 1:
                result = AudibilityTrackingMode.AudibilityTrackingModeOn;
                break;
            case 2:
                result = AudibilityTrackingMode.AudibilityTrackingModeOnAudible;
                break;
            case 3:
                result = AudibilityTrackingMode.AudibilityTrackingModeOnMuted;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? AudibilityTrackingMode.UNRECOGNIZED : result;
    }

    private void setAudibilityTrackingModeValue(int value) {
        audibilityTrackingMode_ = value;
    }

    private void setAudibilityTrackingMode(
            AudibilityTrackingMode value) {
        audibilityTrackingMode_ = value.getNumber();

    }

    private void clearAudibilityTrackingMode() {
        audibilityTrackingMode_ = 0;
    }

    public static final int AUDIO_MODE_FIELD_NUMBER = 2;
    private int audioMode_;

    public int getAudioModeValue() {
        return audioMode_;
    }

    public AudioMode getAudioMode() {
        AudioMode result;
        switch (audioMode_) {
            case 0:
                result = AudioMode.AudioModeMuted;
                break;
            case 1:
                result = AudioMode.AudioModeAudible;
                break;
            case 2:
                result = AudioMode.AudioModeRetainAudible;
                break;
            case 3:
                result = AudioMode.AudioModeRetainMuted;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? AudioMode.UNRECOGNIZED : result;
    }

    private void setAudioModeValue(int value) {
        audioMode_ = value;
    }

    private void setAudioMode(AudioMode value) {
        audioMode_ = value.getNumber();

    }

    private void clearAudioMode() {
        audioMode_ = 0;
    }

    public static final int AUDIO_RESET_MODE_FIELD_NUMBER = 3;
    private int audioResetMode_;

    public int getAudioResetModeValue() {
        return audioResetMode_;
    }

    public AudioResetMode getAudioResetMode() {
        AudioResetMode result;
        switch (audioResetMode_) {
            case 0:
                result = AudioResetMode.AudioResetModeRetain;
                break;
            case 1:
                result = AudioResetMode.AudioResetModeAudible;
                break;
            case 2:
                result = AudioResetMode.AudioResetModeMuted;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? AudioResetMode.UNRECOGNIZED : result;
    }

    private void setAudioResetModeValue(int value) {
        audioResetMode_ = value;
    }

    private void setAudioResetMode(AudioResetMode value) {
        audioResetMode_ = value.getNumber();

    }

    private void clearAudioResetMode() {
        audioResetMode_ = 0;
    }

    public static final int AUTOPLAY_FIELD_NUMBER = 4;
    private boolean autoplay_;

    public boolean getAutoplay() {
        return autoplay_;
    }

    private void setAutoplay(boolean value) {

        autoplay_ = value;
    }

    private void clearAutoplay() {

        autoplay_ = false;
    }

    public static final int AUTORELOAD_FIELD_NUMBER = 5;
    private boolean autoreload_;

    public boolean getAutoreload() {
        return autoreload_;
    }

    private void setAutoreload(boolean value) {

        autoreload_ = value;
    }

    private void clearAutoreload() {

        autoreload_ = false;
    }

    public static final int BACKGROUND_MODE_FIELD_NUMBER = 6;
    private int backgroundMode_;

    public int getBackgroundModeValue() {
        return backgroundMode_;
    }

    public BackgroundMode getBackgroundMode() {
        BackgroundMode result;
        switch (backgroundMode_) {
            case 0:
                result = BackgroundMode.BackgroundModePause;
                break;
            case 1:
                result = BackgroundMode.BackgroundModeContinue;
                break;
            case 2:
                result = BackgroundMode.BackgroundModeContinueIfAudible;
                break;
            case 3:
                result = BackgroundMode.BackgroundModeFlush;
                break;
            case 4:
                result = BackgroundMode.BackgroundModeContinueFlush;
                break;
            case 5:
                result = BackgroundMode.BackgroundModeContinueIfViewable;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? BackgroundMode.UNRECOGNIZED : result;
    }

    private void setBackgroundModeValue(int value) {
        backgroundMode_ = value;
    }

    private void setBackgroundMode(BackgroundMode value) {
        backgroundMode_ = value.getNumber();

    }

    private void clearBackgroundMode() {
        backgroundMode_ = 0;
    }

    public static final int CLICKOUT_FIELD_NUMBER = 7;
    private boolean clickout_;

    public boolean getClickout() {
        return clickout_;
    }

    private void setClickout(boolean value) {

        clickout_ = value;
    }

    private void clearClickout() {

        clickout_ = false;
    }

    public static final int CLICKOUT_FORMATS_FIELD_NUMBER = 8;
    public static final class ClickoutFormatsDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> clickoutFormats_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetClickoutFormats() {
        return clickoutFormats_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableClickoutFormats() {
        if (!clickoutFormats_.isMutable()) {
            clickoutFormats_ = clickoutFormats_.mutableCopy();
        }
        return clickoutFormats_;
    }

    private Map<String, String> getMutableClickoutFormatsMap() {
        return internalGetMutableClickoutFormats();
    }

    public int getClickoutFormatsCount() {
        return internalGetClickoutFormats().size();
    }

    public boolean containsClickoutFormats(String key) {
        key.getClass();
        return internalGetClickoutFormats().containsKey(key);

    }
    /**
     * Use {@link #getClickoutFormatsMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getClickoutFormats() {
        return getClickoutFormatsMap();
    }

    public Map<String, String> getClickoutFormatsMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetClickoutFormats());
    }

    public String getClickoutFormatsOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetClickoutFormats();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getClickoutFormatsOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetClickoutFormats();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int CLICKOUT_VISIBLE_FIELD_NUMBER = 31;
    private boolean clickoutVisible_;

    public boolean getClickoutVisible() {
        return clickoutVisible_;
    }

    private void setClickoutVisible(boolean value) {

        clickoutVisible_ = value;
    }

    private void clearClickoutVisible() {

        clickoutVisible_ = false;
    }

    public static final int COOLDOWN_FIELD_NUMBER = 28;
    private boolean cooldown_;

    public boolean getCooldown() {
        return cooldown_;
    }

    private void setCooldown(boolean value) {

        cooldown_ = value;
    }

    private void clearCooldown() {

        cooldown_ = false;
    }

    public static final int COOLDOWN_DURATION_FIELD_NUMBER = 29;
    private int cooldownDuration_;

    public int getCooldownDuration() {
        return cooldownDuration_;
    }

    private void setCooldownDuration(int value) {

        cooldownDuration_ = value;
    }

    private void clearCooldownDuration() {

        cooldownDuration_ = 0;
    }

    public static final int COOLDOWN_IMPRESSIONS_FIELD_NUMBER = 30;
    private int cooldownImpressions_;

    public int getCooldownImpressions() {
        return cooldownImpressions_;
    }

    private void setCooldownImpressions(int value) {

        cooldownImpressions_ = value;
    }

    private void clearCooldownImpressions() {

        cooldownImpressions_ = 0;
    }

    public static final int COUNTDOWN_FIELD_NUMBER = 9;
    private boolean countdown_;

    public boolean getCountdown() {
        return countdown_;
    }

    private void setCountdown(boolean value) {

        countdown_ = value;
    }

    private void clearCountdown() {

        countdown_ = false;
    }

    public static final int COUNTDOWN_FORMATS_FIELD_NUMBER = 10;
    public static final class CountdownFormatsDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> countdownFormats_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetCountdownFormats() {
        return countdownFormats_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableCountdownFormats() {
        if (!countdownFormats_.isMutable()) {
            countdownFormats_ = countdownFormats_.mutableCopy();
        }
        return countdownFormats_;
    }

    private Map<String, String> getMutableCountdownFormatsMap() {
        return internalGetMutableCountdownFormats();
    }

    public int getCountdownFormatsCount() {
        return internalGetCountdownFormats().size();
    }

    public boolean containsCountdownFormats(String key) {
        key.getClass();
        return internalGetCountdownFormats().containsKey(key);

    }
    /**
     * Use {@link #getCountdownFormatsMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getCountdownFormats() {
        return getCountdownFormatsMap();
    }

    public Map<String, String> getCountdownFormatsMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetCountdownFormats());
    }

    public String getCountdownFormatsOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetCountdownFormats();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getCountdownFormatsOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetCountdownFormats();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int FINALIZE_TRACKING_FIELD_NUMBER = 11;
    private boolean finalizeTracking_;

    public boolean getFinalizeTracking() {
        return finalizeTracking_;
    }

    private void setFinalizeTracking(boolean value) {

        finalizeTracking_ = value;
    }

    private void clearFinalizeTracking() {

        finalizeTracking_ = false;
    }

    public static final int HEADER_OVERRIDES_FIELD_NUMBER = 12;
    public static final class HeaderOverridesDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> headerOverrides_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetHeaderOverrides() {
        return headerOverrides_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableHeaderOverrides() {
        if (!headerOverrides_.isMutable()) {
            headerOverrides_ = headerOverrides_.mutableCopy();
        }
        return headerOverrides_;
    }

    private Map<String, String> getMutableHeaderOverridesMap() {
        return internalGetMutableHeaderOverrides();
    }

    public int getHeaderOverridesCount() {
        return internalGetHeaderOverrides().size();
    }

    public boolean containsHeaderOverrides(String key) {
        key.getClass();
        return internalGetHeaderOverrides().containsKey(key);

    }
    /**
     * Use {@link #getHeaderOverridesMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getHeaderOverrides() {
        return getHeaderOverridesMap();
    }

    public Map<String, String> getHeaderOverridesMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetHeaderOverrides());
    }

    public String getHeaderOverridesOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetHeaderOverrides();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getHeaderOverridesOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetHeaderOverrides();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int MUTEABLE_FIELD_NUMBER = 13;
    private boolean muteable_;

    public boolean getMuteable() {
        return muteable_;
    }

    private void setMuteable(boolean value) {

        muteable_ = value;
    }

    private void clearMuteable() {

        muteable_ = false;
    }

    public static final int PRIMARY_CLICK_ACTION_FIELD_NUMBER = 32;
    private int primaryClickAction_;

    public int getPrimaryClickActionValue() {
        return primaryClickAction_;
    }

    public PrimaryClickAction getPrimaryClickAction() {
        PrimaryClickAction result;
        switch (primaryClickAction_) {
            case 0:
                result = PrimaryClickAction.PrimaryClickActionClickThrough;
                break;
            case 1:
                result = PrimaryClickAction.PrimaryClickActionToggleAudibility;
                break;
            case 2:
                result = PrimaryClickAction.PrimaryClickActionNone;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? PrimaryClickAction.UNRECOGNIZED : result;
    }

    private void setPrimaryClickActionValue(int value) {
        primaryClickAction_ = value;
    }

    private void setPrimaryClickAction(PrimaryClickAction value) {
        primaryClickAction_ = value.getNumber();

    }

    private void clearPrimaryClickAction() {
        primaryClickAction_ = 0;
    }

    public static final int SKIPPABLE_COUNTDOWN_FORMATS_FIELD_NUMBER = 33;
    public static final class SkippableCountdownFormatsDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> skippableCountdownFormats_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetSkippableCountdownFormats() {
        return skippableCountdownFormats_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableSkippableCountdownFormats() {
        if (!skippableCountdownFormats_.isMutable()) {
            skippableCountdownFormats_ = skippableCountdownFormats_.mutableCopy();
        }
        return skippableCountdownFormats_;
    }

    private Map<String, String> getMutableSkippableCountdownFormatsMap() {
        return internalGetMutableSkippableCountdownFormats();
    }

    public int getSkippableCountdownFormatsCount() {
        return internalGetSkippableCountdownFormats().size();
    }

    public boolean containsSkippableCountdownFormats(String key) {
        key.getClass();
        return internalGetSkippableCountdownFormats().containsKey(key);

    }
    /**
     * Use {@link #getSkippableCountdownFormatsMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getSkippableCountdownFormats() {
        return getSkippableCountdownFormatsMap();
    }

    public Map<String, String> getSkippableCountdownFormatsMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetSkippableCountdownFormats());
    }

    public String getSkippableCountdownFormatsOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetSkippableCountdownFormats();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getSkippableCountdownFormatsOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetSkippableCountdownFormats();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int SKIPPABLE_MODE_FIELD_NUMBER = 26;
    private int skippableMode_;

    public int getSkippableModeValue() {
        return skippableMode_;
    }

    public SkippableMode getSkippableMode() {
        SkippableMode result;
        switch (skippableMode_) {
            case 0:
                result = SkippableMode.SkippableModeAutomatic;
                break;
            case 1:
                result = SkippableMode.SkippableModeOn;
                break;
            case 2:
                result = SkippableMode.SkippableModeOff;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? SkippableMode.UNRECOGNIZED : result;
    }

    private void setSkippableModeValue(int value) {
        skippableMode_ = value;
    }

    private void setSkippableMode(SkippableMode value) {
        skippableMode_ = value.getNumber();

    }

    private void clearSkippableMode() {
        skippableMode_ = 0;
    }

    public static final int SKIPPABLE_OFFSET_FIELD_NUMBER = 27;
    private String skippableOffset_;

    public String getSkippableOffset() {
        return skippableOffset_;
    }

    public ByteString
    getSkippableOffsetBytes() {
        return ByteString.copyFromUtf8(skippableOffset_);
    }

    private void setSkippableOffset(
            String value) {
        value.getClass();

        skippableOffset_ = value;
    }

    private void clearSkippableOffset() {

        skippableOffset_ = getDefaultInstance().getSkippableOffset();
    }

    private void setSkippableOffsetBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        skippableOffset_ = value.toStringUtf8();

    }

    public static final int VAST_EVENT_BLACKLIST_FIELD_NUMBER = 16;
    private Internal.ProtobufList<String> vastEventBlacklist_;

    public List<String>
    getVastEventBlacklistList() {
        return vastEventBlacklist_;
    }

    public int getVastEventBlacklistCount() {
        return vastEventBlacklist_.size();
    }

    public String getVastEventBlacklist(int index) {
        return vastEventBlacklist_.get(index);
    }

    public ByteString
    getVastEventBlacklistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastEventBlacklist_.get(index));
    }

    private void ensureVastEventBlacklistIsMutable() {
        Internal.ProtobufList<String> tmp = vastEventBlacklist_;
        if (!tmp.isModifiable()) {
            vastEventBlacklist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastEventBlacklist(
            int index, String value) {
        value.getClass();
        ensureVastEventBlacklistIsMutable();
        vastEventBlacklist_.set(index, value);
    }

    private void addVastEventBlacklist(
            String value) {
        value.getClass();
        ensureVastEventBlacklistIsMutable();
        vastEventBlacklist_.add(value);
    }

    private void addAllVastEventBlacklist(
            Iterable<String> values) {
        ensureVastEventBlacklistIsMutable();
        AbstractMessageLite.addAll(
                values, vastEventBlacklist_);
    }

    private void clearVastEventBlacklist() {
        vastEventBlacklist_ = emptyProtobufList();
    }

    private void addVastEventBlacklistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastEventBlacklistIsMutable();
        vastEventBlacklist_.add(value.toStringUtf8());
    }

    public static final int VAST_EVENT_REWIRINGMAP_FIELD_NUMBER = 17;
    public static final class VastEventRewiringmapDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> vastEventRewiringmap_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetVastEventRewiringmap() {
        return vastEventRewiringmap_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableVastEventRewiringmap() {
        if (!vastEventRewiringmap_.isMutable()) {
            vastEventRewiringmap_ = vastEventRewiringmap_.mutableCopy();
        }
        return vastEventRewiringmap_;
    }

    private Map<String, String> getMutableVastEventRewiringmapMap() {
        return internalGetMutableVastEventRewiringmap();
    }

    public int getVastEventRewiringmapCount() {
        return internalGetVastEventRewiringmap().size();
    }

    public boolean containsVastEventRewiringmap(String key) {
        key.getClass();
        return internalGetVastEventRewiringmap().containsKey(key);

    }
    /**
     * Use {@link #getVastEventRewiringmapMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getVastEventRewiringmap() {
        return getVastEventRewiringmapMap();
    }

    public Map<String, String> getVastEventRewiringmapMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetVastEventRewiringmap());
    }

    public String getVastEventRewiringmapOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastEventRewiringmap();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getVastEventRewiringmapOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastEventRewiringmap();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int VAST_REQUEST_BLACKLIST_FIELD_NUMBER = 18;
    private Internal.ProtobufList<String> vastRequestBlacklist_;

    public List<String>
    getVastRequestBlacklistList() {
        return vastRequestBlacklist_;
    }

    public int getVastRequestBlacklistCount() {
        return vastRequestBlacklist_.size();
    }

    public String getVastRequestBlacklist(int index) {
        return vastRequestBlacklist_.get(index);
    }

    public ByteString
    getVastRequestBlacklistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastRequestBlacklist_.get(index));
    }

    private void ensureVastRequestBlacklistIsMutable() {
        Internal.ProtobufList<String> tmp = vastRequestBlacklist_;
        if (!tmp.isModifiable()) {
            vastRequestBlacklist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastRequestBlacklist(
            int index, String value) {
        value.getClass();
        ensureVastRequestBlacklistIsMutable();
        vastRequestBlacklist_.set(index, value);
    }

    private void addVastRequestBlacklist(
            String value) {
        value.getClass();
        ensureVastRequestBlacklistIsMutable();
        vastRequestBlacklist_.add(value);
    }

    private void addAllVastRequestBlacklist(
            Iterable<String> values) {
        ensureVastRequestBlacklistIsMutable();
        AbstractMessageLite.addAll(
                values, vastRequestBlacklist_);
    }

    private void clearVastRequestBlacklist() {
        vastRequestBlacklist_ = emptyProtobufList();
    }

    private void addVastRequestBlacklistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastRequestBlacklistIsMutable();
        vastRequestBlacklist_.add(value.toStringUtf8());
    }

    public static final int VAST_REQUEST_PLACEHOLDERS_FIELD_NUMBER = 19;
    public static final class VastRequestPlaceholdersDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> vastRequestPlaceholders_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetVastRequestPlaceholders() {
        return vastRequestPlaceholders_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableVastRequestPlaceholders() {
        if (!vastRequestPlaceholders_.isMutable()) {
            vastRequestPlaceholders_ = vastRequestPlaceholders_.mutableCopy();
        }
        return vastRequestPlaceholders_;
    }

    private Map<String, String> getMutableVastRequestPlaceholdersMap() {
        return internalGetMutableVastRequestPlaceholders();
    }

    public int getVastRequestPlaceholdersCount() {
        return internalGetVastRequestPlaceholders().size();
    }

    public boolean containsVastRequestPlaceholders(String key) {
        key.getClass();
        return internalGetVastRequestPlaceholders().containsKey(key);

    }
    /**
     * Use {@link #getVastRequestPlaceholdersMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getVastRequestPlaceholders() {
        return getVastRequestPlaceholdersMap();
    }

    public Map<String, String> getVastRequestPlaceholdersMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetVastRequestPlaceholders());
    }

    public String getVastRequestPlaceholdersOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastRequestPlaceholders();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getVastRequestPlaceholdersOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastRequestPlaceholders();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int VAST_REQUEST_WHITELIST_FIELD_NUMBER = 20;
    private Internal.ProtobufList<String> vastRequestWhitelist_;

    public List<String>
    getVastRequestWhitelistList() {
        return vastRequestWhitelist_;
    }

    public int getVastRequestWhitelistCount() {
        return vastRequestWhitelist_.size();
    }

    public String getVastRequestWhitelist(int index) {
        return vastRequestWhitelist_.get(index);
    }

    public ByteString
    getVastRequestWhitelistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastRequestWhitelist_.get(index));
    }

    private void ensureVastRequestWhitelistIsMutable() {
        Internal.ProtobufList<String> tmp = vastRequestWhitelist_;
        if (!tmp.isModifiable()) {
            vastRequestWhitelist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastRequestWhitelist(
            int index, String value) {
        value.getClass();
        ensureVastRequestWhitelistIsMutable();
        vastRequestWhitelist_.set(index, value);
    }

    private void addVastRequestWhitelist(
            String value) {
        value.getClass();
        ensureVastRequestWhitelistIsMutable();
        vastRequestWhitelist_.add(value);
    }

    private void addAllVastRequestWhitelist(
            Iterable<String> values) {
        ensureVastRequestWhitelistIsMutable();
        AbstractMessageLite.addAll(
                values, vastRequestWhitelist_);
    }

    private void clearVastRequestWhitelist() {
        vastRequestWhitelist_ = emptyProtobufList();
    }

    private void addVastRequestWhitelistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastRequestWhitelistIsMutable();
        vastRequestWhitelist_.add(value.toStringUtf8());
    }

    public static final int VAST_TRACKER_BLACKLIST_FIELD_NUMBER = 21;
    private Internal.ProtobufList<String> vastTrackerBlacklist_;

    public List<String>
    getVastTrackerBlacklistList() {
        return vastTrackerBlacklist_;
    }

    public int getVastTrackerBlacklistCount() {
        return vastTrackerBlacklist_.size();
    }

    public String getVastTrackerBlacklist(int index) {
        return vastTrackerBlacklist_.get(index);
    }

    public ByteString
    getVastTrackerBlacklistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastTrackerBlacklist_.get(index));
    }

    private void ensureVastTrackerBlacklistIsMutable() {
        Internal.ProtobufList<String> tmp = vastTrackerBlacklist_;
        if (!tmp.isModifiable()) {
            vastTrackerBlacklist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastTrackerBlacklist(
            int index, String value) {
        value.getClass();
        ensureVastTrackerBlacklistIsMutable();
        vastTrackerBlacklist_.set(index, value);
    }

    private void addVastTrackerBlacklist(
            String value) {
        value.getClass();
        ensureVastTrackerBlacklistIsMutable();
        vastTrackerBlacklist_.add(value);
    }

    private void addAllVastTrackerBlacklist(
            Iterable<String> values) {
        ensureVastTrackerBlacklistIsMutable();
        AbstractMessageLite.addAll(
                values, vastTrackerBlacklist_);
    }

    private void clearVastTrackerBlacklist() {
        vastTrackerBlacklist_ = emptyProtobufList();
    }

    private void addVastTrackerBlacklistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastTrackerBlacklistIsMutable();
        vastTrackerBlacklist_.add(value.toStringUtf8());
    }

    public static final int VAST_TRACKER_PLACEHOLDERS_FIELD_NUMBER = 22;
    public static final class VastTrackerPlaceholdersDefaultEntry {
        public static final com.google.protobuf.MapEntryLite<
                String, String> defaultEntry =
                com.google.protobuf.MapEntryLite
                        .<String, String>newDefaultInstance(
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "",
                                com.google.protobuf.WireFormat.FieldType.STRING,
                                "");
    }
    private com.google.protobuf.MapFieldLite<
            String, String> vastTrackerPlaceholders_ =
            com.google.protobuf.MapFieldLite.emptyMapField();
    private com.google.protobuf.MapFieldLite<String, String>
    internalGetVastTrackerPlaceholders() {
        return vastTrackerPlaceholders_;
    }

    private com.google.protobuf.MapFieldLite<String, String>
    internalGetMutableVastTrackerPlaceholders() {
        if (!vastTrackerPlaceholders_.isMutable()) {
            vastTrackerPlaceholders_ = vastTrackerPlaceholders_.mutableCopy();
        }
        return vastTrackerPlaceholders_;
    }

    private Map<String, String> getMutableVastTrackerPlaceholdersMap() {
        return internalGetMutableVastTrackerPlaceholders();
    }

    public int getVastTrackerPlaceholdersCount() {
        return internalGetVastTrackerPlaceholders().size();
    }

    public boolean containsVastTrackerPlaceholders(String key) {
        key.getClass();
        return internalGetVastTrackerPlaceholders().containsKey(key);

    }
    /**
     * Use {@link #getVastTrackerPlaceholdersMap()} instead.
     */
    @java.lang.Deprecated
    public Map<String, String> getVastTrackerPlaceholders() {
        return getVastTrackerPlaceholdersMap();
    }

    public Map<String, String> getVastTrackerPlaceholdersMap() {
        return java.util.Collections.unmodifiableMap(
                internalGetVastTrackerPlaceholders());
    }

    public String getVastTrackerPlaceholdersOrDefault(
            String key,
            String defaultValue) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastTrackerPlaceholders();
        return map.containsKey(key) ? map.get(key) : defaultValue;
    }

    public String getVastTrackerPlaceholdersOrThrow(String key) {
        key.getClass();
        com.google.protobuf.MapFieldLite<String, String> map =
                internalGetVastTrackerPlaceholders();
        if (!map.containsKey(key)) {
            throw new IllegalArgumentException();
        }
        return map.get(key);
    }

    public static final int VAST_TRACKER_WHITELIST_FIELD_NUMBER = 23;
    private Internal.ProtobufList<String> vastTrackerWhitelist_;

    public List<String>
    getVastTrackerWhitelistList() {
        return vastTrackerWhitelist_;
    }

    public int getVastTrackerWhitelistCount() {
        return vastTrackerWhitelist_.size();
    }

    public String getVastTrackerWhitelist(int index) {
        return vastTrackerWhitelist_.get(index);
    }

    public ByteString
    getVastTrackerWhitelistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastTrackerWhitelist_.get(index));
    }

    private void ensureVastTrackerWhitelistIsMutable() {
        Internal.ProtobufList<String> tmp = vastTrackerWhitelist_;
        if (!tmp.isModifiable()) {
            vastTrackerWhitelist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastTrackerWhitelist(
            int index, String value) {
        value.getClass();
        ensureVastTrackerWhitelistIsMutable();
        vastTrackerWhitelist_.set(index, value);
    }

    private void addVastTrackerWhitelist(
            String value) {
        value.getClass();
        ensureVastTrackerWhitelistIsMutable();
        vastTrackerWhitelist_.add(value);
    }

    private void addAllVastTrackerWhitelist(
            Iterable<String> values) {
        ensureVastTrackerWhitelistIsMutable();
        AbstractMessageLite.addAll(
                values, vastTrackerWhitelist_);
    }

    private void clearVastTrackerWhitelist() {
        vastTrackerWhitelist_ = emptyProtobufList();
    }

    private void addVastTrackerWhitelistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastTrackerWhitelistIsMutable();
        vastTrackerWhitelist_.add(value.toStringUtf8());
    }

    public static final int VIEWABILITY_AREA_PERCENTAGE_FIELD_NUMBER = 24;
    private int viewabilityAreaPercentage_;

    public int getViewabilityAreaPercentage() {
        return viewabilityAreaPercentage_;
    }

    private void setViewabilityAreaPercentage(int value) {

        viewabilityAreaPercentage_ = value;
    }

    private void clearViewabilityAreaPercentage() {

        viewabilityAreaPercentage_ = 0;
    }

    public static final int VIEWABILITY_DURATION_FIELD_NUMBER = 25;
    private int viewabilityDuration_;

    public int getViewabilityDuration() {
        return viewabilityDuration_;
    }

    private void setViewabilityDuration(int value) {

        viewabilityDuration_ = value;
    }

    private void clearViewabilityDuration() {

        viewabilityDuration_ = 0;
    }

    public static final int VIEWABILITY_TRACKING_AREA_PERCENTAGE_FIELD_NUMBER = 34;
    private int viewabilityTrackingAreaPercentage_;

    public int getViewabilityTrackingAreaPercentage() {
        return viewabilityTrackingAreaPercentage_;
    }

    private void setViewabilityTrackingAreaPercentage(int value) {

        viewabilityTrackingAreaPercentage_ = value;
    }

    private void clearViewabilityTrackingAreaPercentage() {

        viewabilityTrackingAreaPercentage_ = 0;
    }

    public static final int ADID_BACKFILL_FIELD_NUMBER = 35;
    private int adidBackfill_;

    public int getAdidBackfillValue() {
        return adidBackfill_;
    }

    public AdidModifier getAdidBackfill() {
        AdidModifier result;
        switch (adidBackfill_) {
            case 0:
                result = AdidModifier.AdidModifierOff;
                break;
            case 1:
                result = AdidModifier.AdidModifierUseInstallUuid;
                break;
            case 2:
                result = AdidModifier.AdidModifierUseDailyRandomUuid;
                break;
            case 3:
                result = AdidModifier.AdidModifierUseRandomUuid;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? AdidModifier.UNRECOGNIZED : result;
    }

    private void setAdidBackfillValue(int value) {
        adidBackfill_ = value;
    }

    private void setAdidBackfill(AdidModifier value) {
        adidBackfill_ = value.getNumber();

    }

    private void clearAdidBackfill() {
        adidBackfill_ = 0;
    }

    public static final int ADID_OVERRIDE_FIELD_NUMBER = 36;
    private int adidOverride_;

    public int getAdidOverrideValue() {
        return adidOverride_;
    }

    public AdidModifier getAdidOverride() {
        AdidModifier result;
        switch (adidOverride_) {
            case 0:
                result = AdidModifier.AdidModifierOff;
                break;
            case 1:
                result = AdidModifier.AdidModifierUseInstallUuid;
                break;
            case 2:
                result = AdidModifier.AdidModifierUseDailyRandomUuid;
                break;
            case 3:
                result = AdidModifier.AdidModifierUseRandomUuid;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? AdidModifier.UNRECOGNIZED : result;
    }

    private void setAdidOverrideValue(int value) {
        adidOverride_ = value;
    }

    private void setAdidOverride(AdidModifier value) {
        adidOverride_ = value.getNumber();

    }

    private void clearAdidOverride() {
        adidOverride_ = 0;
    }

    public static final int ADID_TTL_FIELD_NUMBER = 37;
    private int adidTtl_;

    public int getAdidTtl() {
        return adidTtl_;
    }

    private void setAdidTtl(int value) {

        adidTtl_ = value;
    }

    private void clearAdidTtl() {

        adidTtl_ = 0;
    }

    public static final int MEDIATION_TIMEOUT_FIELD_NUMBER = 38;
    private int mediationTimeout_;

    public int getMediationTimeout() {
        return mediationTimeout_;
    }

    private void setMediationTimeout(int value) {

        mediationTimeout_ = value;
    }

    private void clearMediationTimeout() {

        mediationTimeout_ = 0;
    }

    public static final int VIEWABILITY_TRACKING_CUMULATIVE_FIELD_NUMBER = 39;
    private boolean viewabilityTrackingCumulative_;

    public boolean getViewabilityTrackingCumulative() {
        return viewabilityTrackingCumulative_;
    }

    private void setViewabilityTrackingCumulative(boolean value) {

        viewabilityTrackingCumulative_ = value;
    }

    private void clearViewabilityTrackingCumulative() {

        viewabilityTrackingCumulative_ = false;
    }

    public static final int UNKNOWN_MACROS_FIELD_NUMBER = 40;
    private int unknownMacros_;

    public int getUnknownMacrosValue() {
        return unknownMacros_;
    }

    public UnknownMacros getUnknownMacros() {
        UnknownMacros result;
        switch (unknownMacros_) {
            case 0:
                result = UnknownMacros.UnknownMacrosEncode;
                break;
            case 1:
                result = UnknownMacros.UnknownMacrosRemove;
                break;
            case 2:
                result = UnknownMacros.UnknownMacrosSendUnknown;
                break;
            case 3:
                result = UnknownMacros.UnknownMacrosSendNotSupported;
                break;
            default:
                result = null;
                break;
        }
        return result == null ? UnknownMacros.UNRECOGNIZED : result;
    }

    private void setUnknownMacrosValue(int value) {
        unknownMacros_ = value;
    }

    private void setUnknownMacros(UnknownMacros value) {
        unknownMacros_ = value.getNumber();

    }

    private void clearUnknownMacros() {
        unknownMacros_ = 0;
    }

    public static final int VAST_ICON_PROGRAM_WHITELIST_FIELD_NUMBER = 41;
    private Internal.ProtobufList<String> vastIconProgramWhitelist_;

    public List<String>
    getVastIconProgramWhitelistList() {
        return vastIconProgramWhitelist_;
    }

    public int getVastIconProgramWhitelistCount() {
        return vastIconProgramWhitelist_.size();
    }

    public String getVastIconProgramWhitelist(int index) {
        return vastIconProgramWhitelist_.get(index);
    }

    public ByteString
    getVastIconProgramWhitelistBytes(int index) {
        return ByteString.copyFromUtf8(
                vastIconProgramWhitelist_.get(index));
    }

    private void ensureVastIconProgramWhitelistIsMutable() {
        Internal.ProtobufList<String> tmp = vastIconProgramWhitelist_;
        if (!tmp.isModifiable()) {
            vastIconProgramWhitelist_ =
                    GeneratedMessageLite.mutableCopy(tmp);
        }
    }

    private void setVastIconProgramWhitelist(
            int index, String value) {
        value.getClass();
        ensureVastIconProgramWhitelistIsMutable();
        vastIconProgramWhitelist_.set(index, value);
    }

    private void addVastIconProgramWhitelist(
            String value) {
        value.getClass();
        ensureVastIconProgramWhitelistIsMutable();
        vastIconProgramWhitelist_.add(value);
    }

    private void addAllVastIconProgramWhitelist(
            Iterable<String> values) {
        ensureVastIconProgramWhitelistIsMutable();
        AbstractMessageLite.addAll(
                values, vastIconProgramWhitelist_);
    }

    private void clearVastIconProgramWhitelist() {
        vastIconProgramWhitelist_ = emptyProtobufList();
    }

    private void addVastIconProgramWhitelistBytes(
            ByteString value) {
        value.getClass();
        AbstractMessageLite.checkByteStringIsUtf8(value);
        ensureVastIconProgramWhitelistIsMutable();
        vastIconProgramWhitelist_.add(value.toStringUtf8());
    }

    public static Models$TagConfig parseFrom(
            ByteBuffer data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TagConfig parseFrom(
            ByteBuffer data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$TagConfig parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TagConfig parseFrom(
            ByteString data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$TagConfig parseFrom(byte[] data)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, data);
    }

    public static Models$TagConfig parseFrom(
            byte[] data,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, data, extensionRegistry);
    }

    public static Models$TagConfig parseFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TagConfig parseFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$TagConfig parseDelimitedFrom(InputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TagConfig parseDelimitedFrom(
            InputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseDelimitedFrom(DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static Models$TagConfig parseFrom(
            CodedInputStream input)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    public static Models$TagConfig parseFrom(
            CodedInputStream input,
            ExtensionRegistryLite extensionRegistry)
            throws InvalidProtocolBufferException {
        return GeneratedMessageLite.parseFrom(
                DEFAULT_INSTANCE, input, extensionRegistry);
    }

    public static TagConfigBuilder newBuilder() {
        return (TagConfigBuilder) DEFAULT_INSTANCE.createBuilder();
    }
    public static TagConfigBuilder newBuilder(Models$TagConfig prototype) {
        return (TagConfigBuilder) DEFAULT_INSTANCE.createBuilder(prototype);
    }

    public static final class TagConfigBuilder extends
            GeneratedMessageLite.Builder<
                    Models$TagConfig, TagConfigBuilder> implements
            MessageLiteOrBuilder {
        public TagConfigBuilder() {
            super(DEFAULT_INSTANCE);
        }

        public TagConfigBuilder(int i) {
            this();
        }

        public final TagConfigBuilder clearAutoplay2() {
            copyOnWrite();
            ((Models$TagConfig) instance).setAutoplay(false);
            return this;
        }

        public final TagConfigBuilder setBackgroundMode2(BackgroundMode value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setBackgroundMode(value);
            return this;
        }

        public final TagConfigBuilder setPrimaryClickAction2(
                PrimaryClickAction value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setPrimaryClickAction(value);
            return this;
        }

        public final TagConfigBuilder setSkippableMode2(
                SkippableMode value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setSkippableMode(value);
            return this;
        }

        public final TagConfigBuilder setAudibilityTrackingMode2(
                AudibilityTrackingMode value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setAudibilityTrackingMode(value);
            return this;
        }

        public final TagConfigBuilder setAudioMode2(AudioMode value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setAudioMode(value);
            return this;
        }

        public final TagConfigBuilder setAudioResetMode2(
                AudioResetMode value) {
            copyOnWrite();
            ((Models$TagConfig) instance).setAudioResetMode(value);
            return this;
        }
    }
    @java.lang.Override
    @SuppressWarnings({"unchecked", "fallthrough"})
    public final Object dynamicMethod(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        switch (method) {
            case NEW_MUTABLE_INSTANCE: {
                return new Models$TagConfig();
            }
            case NEW_BUILDER: {
                return new TagConfigBuilder(0);
            }
            case BUILD_MESSAGE_INFO: {
                Object[] objects = new Object[]{
                        "audibilityTrackingMode_",
                        "audioMode_",
                        "audioResetMode_",
                        "autoplay_",
                        "autoreload_",
                        "backgroundMode_",
                        "clickout_",
                        "clickoutFormats_",
                        ClickoutFormatsDefaultEntry.defaultEntry,
                        "countdown_",
                        "countdownFormats_",
                        CountdownFormatsDefaultEntry.defaultEntry,
                        "finalizeTracking_",
                        "headerOverrides_",
                        HeaderOverridesDefaultEntry.defaultEntry,
                        "muteable_",
                        "vastEventBlacklist_",
                        "vastEventRewiringmap_",
                        VastEventRewiringmapDefaultEntry.defaultEntry,
                        "vastRequestBlacklist_",
                        "vastRequestPlaceholders_",
                        VastRequestPlaceholdersDefaultEntry.defaultEntry,
                        "vastRequestWhitelist_",
                        "vastTrackerBlacklist_",
                        "vastTrackerPlaceholders_",
                        VastTrackerPlaceholdersDefaultEntry.defaultEntry,
                        "vastTrackerWhitelist_",
                        "viewabilityAreaPercentage_",
                        "viewabilityDuration_",
                        "skippableMode_",
                        "skippableOffset_",
                        "cooldown_",
                        "cooldownDuration_",
                        "cooldownImpressions_",
                        "clickoutVisible_",
                        "primaryClickAction_",
                        "skippableCountdownFormats_",
                        SkippableCountdownFormatsDefaultEntry.defaultEntry,
                        "viewabilityTrackingAreaPercentage_",
                        "adidBackfill_",
                        "adidOverride_",
                        "adidTtl_",
                        "mediationTimeout_",
                        "viewabilityTrackingCumulative_",
                        "unknownMacros_",
                        "vastIconProgramWhitelist_",
                };
                // Encoded field layout read by the protobuf runtime together with the objects above.
                String info =
                        "\u0000'\u0000\u0000\u0001)'\u0007\u0006\u0000\u0001\f\u0002\f\u0003" +
                                "\f\u0004\u0007\u0005\u0007\u0006\f\u0007\u0007\b2\t\u0007\n2\u000b\u0007\f" +
                                "2\r\u0007\u0010\u021a\u00112\u0012\u021a\u00132\u0014\u021a\u0015\u021a\u00162" +
                                "\u0017\u021a\u0018\u0004\u0019\u0004\u001a\f\u001b\u0208\u001c\u0007\u001d\u0004\u001e\u0004\u001f\u0007" +
                                " \f" +
                                "!2\"\u0004#\f$\f%\u0004&\u0004'\u0007(\f)" +
                                "\u021a";
                return newMessageInfo(
                        DEFAULT_INSTANCE, info, objects);
            }
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                Parser<Models$TagConfig> parser =
                        PARSER;
                if (parser == null) {
                    synchronized (Models$TagConfig.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser =
                                    new DefaultInstanceBasedParser<Models$TagConfig>(
                                            DEFAULT_INSTANCE);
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


    private static final Models$TagConfig DEFAULT_INSTANCE;
    static {
        Models$TagConfig defaultInstance = new Models$TagConfig();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageLite.registerDefaultInstance(
                Models$TagConfig.class, defaultInstance);
    }

    public static Models$TagConfig getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    private static volatile Parser<Models$TagConfig> PARSER;

    public static Parser<Models$TagConfig> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }
}
