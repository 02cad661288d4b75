/*
 * Declares Retrofit calls for managing the actions of one folder within a configuration, plus
 * reading that configuration's IMAP folder tree. The configuration is chosen by the key path
 * segment, and the folder and action by query parameters, so Retrofit URL-encodes those values as
 * query strings rather than placing them in the path. Each method only builds a Call; nothing is
 * sent until it is executed or enqueued.
 */
package com.example.mailorganizer.helper.http.interfaces

import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.dto.action.OutgoingActionDto
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IConfigurationActionClient {
    /**
     * Returns the folder's actions as a list; getAction narrows this to one through the extra
     * action query.
     */
    @GET("config/{key}/folder/action/all")
    fun getActions(@Path("key") key: String, @Query("folder") folder: String): Call<List<IncomingActionDto>>

    @GET("config/{key}/folder/action")
    fun getAction(@Path("key") key: String, @Query("folder") folder: String, @Query("action") action: String): Call<IncomingActionDto>

    @DELETE("config/{key}/folder/action")
    fun deleteAction(@Path("key") key: String, @Query("folder") folder: String, @Query("action") action: String): Call<ResponseBody>

    @PATCH("config/{key}/folder/action/disable")
    fun disableAction(@Path("key") key: String, @Query("folder") folder: String, @Query("action") action: String): Call<ResponseBody>

    @PATCH("config/{key}/folder/action/enable")
    fun enableAction(@Path("key") key: String, @Query("folder") folder: String, @Query("action") action: String): Call<ResponseBody>

    /**
     * Creates an action from the body; unlike updateAction, no action query is sent because no
     * existing action is addressed.
     */
    @POST("config/{key}/folder/action")
    fun addAction(@Path("key") key: String, @Query("folder") folder: String, @Body data: OutgoingActionDto): Call<ResponseBody>

    @PUT("config/{key}/folder/action")
    fun updateAction(@Path("key") key: String, @Query("folder") folder: String, @Query("action") action: String, @Body data: OutgoingActionDto): Call<ResponseBody>

    @GET("config/{key}/imap/tree")
    fun getFolders(@Path("key") key: String): Call<ImapServerFoldersDto>
}
