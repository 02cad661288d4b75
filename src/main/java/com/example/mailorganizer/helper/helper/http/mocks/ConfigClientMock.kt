/*
 * Stands in for the configuration client by handing back ready-made Call objects instead of
 * contacting a server. Every method ignores its arguments. Reads return fixed configuration,
 * folder and test-result data, creates return the string "Key", and updates, deletes and toggles
 * wrap the shared defaultResponse. No mutable state is kept, so a change made through one method
 * never shows up in a later read.
 */
package com.example.mailorganizer.helper.helper.http.mocks

import com.example.mailorganizer.helper.http.dto.config.FullOutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.IncomingConfigurationDto
import com.example.mailorganizer.helper.http.dto.config.OutgoingConfigurationDto
import com.example.mailorganizer.helper.http.dto.imap.ImapAccountUpdateDto
import com.example.mailorganizer.helper.http.dto.imap.ImapServerFoldersDto
import com.example.mailorganizer.helper.http.dto.imap.ImapTestResultDto
import com.example.mailorganizer.helper.http.dto.imap.OutgoingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.http.mocks.CallListMock
import com.example.mailorganizer.helper.http.mocks.CallMock
import okhttp3.ResponseBody
import retrofit2.Call

class ConfigClientMock : IConfigurationClient {
    /**
     * The single configuration that getConfiguration returns for any key, so callers cannot tell
     * keys apart through this mock.
     */
    private val testObj = IncomingConfigurationDto(
        "key",
        "displayName",
        true,
        "email",
        "server",
        0,
        ".",
    )

    /**
     * Built once at construction, so getConfigurations returns this same Call instance every time.
     * Each entry's fields come from its index: index 2 gives key "2", displayName "displayName 2"
     * and server "server 2".
     */
    private val testList = CallListMock.createList(5) { i ->
        IncomingConfigurationDto(
            i.toString(),
            "displayName $i",
            true,
            "email $i",
            "server $i",
            i,
            "."
        )
    }

    /**
     * The inclusive range 0..5 yields six names, "INBOX" then "INBOX.1" through "INBOX.5". They
     * are nested under INBOX with the same "." delimiter that getFolders reports.
     */
    private val folders: List<String> = (0..5).map {
        if (it == 0) "INBOX" else "INBOX.$it"
    }

    override fun getConfigurations(): Call<List<IncomingConfigurationDto>> {
        return testList
    }

    override fun getConfiguration(key: String): Call<IncomingConfigurationDto> {
        return CallMock(testObj)
    }

    override fun addConfiguration(data: OutgoingConfigurationDto): Call<String> {
        return CallMock("Key")
    }

    override fun addFullConfiguration(data: FullOutgoingConfigurationDto): Call<String> {
        return CallMock("Key")
    }

    override fun updateConfiguration(
        key: String,
        data: OutgoingConfigurationDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun deleteConfiguration(key: String): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun enableConfiguration(key: String): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun disableConfiguration(key: String): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun updateUserInformation(
        key: String,
        data: ImapAccountUpdateDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun updateImapServer(
        key: String,
        data: OutgoingImapServerDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun getFolders(key: String): Call<ImapServerFoldersDto> {
        return CallMock(ImapServerFoldersDto(folders, "."))
    }

    override fun testConfiguration(key: String): Call<ImapTestResultDto> {
        return CallMock(ImapTestResultDto())
    }
}
