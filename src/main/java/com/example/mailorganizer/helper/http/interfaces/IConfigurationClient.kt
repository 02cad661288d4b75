/*
 * Declares Retrofit calls for configurations addressed by their key. They cover creation, listing,
 * enabling, disabling, updating and deletion, plus reading the IMAP folder tree, testing the IMAP
 * connection and changing the server or account part. Write calls typed ResponseBody hand back the
 * raw body, while the create calls have their response converted to String. Each method only
 * builds a Call, which must be executed or enqueued.
 */
package com.example.mailorganizer.helper.http.interfaces

import com.example.mailorganizer.helper.http.dto.config.FullOutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.OutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto
import com.example.mailorganizer.helper.http.dto.imap.ImapTestResultDto
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path

interface IConfigurationClient {
    @POST("config")
    fun addConfiguration(@Body data: OutgoingConfigurationDto): Call<String>

    /**
     * Creates a configuration from the fuller DTO in one request, posted to config/full instead of
     * config.
     */
    @POST("config/full")
    fun addFullConfiguration(@Body data: FullOutgoingConfigurationDto): Call<String>

    @GET("config")
    fun getConfigurations(): Call<List<IncomingConfigurationDto>>

    @GET("config/{key}")
    fun getConfiguration(@Path("key") key: String): Call<IncomingConfigurationDto>

    @DELETE("config/{key}")
    fun deleteConfiguration(@Path("key") key: String): Call<ResponseBody>

    @PATCH("config/{key}/disable")
    fun disableConfiguration(@Path("key") key: String): Call<ResponseBody>

    @PATCH("config/{key}/enable")
    fun enableConfiguration(@Path("key") key: String): Call<ResponseBody>

    @PUT("config/{key}")
    fun updateConfiguration(@Path("key") key: String, @Body data: OutgoingConfigurationDto): Call<ResponseBody>

    /**
     * Uses the same path as IConfigurationActionClient.getFolders, so either interface can read
     * the tree.
     */
    @GET("config/{key}/imap/tree")
    fun getFolders(@Path("key") key: String): Call<ImapServerFoldersDto>

    @GET("config/{key}/imap/test")
    fun testConfiguration(@Path("key") key: String): Call<ImapTestResultDto>

    /**
     * Replaces only the IMAP server part of the configuration, sending OutgoingImapServerDto,
     * whose nullable fields may stay unset.
     */
    @PUT("config/{key}/imap/server")
    fun updateImapServer(@Path("key") key: String, @Body data: OutgoingImapServerDto): Call<ResponseBody>

    @PUT("config/{key}/imap/account")
    fun updateUserInformation(@Path("key") key: String, @Body data: ImapAccountUpdateDto): Call<ResponseBody>
}
