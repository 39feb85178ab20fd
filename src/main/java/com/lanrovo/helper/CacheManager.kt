/*
 * Persists consent results into two SharedPreferences stores: the app's default preferences
 * receive IABTCF_-named keys, while a private CMP store keeps a state code and a last-update
 * timestamp. A single instance comes from getInstance. saveTCFKeys writes the full consent record
 * and turns each bit set into a 0/1 string with parsedConsents. The publisher-restriction methods
 * write or clear IABTCF_PublisherRestrictions keys whose names end in a tag. Every write opens its
 * own editor and calls apply, so values are visible in memory at once while disk writes happen
 * asynchronously.
 */
package com.lanrovo.helper

import android.content.Context
import android.content.SharedPreferences
import androidx.preference.PreferenceManager
import com.lanrovo.helper.core.tcf.helper.BitSetIntIterable
import com.lanrovo.helper.models.PurposeExternal

const val PREFERENCES_NAME = "com.lanrovo.cmp.pref"
const val STATE_CMP = "cache_state_cmp"

/**
 * The clean methods clear suffixes 1 and 2 as one group and 4 and 5 as the other; the save methods
 * build these same names from the tag.
 */
const val IABTCF_PublisherRestrictions1 = "IABTCF_PublisherRestrictions1"
const val IABTCF_PublisherRestrictions2 = "IABTCF_PublisherRestrictions2"
const val IABTCF_PublisherRestrictions4 = "IABTCF_PublisherRestrictions4"
const val IABTCF_PublisherRestrictions5 = "IABTCF_PublisherRestrictions5"

const val IABTCF_PublisherRestrictions = "IABTCF_PublisherRestrictions"

const val PUB_RES_MF = "1"
const val PUB_RES = "1"

class CacheManager private constructor(context: Context) {
    /**
     * Only the two SharedPreferences handles are kept; the context itself is not stored.
     */
    private val preferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(context)
    private val cmpPreferences: SharedPreferences = context.getSharedPreferences(PREFERENCES_NAME,
        Context.MODE_PRIVATE)

    /**
     * True when the key exists in either store, so CMP-only keys such as STATE_CMP also count.
     */
    fun contains(key: String?) = preferences.contains(key) || cmpPreferences.contains(key)

    fun saveTCFKeys(
        publisherCC: String,
        listIABVendors: BitSetIntIterable,
        listIABPurpose: BitSetIntIterable,
        listSpecialFeatures: BitSetIntIterable,
        listIABLegInt: BitSetIntIterable,
        listMFPurposes: BitSetIntIterable,
        encodeTC: String,
        purposeLegitimateInterests: BitSetIntIterable,
        stateCmp: Int,
        auxMFPurpose: List<PurposeExternal>?,
        version: Long
    ) {
        preferences.edit().putInt("IABTCF_PolicyVersion", 2)
            .apply()
        preferences.edit().putInt("IABTCF_CmpSdkID", 44).apply()
        preferences.edit().putLong("IABTCF_CmpSdkVersion", version).apply()
        preferences.edit().putInt("IABTCF_UseNonStandardStacks", 0).apply()
        preferences.edit().putInt("IABTCF_PurposeOneTreatment", 0).apply()
        preferences.edit().putInt("IABTCF_gdprApplies", 1).apply()
        preferences.edit().putString("IABTCF_PublisherCC", publisherCC).apply()

        preferences.edit().putString("IABTCF_VendorConsents", parsedConsents(listIABVendors))
            .apply()
        preferences.edit().putString("IABTCF_PurposeConsents", parsedConsents(listIABPurpose))
            .apply()
        preferences.edit()
            .putString("IABTCF_SpecialFeaturesOptIns", parsedConsents(listSpecialFeatures)).apply()
        preferences.edit()
            .putString("IABTCF_VendorLegitimateInterests", parsedConsents(listIABLegInt)).apply()
        preferences.edit()
            .putString("IABTCF_PurposeLegitimateInterests", parsedConsents(purposeLegitimateInterests))
            .apply()
        preferences.edit().putString("IABTCF_TCString", encodeTC).apply()

        cmpPreferences.edit().putInt(STATE_CMP, stateCmp).apply()
        cmpPreferences.edit().putLong("cache_manager_last_updated_cmp", System.currentTimeMillis())
            .apply()

        // When auxMFPurpose is null, the previous IABTCF_PublisherConsent value is left as it was
        // rather than cleared.
        auxMFPurpose?.let {
            preferences.edit()
                .putString(
                    "IABTCF_PublisherConsent",
                    parsedConsents(
                        BitSetIntIterable.fromPurposeExternalWithoutLocation(auxMFPurpose)
                    )
                )
                .apply()
        }

    }

    fun getStateCmp(): Int {
        // Returns 0 when no state has been saved yet.
        return cmpPreferences.getInt(STATE_CMP, 0)
    }

    /**
     * Character k-1 holds whether value k is present, for k from 1 to the maximum, so {1, 3} gives
     * "101". An empty set gives an empty string, and value 0 is never represented.
     */
    fun parsedConsents(listIABVendors: BitSetIntIterable): String {
        var listIABVendorsConverted = ""
        if (listIABVendors.isNotEmpty()) {
            for (i in 1..listIABVendors.max()) {
                listIABVendorsConverted += if (listIABVendors.contains(i)) "1" else "0"
            }
        }
        return listIABVendorsConverted
    }


    fun savePublisherRestrictions(tag: String, listIABVendors: BitSetIntIterable) {
        // Each entry is written as "1", preceded by "_" padding derived from the gap to the previous entry
        var listMFPurposesConverted = ""
        // For values {2, 5} the first entry adds three underscores (0..2 inclusive), the next adds
        // 5 - 2 - 1 = 2, giving "___1__1".
        for (i in 0..<listIABVendors.count()) {
            when (i) {
                0 -> {
                    for (j in 0..listIABVendors.elementAt(i)) {
                        listMFPurposesConverted += "_"
                    }
                }

                else -> {
                    // Relies on values arriving in ascending order. For consecutive values such as
                    // 3 then 4, the range 4..3 is empty, so no padding is added; {3, 4} therefore
                    // yields "____11". An empty input stores an empty string.
                    for (j in (listIABVendors.elementAt(i - 1) + 1)..(listIABVendors.elementAt(i) - 1)) {
                        listMFPurposesConverted += "_"
                    }
                }
            }
            listMFPurposesConverted += "1"
        }

        preferences.edit().putString("$IABTCF_PublisherRestrictions$tag", listMFPurposesConverted)
            .apply()
    }

    fun savePublisherRestrictionsMF(tag: String) {
        // The tag is appended directly to the key prefix, so tag "4" writes
        // IABTCF_PublisherRestrictions4, one of the keys that cleanAllPublisherRestrictionsMF
        // removes.
        preferences.edit().putString("$IABTCF_PublisherRestrictions$tag", PUB_RES_MF).apply()
    }


    fun cleanAllPublisherRestrictionsMF() {
        // Putting null for a string value is equivalent to removing the key.
        preferences.edit().putString(IABTCF_PublisherRestrictions4, null).apply()
        preferences.edit().putString(IABTCF_PublisherRestrictions5, null).apply()
    }

    fun cleanAllPublisherRestrictionsMNG() {
        preferences.edit().putString(IABTCF_PublisherRestrictions1, null).apply()
        preferences.edit().putString(IABTCF_PublisherRestrictions2, null).apply()
    }

    companion object {
        private var instance: CacheManager? = null
        /**
         * Created on the first call. Later calls ignore their context and return the same
         * instance, which is never null once assigned.
         */
        fun getInstance(context: Context): CacheManager? {
            if (null == instance) {
                instance = CacheManager(context)
            }
            return instance
        }
    }
}
