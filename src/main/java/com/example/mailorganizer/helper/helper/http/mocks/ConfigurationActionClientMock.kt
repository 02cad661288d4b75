/*
 * Stands in for the per-folder action client with ready-made Call results. All arguments are
 * ignored. getActions builds a fresh five-item call from IncomingActionDto.mock on each request,
 * getAction always answers with mockData, and every write or toggle wraps the shared
 * defaultResponse.
 */
package com.example.mailorganizer.helper.helper.http.mocks

import com.example.mailorganizer.helper.http.dto.action.IncomingActionDto
import com.example.mailorganizer.helper.http.dto.action.OutgoingActionDto
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationActionClient
import com.example.mailorganizer.helper.http.mocks.CallListMock
import com.example.mailorganizer.helper.http.mocks.CallMock
import okhttp3.ResponseBody
import retrofit2.Call

class ConfigurationActionClientMock : IConfigurationActionClient {
    /**
     * Public, and handed out by getAction as the same instance for every key, folder and action.
     */
    val mockData = IncomingActionDto.empty()

    /**
     * Six names from 0..5: "INBOX" and "INBOX.Folder_1" to "INBOX.Folder_5". These differ from the
     * names ConfigClientMock.getFolders gives for the same key.
     */
    private val folders: List<String> = (0..5).map {
        if (it == 0) "INBOX" else "INBOX.Folder_$it"
    }

    /**
     * Unlike ConfigClientMock.getConfigurations, this creates a new list call on every request.
     */
    override fun getActions(key: String, folder: String): Call<List<IncomingActionDto>> {
        return CallListMock.createList(5) { index -> IncomingActionDto.mock(index) }
    }

    override fun getAction(
        key: String,
        folder: String,
        action: String
    ): Call<IncomingActionDto> {
        return CallMock(mockData)
    }

    override fun addAction(
        key: String,
        folder: String,
        data: OutgoingActionDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun updateAction(
        key: String,
        folder: String,
        action: String,
        data: OutgoingActionDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun deleteAction(
        key: String,
        folder: String,
        action: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun enableAction(
        key: String,
        folder: String,
        action: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun disableAction(
        key: String,
        folder: String,
        action: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun getFolders(key: String): Call<ImapServerFoldersDto> {
        return CallMock(ImapServerFoldersDto(folders, "."))
    }

}
