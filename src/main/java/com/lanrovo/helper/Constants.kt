/*
 * Holds the app's shared values as nested singleton objects grouped by concern: links and paths,
 * ids and flags, defaults, JSON and cache key names, messages with matching error codes, request
 * settings and view sizes. Almost every member is a compile-time const, so reads are inlined where
 * they are used. The var and val members in Default are runtime fields that are set once, when
 * Default is first accessed. Because the vars can be reassigned by any caller, they act as shared
 * mutable state. Language reads Default.VALID_LENGTH and Default.VALID_LETTERS to validate its
 * codes.
 */
package com.lanrovo.helper

/**
 * Constants object that contains all values shared in the app.
 */
object Constants {

    /**
     * Constant object for all links.
     */
    object Link {

        const val END_POINT = ""
        const val URL = ""

    }

    /**
     * Constants object for all path values.
     */
    object Path {

        const val BLUESTACK_SP_PURPOSES =
            Id.BLUESTACK_LINK + "specialPurposes"
        const val BLUESTACK_VENDORS = Id.BLUESTACK_LINK + "vendors"
        const val BLUESTACK_VENDORS_GOOGLE = Id.BLUESTACK_LINK + "vendorsGoogle"
        const val BLUESTACK_FEATURES = Id.BLUESTACK_LINK + "features"
        const val BLUESTACK_DATA = Id.BLUESTACK_LINK + "managementStoredData"

    }

    /**
     * Constants object for all id values.
     */
    object Id {

        /**
         * MF_MIN_ID holds the same value as ID_CLIENT_PROPOSE.MF_ID_3, but the two are
         * independent, so editing one does not change the other.
         */
        const val MF_MIN_ID = 3
        /**
         * NO_STD_STAK and ONE_TRI are Int forms, and NO_STD_STAK_BOO and ONE_TRI_BOO below are
         * Boolean forms of the same stems. Each pair currently holds 0 and false, so keep a pair
         * in agreement when editing either member.
         */
        const val NO_STD_STAK = 0
        const val ONE_TRI = 0

        const val CMP_ID = 44
        const val IS_SERVICE_SPECIFIC = true
        /**
         * Uppercase two-letter country code; unlike Language, nothing here validates or lowercases
         * it.
         */
        const val PUBLISHER_CC = "FR"
        /**
         * PUB_RES and PUB_RES_MF are Strings rather than Ints, so they only compare equal to
         * string values.
         */
        const val PUB_RES = "1"
        const val PUB_RES_MF = "1"
        const val IABTCF_GDPR_TRUE = 1
        const val MF_VENDOR = 1
        const val CONSENT_SCREEN = 1
        const val POLICY_VERSION = 2
        const val ONE_TRI_BOO = false
        const val NO_STD_STAK_BOO = false
        /**
         * Scheme prefixes; PUBLISHER_LINK_WEB and PUBLISHER_LINK_WEBs differ only by the trailing
         * lowercase s.
         */
        const val PUBLISHER_LINK_WEB = "http://"
        const val PUBLISHER_LINK_WEBs = "https://"
        const val BLUESTACK_LINK = "bluestack://"


        /**
         * These consent states are refused 1, edit 2 and accepted 3, which do not line up with
         * TAG_ADDDTL (yes 1, edit 0, no 3). A value from one set must never be read as the other.
         */
        const val CLOSE_SHOW = 1
        const val CONSENT_ACCEPTE = 3
        const val CONSENT_EDIT = 2
        const val CONSENT_REFUSED = 1

    }

    /**
     * Constants object for default values.
     */
    object Default {

        /**
         * Negative sentinels with different values (-100 and -1), so an "unavailable" check must
         * compare against the matching constant.
         */
        const val UNAVAILABLE_SIZE = -100
        const val UNAVAILABLE_RESOURCE = -1
        /**
         * Language lowercases its input, then accepts it only if it has exactly VALID_LENGTH
         * characters and each one is in VALID_LETTERS. For example, "FR" passes as "fr", "fra"
         * fails on length and "f1" fails on the digit.
         */
        const val VALID_LENGTH = 2
        const val VALID_LETTERS = "abcdefghijklmnopqrstuvwxyz"
        const val TIME_OUT = 30000
        const val DEFAULT_SHOW_CMP = true
        const val ASK_AGAIN_DEF = 604800000
        const val HIDE_LI_DEF = 0
        const val MONTH_REFRESH_DISPLAY = 13

        /**
         * The color defaults are hex strings held in vars, so any code can overwrite them at
         * runtime and every later reader sees the new value.
         */
        var DEF_COLOR = "#7021FF"
        var DEF_COLOR_TXT_BTN = "#ffffff"
        var DEF_COLOR_TXT = "#000000"
        /**
         * Starts at UNAVAILABLE_RESOURCE, which is -1, and is a var, so it can be replaced at
         * runtime.
         */
        var APP_ID_UNAVAILABLE = UNAVAILABLE_RESOURCE
        val DEF_LANG_ARRAY = arrayOf("en", "fr", "it", "de")
        /**
         * Must stay below DEF_LANG_ARRAY, because object properties initialize from top to bottom
         * and the array has to exist first. With the current order, DEF_LANG is "en".
         */
        val DEF_LANG = DEF_LANG_ARRAY[0]

    }

    /**
     * Constants object for date and time.
     */
    object DateTime {

        /**
         * T and Z are quoted, so a formatter using this pattern writes a literal Z and does not
         * itself convert the time to UTC; the time zone has to be set separately.
         */
        const val DATE_FORMAT_SECOND = "yyyy-MM-dd'T'HH:mm:ss'Z'"

    }

    /**
     * Constants object for callback.
     */
    object Callback {

        /**
         * Each identifier plus "Title" gives a key in MAdvertiseConsentString; for example, ACCEPT
         * becomes "ConsentToolAcceptButtonTitle", which is MADVERTISE_BUTTONS_ACCEPT.
         */
        const val ACCEPT = "ConsentToolAcceptButton"
        const val REFUSE = "ConsentToolRefuseButton"
        const val SETTINGS = "ConsentToolSettingsButton"

    }

    /**
     * Constants object for tags.
     */
    object Tag {

        /**
         * These two are wrapped in braces, unlike the plain key names that follow.
         */
        const val TAG_APP_ID = "{appid}"
        const val TAG_LANGUAGE = "{language}"
        /**
         * Standard protocol names used by Java's SSL APIs, so their spelling must stay exact.
         */
        const val TAG_TLS = "TLS"
        const val TAG_TLS_1 = "TLSv1.1"
        const val TAG_TLS_2 = "TLSv1.2"

        /**
         * Several tags share a value: every id tag is "id", and both description-legal tags are
         * "descriptionLegal". They are separate constants, so changing one does not carry over to
         * the others.
         */
        const val TAG_VENDOR_ID = "id"
        const val TAG_VENDOR_NAME = "name"
        const val TAG_VENDOR_URL_POLICY = "policyUrl"
        /**
         * GOOGLE_ADS_ID is an Int, while the tags around it are Strings.
         */
        const val GOOGLE_ADS_ID = 755
        const val GOOGLE_ADS_TAG = "Google Advertising Products"
        const val GOOGLE_ADS_VERSION = "1~"
        const val TAG_VENDOR_PURPOSE_IDS = "purposes"
        /**
         * The value is all-lowercase "externalpurpose", whereas TAG_VENDOR_PURPOSE_EX is
         * "externalPurposes". JSON keys are case-sensitive, so the two match different fields.
         */
        const val TAG_VENDOR_EX_PUROPSE = "externalpurpose"
        const val TAG_VENDOR_PURPOSE_SP_IDS = "specialPurposes"
        const val TAG_VENDOR_FEATURE_SP_IDS = "specialFeatures"
        const val TAG_VENDOR_FEATURE_IDS = "features"
        const val TAG_VENDOR_PURPOSE_INT = "legIntPurposes"
        const val TAG_VENDOR_PURPOSE_EX = "externalPurposes"

        const val TAG_PURPOSE_ID = "id"
        const val TAG_PURPOSE_NAME = "name"
        const val TAG_STACK_DESCRIPTION = "description"
        const val TAG_PURPOSE_DESCRIPTION = "descriptionLegal"
        const val TAG_FEATURE_DESCRIPTION = "descriptionLegal"

        const val TAG_FEATURE_ID = "id"
        const val TAG_FEATURE_NAME = "name"
        const val TAG_CUSTOM = "custom"

        const val BODY_SECTION_REPLACEMENT = "BODY_SECTION"
        const val TAG_PURPOSE_LAYOUT = "layout"

        const val LOG_TAG = "BluestackCMP"
        const val TAG_PD_DEVICE_ID = "deviceId"
        const val TAG_PD_ACC_DATA = "accessData"
        const val TAG_PD_APP_ID = "appId"
        const val TAG_PD_OP_TOUT = "optout"
        const val TAG_PD_EMAIL = "email"
        const val TAG_PD_REC_DATA = "rectifyData"
    }

    /**
     * Constants object for message values.
     */
    object Message {

        /**
         * Each message pairs by name stem with a String code below, for example NO_JSON with
         * NO_JSON_CODE "1". The codes run from "1" to "8", but not in the order the messages are
         * declared: NO_APP_ID_CODE is "2" and NO_PCC_CODE is "3".
         */
        const val NO_JSON = "Missing JSON Config file."
        const val NO_PCC = "publisherCC not valid."
        const val NO_APP_ID = "AppId not valid."
        const val NO_CONFIG = "BlueStack CMP is not configured."
        const val NO_VENDOR = "BlueStack CMP cannot show consent tool as no vendor list is available."
        const val NO_PROP = "BlueStack CMP cannot show consent tool as no purposes list is available."
        const val NO_CMP_API = "CMP are only available from API 24."
        const val NO_READY = "BlueStack CMP not ready."


        const val NO_JSON_CODE = "1"
        const val NO_APP_ID_CODE = "2"
        const val NO_PCC_CODE = "3"
        const val NO_CONFIG_CODE = "4"
        const val NO_VENDOR_CODE = "5"
        const val NO_PROP_CODE = "6"
        const val NO_CMP_API_CODE = "7"
        const val NO_READY_CODE = "8"


        /**
         * These messages have no matching code constant.
         */
        const val ADV_ID = "Could not get advertising id or app id"
        const val LIST_EMPTY = "list is not available."
        const val BUTTONS_EMPTY = "buttons title is not available."
        const val IS_SHOW = "ConsentManager is already showing the consent tool UI."

    }

    /**
     * Constants object for delay values.
     */
    object Delay {

        /**
         * A plain Int; nothing here converts it to another unit.
         */
        const val REFRESH_DELAY = 21600000

    }

    object RequestPost {

        // Global request parameters.
        const val POST_TYPE = "POST"
        /**
         * ENCODE_TYPE is the standard charset name that Java's charset lookups accept.
         */
        const val CONTENT_TYPE = "Content-Type"
        const val JSON_TYPE = "application/json"
        const val ENCODE_TYPE = "UTF-8"
        /**
         * Separate from Default.TIME_OUT (30000), so editing one leaves the other unchanged.
         */
        const val TIMEOUT = 2000

    }

    /**
     * Constants object for size view values.
     */
    object Size {

        /**
         * MIN_SIZE and the margins are Ints, while the MIN_SIZE_V values are Float literals and
         * can be passed directly where a Float is expected.
         */
        const val MIN_SIZE = 400
        const val MIN_SIZE_VE = 12F
        const val MIN_SIZE_VM = 14F
        const val MIN_SIZE_VI = 11F
        const val MIN_SIZE_VMC = 9F
        const val MIN_SIZE_VIC = 6F
        const val MIN_SIZE_VMT = 22F
        const val MIN_SIZE_VIT = 18F
        const val DEF_MARGIN = 10
        const val DEF_MARGIN_MID = 0

    }

    /**
     * Constants object for request codes.
     */
    object Request {

        /**
         * The three codes are distinct so that each request's result can be told apart; any new
         * code must not reuse one of them.
         */
        const val REQUEST_CODE_VENDORS = 533
        const val REQUEST_CODE_PERSONAL_DATA = 633
        const val REQUEST_CODE = 300

    }

    /**
     * Constants object for request Add-Tl
     */
    object TAG_ADDDTL {

        /**
         * Uses a different numbering from the Id consent states: here edit is 0 and no is 3.
         */
        const val REQUEST_YES = 1
        const val REQUEST_EDIT = 0
        const val REQUEST_NO = 3

    }

    /**
     * Constants object for Id Purpose
     */
    object ID_CLIENT_PROPOSE {

        /**
         * Ids 1 to 5, with each value unique within this object.
         */
        const val MNG_ID_1 = 1
        const val MNG_ID_2 = 2
        const val MF_ID_3 = 3
        const val MF_ID_4 = 4
        const val MF_ID_5 = 5


    }

    /**
     * Constants object for vendor values.
     */
    object Vendor {

        /**
         * These key strings must stay distinct so that values stored under them do not collide.
         */
        const val VENDOR_ID_EXTRA = "vendor_id_extra"
        const val VENDOR_DETAIL_ID_EXTRA = "vendor_detail_id_extra"

    }

    /**
     * Constants object for tool values.
     */
    object Tool {

        const val CONSENT_TOOL_CONSENT_SCREEN = "consent_tool_consent_screen"

    }

    /**
     * Constants object for all JSON object tags.
     */
    object MAdvertiseConsentString {

        /**
         * Key names exactly as they appear in the JSON. Some constant names differ from their
         * values, such as MADVERTISE_CASHE holding "cache", so search by value when matching data.
         */
        const val MADVERTISE_LAST_UPDATE = "lastUpdated"
        const val MADVERTISE_CASHE = "cache"

        const val MADVERTISE_LAST_VERSION = "vendorListVersion"
        const val MADVERTISE_CHECKSUM = "checksum"
        const val MADVERTISE_VENDOR = "vendors"

        const val MADVERTISE_CONSENT_TOOL_TEXT = "ConsentToolText"
        const val MADVERTISE_CLOSE_BTN = "closeButton"
        const val MADVERTISE_CONSENT_TOOL_TITLE = "ConsentToolTitle"
        const val MADVERTISE_STACKS = "stacks"
        const val MADVERTISE_PURPOSE = "purposes"
        const val MADVERTISE_EX_PURPOSE = "externalPurposes"
        const val MADVERTISE_SP_PURPOSE = "specialPurposes"
        const val MADVERTISE_FEATURES = "features"
        const val MADVERTISE_SP_FEATURES = "specialFeatures"
        const val MADVERTISE_GOOGLE_ATP = "googleATPVendors"
        const val MADVERTISE_EX_VENDOR = "externalVendors"
        const val MADVERTISE_BUTTONS = "buttons"
        const val MADVERTISE_HIDE_LI = "hideLI"
        const val MADVERTISE_ASK_AGAIN = "askAgain"
        const val MADVERTISE_BUTTONS_ACCEPT = "ConsentToolAcceptButtonTitle"
        const val MADVERTISE_BUTTONS_REFUSE = "ConsentToolRefuseButtonTitle"
        const val MADVERTISE_BUTTONS_SETTINGS = "ConsentToolSettingsButtonTitle"
        const val MADVERTISE_BUTTONS_TAG_ID = "id"
        const val MADVERTISE_BUTTONS_TAG_NAME = "name"
        const val MADVERTISE_BUTTONS_TAG_OPACITY = "opacity"
        /**
         * These hyphenated values must be used exactly as given, since JSON keys match character
         * for character.
         */
        const val MADVERTISE_BUTTONS_TAG_MAR_TOP = "margin-top"
        const val MADVERTISE_BUTTONS_TAG_MAR_BOTTOM = "margin-bottom"

    }

    /**
     * Constants object for all IABTCF keys.
     */
    object IABTCF {

        /**
         * Keys named under the IAB TCF convention of an IABTCF_ prefix; the standard fixes these
         * exact strings.
         */
        const val IABTCF_TCString = "IABTCF_TCString"
        const val IABTCF_gdprApplies = "IABTCF_gdprApplies"
        const val IABTCF_CmpSdkID = "IABTCF_CmpSdkID"
        const val IABTCF_CmpSdkVersion = "IABTCF_CmpSdkVersion"
        const val IABTCF_PublisherRestrictions = "IABTCF_PublisherRestrictions"
        const val IABTCF_PolicyVersion = "IABTCF_PolicyVersion"
        const val IABTCF_PublisherCC = "IABTCF_PublisherCC"
        const val IABTCF_PurposeOneTreatment = "IABTCF_PurposeOneTreatment"
        const val IABTCF_UseNonStandardStacks = "IABTCF_UseNonStandardStacks"
        const val IABTCF_VendorConsents = "IABTCF_VendorConsents"
        const val IABTCF_SpecialFeaturesOptIns = "IABTCF_SpecialFeaturesOptIns"
        const val IABTCF_PurposeConsents = "IABTCF_PurposeConsents"
        const val IABTCF_PurposeLegitimateInterests = "IABTCF_PurposeLegitimateInterests"
        const val IABTCF_VendorLegitimateInterests = "IABTCF_VendorLegitimateInterests"
        const val IABTCF_PublisherConsent = "IABTCF_PublisherConsent"
        const val IABTCF_PublisherRestrictions1 = "IABTCF_PublisherRestrictions1"
        const val IABTCF_PublisherRestrictions2 = "IABTCF_PublisherRestrictions2"
        const val IABTCF_PublisherRestrictions4 = "IABTCF_PublisherRestrictions4"
        const val IABTCF_PublisherRestrictions5 = "IABTCF_PublisherRestrictions5"
        const val IABTCF_AddtlConsent = "IABTCF_AddtlConsent"
        /**
         * The value contains a segment that the constant name leaves out, so look it up by value
         * when matching stored keys.
         */
        const val IABTCF_ExternalVendors = "IABTCF_Madvertise_ExternalVendors"

    }

    /**
     * Constants object for all Cmp cache keys.
     */
    object CmpCacheKeys {

        //apis strings
        const val VENDOR_LIST_VERSION = "cache_manager_list_vendor"
        /**
         * Each cache key must be unique, because two entries stored under the same key would
         * overwrite each other. Most keys start with "cache_manager_" or "cache_".
         */
        const val CHECKSUM = "cache_manager_checksum"
        const val CHECKSUM_UPDATE = "cache_manager_checksum_update"
        const val DATA_APP_ID = "cache_manager_data_app_id"
        const val LAST_UPDATE = "cache_manager_last_updated"
        const val IS_BACKGROUND = "cache_is_background"
        const val CACHE = "cache_manager_cache"
        const val VENDOR_LIST = "cache_manager_vendor_list"
        const val FEATURES_LIST = "cache_manager_features"
        const val SP_FEATURES_LIST = "cache_manager_features_sp"
        const val PURPOSE_LIST = "cache_manager_purpose"
        const val PURPOSE_LIST_EX = "cache_manager_purpose_ex"
        const val SP_PURPOSE_LIST = "cache_manager_purpose_sp"
        const val VENDOR_LIST_EX = "cache_manager_vendor_list_ex"
        const val STACKS_LIST = "cache_manager_stacks"
        const val CONSENT_TOOL_TITLE = "cache_consent_tool_title"
        const val CONSENT_TOOL_TEXT = "cache_consent_tool_text"
        const val CLOSE_BTN = "cache_manager_close_btn"
        const val ASK_AGAIN = "cache_manager_ask_again"
        const val LAST_UPDATE_CMP = "cache_manager_last_updated_cmp"
        const val STATE_CMP = "cache_state_cmp"
        /**
         * Unlike its neighbors, this key has no cache prefix and ends with an underscore.
         */
        const val FAIL_CMP = "Madvertise_Consent_Failed_"
        const val HIDE_LI = "cache_manager_hide_li"
        const val GOOGLE_ATP = "cache_manager_google_atp_vendors"
        const val DATA_LANG = "cache_manager_data_lang_cmp"
        const val DATA_AUTO_CLOSE = "cache_manager_data_autoclose_cmp"
        const val CONFIGURATION = "cache_manager_configurations"
        /**
         * Wrapped across lines only for length; the value is a single string.
         */
        const val CONFIGURATION_CONSENT_TOOL_WIDTH =
            "cache_manager_configurations_consent_tool_width"
        const val CONFIGURATION_CONSENT_TOOL_HEIGHT =
            "cache_manager_consent_configurations_tool_height"
        const val CONFIGURATION_BG_RES_ID = "cache_manager_configuration_bg_res_id"
        const val IS_FIRST_INSTALL = "cache_is_first_install"

        //cmp cache manager names
        const val PREFERENCES_NAME = "com.lanrovo.cmp.pref"

    }
}
