/*
 * Holds an id, name and description read from one JSON object, each defaulting to 0 or empty when
 * its key is absent or unconvertible.
 */
package com.lanrovo.helper.models

import org.json.JSONObject

class Feature(jsonObject: JSONObject) {
    var id: Int = try { jsonObject.getInt("id") } catch (e: Exception) { 0 }

    var name: String = try {
        jsonObject.getString("name")
    } catch (e: Exception) {
        ""
    }

    var description: String = try {
        // Taken from the "descriptionLegal" key.
        jsonObject.getString("descriptionLegal")
    } catch (e: Exception) {
        ""
    }

    override fun toString(): String {
        return "Feature{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}'
    }
}
