/*
 * Holds an id, name and description read from one JSON object, each falling back to 0 or an empty
 * string when its key is absent or unconvertible.
 */
package com.lanrovo.helper.models

import org.json.JSONObject

class SpecialFeature(jsonObject: JSONObject) {
    var id: Int = try { jsonObject.getInt("id") } catch (e: Exception) { 0 }

    var name: String = try {
        jsonObject.getString("name")
    } catch (e: Exception) {
        ""
    }

    /**
     * Read from the "descriptionLegal" key.
     */
    var description: String = try {
        jsonObject.getString("descriptionLegal")
    } catch (e: Exception) {
        ""
    }

    override fun toString(): String {
        return "Special Feature{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}'
    }
}
