/*
 * Extends MraidProperties with value types for the SDK's own MRAID options: an immutable holder
 * for alert dialog texts, a close-button position enum and an ad position enum. Each enum keeps
 * the hyphenated string a creative uses and returns it from toString(). Only CloseButtonPosition
 * parses strings back, through fromValue().
 */
package com.zendelia.visx.sdk.mraid.properties;

/**
 * Contains information about VISX MRAID properties.
 */
public final class EnhancedMraidProperties extends MraidProperties {

    /**
     * Immutable holder for an alert's title, message and the labels of its confirm and cancel
     * buttons.
     */
    public static class AlertData {

        public final String title;
        public final String message;
        public final String confirmText;
        public final String cancelText;

        public AlertData(String title, String message, String confirmText, String cancelText) {
            this.title = title;
            this.message = message;
            this.confirmText = confirmText;
            this.cancelText = cancelText;
        }
    }

    public enum CloseButtonPosition {
        TOP_LEFT("top-left"),
        TOP_RIGHT("top-right"),
        BOTTOM_LEFT("bottom-left"),
        BOTTOM_RIGHT("bottom-right"),
        CENTER("center"),
        TOP_CENTER("top-center"),
        BOTTOM_CENTER("bottom-center");

        public final String value;

        CloseButtonPosition(String value) {
            this.value = value;
        }

        /**
         * Maps a creative's string to a position by exact, case-sensitive match. Null or any
         * unknown string, for example "Top-Left" or "left", falls back to TOP_RIGHT.
         */
        public static CloseButtonPosition fromValue(String value) {
            if (value == null) {
                return TOP_RIGHT;
            } else {
                if (value.equals("top-left")) {
                    return TOP_LEFT;
                } else if (value.equals("top-right")) {
                    return TOP_RIGHT;
                } else if (value.equals("bottom-left")) {
                    return BOTTOM_LEFT;
                } else if (value.equals("bottom-right")) {
                    return BOTTOM_RIGHT;
                } else if (value.equals("center")) {
                    return CENTER;
                } else if (value.equals("top-center")) {
                    return TOP_CENTER;
                } else if (value.equals("bottom-center")) {
                    return BOTTOM_CENTER;
                } else {
                    return TOP_RIGHT;
                }
            }
        }

        /**
         * Returns the wire string, so TOP_LEFT prints as "top-left" rather than its constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }

    public enum AdPosition {

        TOP("top"),
        BOTTOM("bottom");

        public final String value;

        AdPosition(String value) {
            this.value = value;
        }

        /**
         * Returns "top" or "bottom" rather than the constant name.
         */
        @Override
        public String toString() {
            return this.value;
        }
    }
}
