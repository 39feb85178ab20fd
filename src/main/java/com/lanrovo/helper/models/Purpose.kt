/*
 * Models an id, name and description, set either directly or from a JSON object whose absent or
 * unconvertible keys become 0 or an empty string.
 */
package com.lanrovo.helper.models

import org.json.JSONObject

open class Purpose {

    var id: Int

    var name: String

    var description: String

    constructor(mId: Int, mName: String, mDescription: String) {
        this.id = mId
        this.name = mName
        this.description = mDescription
    }

    /**
     * Each key is caught separately, so one bad key keeps the others; description comes from
     * "descriptionLegal".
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
    }

    override fun toString(): String {
        return "Purpose{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", description='" + description + '\'' +
                '}'
    }
}
