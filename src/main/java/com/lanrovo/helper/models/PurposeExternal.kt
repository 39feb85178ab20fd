/*
 * Models an id, name, description and layout string, set either directly or from a JSON object; a
 * key that is absent or unconvertible leaves 0 or an empty string, each key handled on its own.
 */
package com.lanrovo.helper.models

import org.json.JSONObject

open class PurposeExternal {

    var id: Int

    var name: String

    var description: String

    var layout: String


    /**
     * Arguments are stored as given, with no checks.
     */
    constructor(mId: Int, mName: String, mDescription: String, mLayout: String) {
        this.id = mId
        this.name = mName
        this.description = mDescription
        this.layout = mLayout
    }

    /**
     * Description is read from "descriptionLegal", layout from "layout".
     */
    constructor(purposeObject: JSONObject) {
        id = try { purposeObject.getInt("id") } catch (e: Exception) { 0 }
        name = try {
            purposeObject.getString("name")
        } catch (e: Exception) {
            ""
        }
        description = try {
            purposeObject.getString("descriptionLegal")
        } catch (e: Exception) {
            ""
        }
        layout = try {
            purposeObject.getString("layout")
        } catch (e: Exception) {
            ""
        }
    }

    override fun toString(): String {
        return "Purpose{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                ", layout='" + layout + '\'' +
                '}'
    }
}
