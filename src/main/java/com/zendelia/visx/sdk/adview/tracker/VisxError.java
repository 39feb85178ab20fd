/*
 * Defines the fixed set of integration errors, each with a user-facing message, a numeric code, a
 * category label and a short description. When the enum class initializes, a static block indexes
 * every constant into four lookup maps keyed by those attributes, so a received code or text can
 * be turned back into its constant. The hundreds digit of each code matches its category: 1xx
 * Network / Request, 2xx Network / Response, 3xx Mediation, 4xx Rendering and 5xx LifeTime, with
 * the generic error at -1.
 */
package com.zendelia.visx.sdk.adview.tracker;

import java.util.HashMap;
import java.util.Map;

/**
 *
 * All known errors that can occur during VIS.X Integration
 *
 */
public enum VisxError {

    /**
     * Generic Error
     */
    GENERIC_ERROR("", -1, "Network / Request", "Generic error"),

    /**
     * Request fails due to an uncaught exception.
     */
    AD_REQUEST_EXCEPTION(
            "VIS.X: Ad request has failed due to an exception. See stack trace for additional information.",
            100, "Network / Request", "Request failed with uncaught exception"),

    /**
     * Request timed out
     */
    AD_REQUEST_TIMEOUT(
            "VIS.X: Ad was requested, but did not receive respond in time. Check the network connection and try again.",
            101, "Network / Request", "Request has timed out"),

    /**
     * Error 5xx
     */
    AD_REQUEST_SERVER_ISSUE(
            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 5xx. Try again later.",
            102, "Network / Request", "Request is giving 5xx"),

    /**
     * Error 4xx
     */
    AD_REQUEST_BAD_RESPONSE(
            "VIS.X: Ad was requested, but server has responded with HTTP Status Code 4xx. Please ensure proper integration and " +
                    "try again. If this error remains, get in touch with Northwind Media to validate your integration.", 103, "Network / Request",
            "Request is giving 4xx"),

    /**
     * Response fails due to an uncaught exception.
     */
    AD_RESPONSE_EXCEPTION(
            "VIS.X: Ad response has failed due to an exception. See stack trace for additional information.", 200,
            "Network / Response", "Response failed with uncaught exception"),

    /**
     * Response fails because AdResponse has malformed JSON.
     */
    INVALID_JSON(
            "VIS.X: Ad response contains malformed JSON. Get in touch with Northwind Media to validate your integration.", 201,
            "Network / Response", "Ad Response contains malformed JSON"),

    /**
     * Response has no ad to be displayed.
     */
    NO_AD("VIS.X: There is no ad to show. If available, mediation will be initiated.", 202,
            "Network / Response", "Ad Response has no ad to deliver "),

    /**
     * Mediation fails due to an uncaught exception.
     */
    MEDIATION_EXCEPTION(
            "VIS.X: Mediation has failed due to an exception. See stack trace for additional information", 300, "Mediation",
            "Mediation has failed with uncaught exception"),

    /**
     * Mediation partners timeout.
     */
    MEDIATION_TIMEOUT("Mediation partner has a timeout",301, "Mediation",
            "VIS.X: Mediation Partner did not receive respond in time and will be skipped."),

    /**
     * Class of mediation object could not be found.
     */
    MEDIATION_CLASS_NOT_FOUND(
            "VIS.X: Mediation object received, but the class is not found in your project. Please get in touch with Northwind Media " +
                    "for additional support.", 302, "Mediation", "Mediation Received, but Adapter missing"),

    /**
     * There was no ad delivered by any mediation partner nor direct booking.
     */
    MEDIATION_NO_AD("VIS.X: Mediation was activated, but there is no ad to show.", 303, "Mediation",
            "Mediation Waterfall ended with NoAd"),

    /**
     * WebView fails due to an uncaught exception.
     */
    AD_RENDERING_EXCEPTION(
            "VIS.X: Initiating the AdView and / or WebView has failed due to an exception. See stack trace for additional " +
                    "information.", 400, "Rendering", "Rendering Failed with uncaught exception"),

    /**
     * WebView has crashed due to an uncaught exception.
     */
    AD_VIEW_EXCEPTION(
            "VIS.X: VisxAdView and / or WebView has crashed due to an exception. See stack trace for additional " +
                    "information.", 500, "LifeTime","The AdView or WebView has crashed uncaught exception"),

    /**
     * Impression is expired.
     */
    AD_VIEW_EXPIRED("VIS.X: Ad has been rendered but impression is already expired. Please make sure to display " +
            "called ads within expiration timeout. Get in touch with Northwind Media additional support.", 501, "LifeTime",
            "Impression expired");

    /**
     * Set once in the constructor, which takes them in the order message, code, category,
     * description rather than the order declared here, so a new constant must follow the
     * constructor's order.
     */
    public final String message;
    public final String category;
    public final String description;
    public final int code;

    /**
     * Filled once by the static block below; a HashMap keeps only the last value put for a key, so
     * a map is a one-to-one index only where that attribute differs across constants.
     */
    public final static Map<String, VisxError> byMessage = new HashMap<>();
    /**
     * Categories are shared by several constants, so each key maps to the last constant in
     * declaration order with that category, e.g. "Network / Request" resolves to
     * AD_REQUEST_BAD_RESPONSE (103), not GENERIC_ERROR, and "Mediation" to MEDIATION_NO_AD (303).
     */
    public final static Map<String, VisxError> byCategory = new HashMap<>();
    public final static Map<String, VisxError> byDescription = new HashMap<>();
    /**
     * Every code in the enum is distinct (-1, 100 to 103, 200 to 202, 300 to 303, 400, 500, 501),
     * so each code resolves to exactly one constant and get returns null for any other code.
     */
    public final static Map<Integer, VisxError> byCode = new HashMap<>();

    static {
        // All enum constants are constructed before this static block runs, so values() returns
        // the full set in declaration order.
        for (VisxError value : VisxError.values()) {
            byMessage.put(value.message, value);
            byCategory.put(value.category, value);
            byDescription.put(value.description, value);
            byCode.put(value.code, value);
        }
    }

    VisxError(final String message, final int code, final String category, final String description) {

        this.message = message;
        this.category = category;
        this.description = description;
        this.code = code;
    }
}
