/*
 * Gson-mapped shape of an action to send, built from an incoming one. The conversion copies the
 * shared settings and patterns, leaves key at its null default and has no emailField or
 * patternCount. Because key is a val, it can be set only through the constructor or copy.
 */
package com.example.mailorganizer.helper.http.dto.action

import com.google.gson.annotations.SerializedName

data class OutgoingActionDto(
        @SerializedName(value = "action")
        var action: String,
        @SerializedName(value = "targetFolder")
        var targetFolder: String,
        @SerializedName(value = "ignore")
        var ignore: Boolean,
        @SerializedName(value = "createTargetIfNotExists")
        var createTargetIfNotExists: Boolean,
        @SerializedName(value = "matchPattern")
        var matchPattern: Int,
        @SerializedName(value = "onlySeen")
        var onlySeen: Boolean,
        @SerializedName(value = "ignoreOpenResult")
        var ignoreOpenResult: Boolean,

        @SerializedName(value = "patterns")
        val patterns: List<PatternDto>,

        @SerializedName(value = "key")
        val key: String? = null
) {
    companion object Factory {

        /**
         * data.patterns is passed by reference, so the incoming and outgoing objects share the
         * same List instance.
         */
        fun fromIncomingActionDto(data: IncomingActionDto) = OutgoingActionDto(
                action = data.action, targetFolder = data.targetFolder, ignore = data.ignore,
                createTargetIfNotExists = data.createTargetIfNotExists, matchPattern = data.matchPattern, onlySeen = data.onlySeen,
                ignoreOpenResult = data.ignoreOpenResult, patterns = data.patterns)
    }
}
