/*
 * Stands in for the IMAP server client with ready-made Call results built from
 * IncomingImapServerDto.mock. No state is held, so adding, editing or deleting servers never
 * changes what the read methods return.
 */
package com.example.mailorganizer.helper.helper.http.mocks

import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.helper.http.interfaces.IImapServerClient
import com.example.mailorganizer.helper.http.interfaces.ImapServerDto
import com.example.mailorganizer.helper.http.mocks.CallListMock
import com.example.mailorganizer.helper.http.mocks.CallMock
import okhttp3.ResponseBody
import retrofit2.Call

class ImapServerClientMock : IImapServerClient {
    /**
     * Produces the same five mock items as getImapServers, so visible servers and all servers
     * cannot be told apart here.
     */
    override fun getVisibleImapServers(): Call<List<IncomingImapServerDto>> {
        return CallListMock.createList(5) { IncomingImapServerDto.mock(it) }
    }

    override fun getImapServers(): Call<List<IncomingImapServerDto>> {
        return CallListMock.createList(5) { IncomingImapServerDto.mock(it) }
    }

    override fun searchServer(
        label: String,
        tag: String,
        domain: String
    ): Call<List<IncomingImapServerDto>> {
        // label, tag and domain filter nothing, so results equal
        // getImapServers.
        return CallListMock.createList(5) { IncomingImapServerDto.mock(it) }
    }

    /**
     * Always returns the mock at index 1, whatever id is asked for.
     */
    override fun getImapServer(id: String): Call<IncomingImapServerDto> {
        return CallMock(IncomingImapServerDto.mock(1))
    }

    /**
     * Returns the fixed key "Key" for every server added.
     */
    override fun addServer(data: ImapServerDto): Call<String> {
        return CallMock("Key")
    }

    override fun editServer(
        id: String,
        data: ImapServerDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun deleteServer(id: String): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }
}
