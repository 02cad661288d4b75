/*
 * Describes an error payload read by Gson, which maps each JSON key given in @SerializedName to
 * its matching property.
 */
package com.example.mailorganizer.helper.http.dto

import com.google.gson.annotations.SerializedName

data class ApiExceptionDto(
    @SerializedName(value = "type")
    val type : String,
    @SerializedName(value = "title")
    val title : String,
    @SerializedName(value = "status")
    val status : Int,
    @SerializedName(value = "detail")
    val detail : String,
    @SerializedName(value = "instance")
    val instance : String,
    @SerializedName(value = "additionalProp1")
    val additionalProp1 : String,
    @SerializedName(value = "additionalProp2")
    val additionalProp2 : String,
    @SerializedName(value = "additionalProp3")
    val additionalProp3 : String,
)
