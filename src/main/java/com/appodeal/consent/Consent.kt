package com.appodeal.consent

import org.json.JSONObject

data class Consent(val status: Status = Status.UNKNOWN) {

    /** Reads the JSON that the consent page submits; an unknown status reads as UNKNOWN. */
    constructor(json: JSONObject) : this(Status.values().firstOrNull { it.name == json.optString("status") } ?: Status.UNKNOWN)

    /**
     * Writes the same "status" key the JSON constructor reads, so a round trip keeps the status.
     */
    fun toJson(): JSONObject = JSONObject().put("status", status.name)

    /**
     * The names are what is stored and submitted; renaming one changes the JSON.
     */
    enum class Status {
        UNKNOWN,
        NON_PERSONALIZED,
        PARTLY_PERSONALIZED,
        PERSONALIZED,
    }
}
