/*
 * Models an entry with an id, name, policy URL and six integer id lists. One constructor stores
 * given values; the other reads them from a JSON object, where a missing or unconvertible scalar
 * becomes 0 or an empty string. Each list is read under its own key and stays empty if that key is
 * absent.
 */
package com.lanrovo.helper.models

import org.json.JSONArray
import org.json.JSONObject

class Vendor {
    /**
     * Zero when the JSON lacks a numeric id.
     */
    var id: Int

    var name: String

    var policyUrl: String

    var purposeIds: MutableList<Int>

    var legIntPurposeIds: MutableList<Int>

    var featureIds: MutableList<Int>

    var featureSpecialIds: MutableList<Int>

    var purposeSpecialIds: MutableList<Int>

    var externalpurpose: MutableList<Int>


    /**
     * Parameters featureSpIds and purposeSpIds go to featureSpecialIds and purposeSpecialIds; the
     * lists are kept by reference, so later changes by the caller show through here.
     */
    constructor(
        id: Int,
        name: String,
        policyUrl: String,
        purposeIds: MutableList<Int>,
        legIntPurposeIds: MutableList<Int>,
        featureIds: MutableList<Int>,
        featureSpIds: MutableList<Int>,
        purposeSpIds: MutableList<Int>,
        externalpurpose : MutableList<Int>
    ) {
        this.id = id
        this.name = name
        this.policyUrl = policyUrl
        this.legIntPurposeIds = legIntPurposeIds
        this.purposeIds = purposeIds
        this.purposeSpecialIds = purposeSpIds
        this.featureIds = featureIds
        this.featureSpecialIds = featureSpIds
        this.externalpurpose = externalpurpose
    }

    /**
     * Scalars are assigned first, then each list is created empty before its try block, so every
     * list property is non-null even when parsing fails.
     */
    constructor(jsonObject: JSONObject) {
        id = try { jsonObject.getInt("id") } catch (e: Exception) { 0 }

        name = try {
            jsonObject.getString("name")
        } catch (e: Exception) {
            ""
        }

        policyUrl = try {
            jsonObject.getString("policyUrl")
        } catch (e: Exception) {
            ""
        }

        // A non-numeric element halts this loop and keeps ids read before it, e.g. [2, "x", 7]
        // yields [2].
        purposeIds = ArrayList()
        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("purposes")
            for (i in 0 until purposeObjectArray.length()) {
                purposeIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {

        }

        // Filled from "features"; like every list here, duplicates and order from the JSON are
        // kept as is.
        featureIds = ArrayList()
        try {
            val featuresObjectArray: JSONArray = jsonObject.getJSONArray("features")
            for (i in 0 until featuresObjectArray.length()) {
                featureIds.add(featuresObjectArray.getInt(i))
            }
        } catch (e: Exception) {

        }

        legIntPurposeIds = ArrayList()
        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("legIntPurposes")
            for (i in 0 until purposeObjectArray.length()) {
                legIntPurposeIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {
        }

        // Read from "specialPurposes"; the JSON keys differ from property names here and below.
        purposeSpecialIds = ArrayList()
        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("specialPurposes")
            for (i in 0 until purposeObjectArray.length()) {
                purposeSpecialIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {

        }

        featureSpecialIds = ArrayList()
        try {
            val specialFeaturesObjectArray: JSONArray = jsonObject.getJSONArray("specialFeatures")
            for (i in 0 until specialFeaturesObjectArray.length()) {
                featureSpecialIds.add(specialFeaturesObjectArray.getInt(i))
            }
        } catch (e: Exception) {

        }

        // Read from the lowercase "externalpurpose" key.
        externalpurpose = ArrayList()
        try {
            val externalPurposesObjectArray: JSONArray = jsonObject.getJSONArray("externalpurpose")
            for (i in 0 until externalPurposesObjectArray.length()) {
                externalpurpose.add(externalPurposesObjectArray.getInt(i))
            }
        } catch (e: Exception) {

        }

    }

    /**
     * Lists print through their own toString, e.g. [1, 2].
     */
    override fun toString(): String {
        return "Vendor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                ", purposeIds=" + purposeIds +
                ", featureSpecialIds=" + featureSpecialIds +
                ", legIntPurposeIds=" + legIntPurposeIds +
                ", featureIds=" + featureIds +
                ", externalpurpose=" + externalpurpose +
                '}'
    }
}
