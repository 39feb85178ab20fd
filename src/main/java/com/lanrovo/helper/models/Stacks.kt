/*
 * Reads an id, name and description plus three integer id lists from one JSON object. Scalars
 * default to 0 or empty; the lists start empty and are filled in the init block, which runs after
 * the property initializers above it.
 */
package com.lanrovo.helper.models

import org.json.JSONArray
import org.json.JSONObject

class Stacks(jsonObject: JSONObject) {
    var id: Int = try { jsonObject.getInt("id") } catch (e: Exception) { 0 }
    var name: String = try { jsonObject.getString("name") } catch (e: Exception) { "" }
    /**
     * Unlike the other models here, this reads the plain "description" key.
     */
    var description: String = try { jsonObject.getString("description") } catch (e: Exception) { "" }
    val purposeIds: MutableList<Int> = ArrayList()
    val externalPurposesIds: MutableList<Int> = ArrayList()
    val featureSpIds: MutableList<Int> = ArrayList()

    init {

        // Elements are added one by one, so a non-numeric entry stops the loop but keeps earlier
        // ids: [1, "x", 3] gives [1].
        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("purposes")
            for (i in 0 until purposeObjectArray.length()) {
                purposeIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {
            // no purposes
        }

        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("externalPurposes")
            for (i in 0 until purposeObjectArray.length()) {
                externalPurposesIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {
            // no purposes
        }

        // An absent or non-array key leaves this list empty.
        try {
            val purposeObjectArray: JSONArray = jsonObject.getJSONArray("specialFeatures")
            for (i in 0 until purposeObjectArray.length()) {
                featureSpIds.add(purposeObjectArray.getInt(i))
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The three id lists are not part of this text.
     */
    override fun toString(): String {
        return "Stacks{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}'
    }
}
