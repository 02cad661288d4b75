/*
 * Holds one incoming configuration for Gson-mapped JSON, each property pinned to a same-named key;
 * every field is mutable and declared non-null.
 */
package com.example.mailorganizer.helper.http.dto.config

import com.google.gson.annotations.SerializedName

data class IncomingConfigurationDto (
    @SerializedName("key")
    var key:String,
    @SerializedName("displayName")
    var displayName: String,
    @SerializedName("ignore")
    var ignore: Boolean,
    @SerializedName("email")
    var email: String,
    @SerializedName("server")
    var server: String,
    @SerializedName("folderCount")
    var folderCount: Int,
    @SerializedName("separator")
    var separator:String
)
