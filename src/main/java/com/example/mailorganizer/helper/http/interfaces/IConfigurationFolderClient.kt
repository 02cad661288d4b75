/*
 * Declares Retrofit calls for the folders of one configuration, chosen by the key path segment,
 * with a single folder named by the folder query parameter. Listing returns short DTOs, while
 * getFolder returns the full one. Each method only builds a Call to be executed or enqueued.
 */
package com.example.mailorganizer.helper.http.interfaces

import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderDto
import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderShortDto
import com.example.mailorganizer.helper.http.dto.folder.OutgoingFolderDto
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

interface IConfigurationFolderClient {
    @GET("config/{key}/folder/all")
    fun getFolders(@Path("key") key: String): Call<List<IncomingFolderShortDto>>

    @GET("config/{key}/folder")
    fun getFolder(@Path("key") key: String, @Query("folder") folder: String): Call<IncomingFolderDto>

    @DELETE("config/{key}/folder")
    fun deleteFolder(@Path("key") key: String, @Query("folder") folder: String): Call<ResponseBody>

    @PATCH("config/{key}/folder/disable")
    fun disableFolder(@Path("key") key: String, @Query("folder") folder: String): Call<ResponseBody>

    @PATCH("config/{key}/folder/enable")
    fun enableFolder(@Path("key") key: String, @Query("folder") folder: String): Call<ResponseBody>

    /**
     * There is no folder query here: the new folder is described entirely by the body, and the
     * response is converted to a String.
     */
    @POST("config/{key}/folder")
    fun addFolder(@Path("key") key: String, @Body data: OutgoingFolderDto): Call<String>

    /**
     * The folder query picks the folder to change, while the body carries its new values.
     */
    @PUT("config/{key}/folder")
    fun updateFolder(@Path("key") key: String, @Query("folder") folder: String, @Body data: OutgoingFolderDto): Call<ResponseBody>
}
