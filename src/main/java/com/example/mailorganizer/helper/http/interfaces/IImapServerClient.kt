/*
 * Declares Retrofit calls for IMAP server records: add, edit, delete, fetch by id, list and
 * search. Servers are addressed by id in the path. Adding returns a String body, and the other
 * calls return either a raw ResponseBody or converted DTOs.
 */
package com.example.mailorganizer.helper.http.interfaces

import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface IImapServerClient {
    @POST("imapServer")
    fun addServer(@Body data: ImapServerDto): Call<String>

    @PUT("ImapServer/{id}")
    fun editServer(@Path("id") id: String, @Body data: ImapServerDto): Call<ResponseBody>

    @DELETE("imapServer/{id}")
    fun deleteServer(@Path("id") id: String): Call<ResponseBody>

    @GET("ImapServer/{id}")
    fun getImapServer(@Path("id") id: String): Call<IncomingImapServerDto>

    @GET("ImapServer/all")
    fun getImapServers(): Call<List<IncomingImapServerDto>>

    /**
     * Query names are sent exactly as written. The caller may omit label, but tag and domain must
     * always be passed.
     */
    @GET("ImapServer/search")
    fun searchServer(
        @Query("Label") label: String = "",
        @Query("Tag") tag: String,
        @Query("Domain") domain: String): Call<List<IncomingImapServerDto>>

    @GET("imapserver")
    fun getVisibleImapServers(): Call<List<IncomingImapServerDto>>
}
