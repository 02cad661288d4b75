/*
 * Gson-mapped shape of an action as it is received, with a factory for blank and sample instances.
 * Settings that have enum forms (matchPattern, emailField) are stored as Int values produced by
 * the dto package's toInt helpers. Each entry in patterns is a PatternDto.
 * OutgoingActionDto.fromIncomingActionDto reads these fields to build the outgoing form.
 */
package com.example.mailorganizer.helper.http.dto.action

import com.example.mailorganizer.helper.http.dto.EmailField
import com.example.mailorganizer.helper.http.dto.toInt
import com.google.gson.annotations.SerializedName

/**
 * Every field except key is a var and can be changed in place. key is read-only and is not carried
 * over by fromIncomingActionDto.
 */
open class IncomingActionDto(
        @SerializedName(value = "key")
        val key: String,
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
        @SerializedName(value = "emailField")
        var emailField: Int?,
        @SerializedName(value = "patternCount")
        var patternCount: Int,
        @SerializedName(value = "patterns")
        var patterns: List<PatternDto>
) {
    companion object Factory {
        /**
         * The placeholder has ignore = true and emailField None rather than null.
         */
        fun empty() = IncomingActionDto(
                key = "", action = "", targetFolder = "",
                ignore = true, createTargetIfNotExists = false, matchPattern = MatchPattern.Any.toInt(), onlySeen = false,
                ignoreOpenResult = false, emailField = EmailField.None.toInt(), patternCount = 0, patterns = listOf())

        /**
         * Sample action numbered by count. patterns maps the inclusive range 0..count, so mock(2)
         * has patternCount 2 and three entries, pattern 0 to pattern 2, each with emailField None
         * and exact false.
         */
        fun mock(count: Int) = IncomingActionDto(
                key = "key$count", action = "action $count", targetFolder = "target $count",
                ignore = true, createTargetIfNotExists = false, matchPattern = MatchPattern.Any.toInt(), onlySeen = false,
                ignoreOpenResult = false, emailField = EmailField.None.toInt(), patternCount = count, patterns = (0..count).map { PatternDto("pattern $it", EmailField.None.toInt(), false) })
    }
}
