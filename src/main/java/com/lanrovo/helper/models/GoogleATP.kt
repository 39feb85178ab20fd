/*
 * Holds an id, name and policy URL from one JSON object, defaulting to 0 or an empty string when a
 * key is absent or unconvertible.
 */
package com.lanrovo.helper.models

import org.json.JSONObject

class GoogleATP(jsonObject: JSONObject) {
    /**
     * Zero marks an absent or non-numeric id.
     */
    var id: Int = try { jsonObject.getInt("id") } catch (e: Exception) { 0 }

    var name: String = try {
        jsonObject.getString("name")
    } catch (e: Exception) {
        ""
    }

    var policyUrl: String = try {
        jsonObject.getString("policyUrl")
    } catch (e: Exception) {
        ""
    }

    override fun toString(): String {
        return "Vendor{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", policyUrl='" + policyUrl + '\'' +
                '}'
    }
}
