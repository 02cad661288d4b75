/*
 * Stands in for the folder client of a configuration with ready-made Call results. Reads build
 * folder data from the mock factories of IncomingFolderShortDto and IncomingFolderDto. Writes and
 * toggles ignore their input and report only "Key" or the shared defaultResponse.
 */
package com.example.mailorganizer.helper.helper.http.mocks

import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderDto
import com.example.mailorganizer.helper.http.dto.folder.IncomingFolderShortDto
import com.example.mailorganizer.helper.http.dto.folder.OutgoingFolderDto
import com.example.mailorganizer.helper.http.interfaces.IConfigurationFolderClient
import com.example.mailorganizer.helper.http.mocks.CallListMock
import com.example.mailorganizer.helper.http.mocks.CallMock
import okhttp3.ResponseBody
import retrofit2.Call

class FolderClientMock : IConfigurationFolderClient {

    /**
     * A new five-item call is made per request, and each item comes from
     * IncomingFolderShortDto.mock with its index. The key does not change the list.
     */
    override fun getFolders(key: String): Call<List<IncomingFolderShortDto>> {
        return CallListMock.createList(5) { IncomingFolderShortDto.mock(it) }
    }

    override fun getFolder(
        key: String,
        folder: String
    ): Call<IncomingFolderDto> {
        // Always the mock at index 0, so the requested folder name is not reflected in the result.
        // Its folder is "INBOX", a folder of ConfigClientMock's tree.
        return CallMock(IncomingFolderDto.mock(0).copy(folder = "INBOX"))
    }

    /**
     * The returned key is the fixed string "Key", not one derived from data, so several adds all
     * yield the same key.
     */
    override fun addFolder(
        key: String,
        data: OutgoingFolderDto
    ): Call<String> {
        return CallMock("Key")
    }

    override fun updateFolder(
        key: String,
        folder: String,
        data: OutgoingFolderDto
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun deleteFolder(
        key: String,
        folder: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun enableFolder(
        key: String,
        folder: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }

    override fun disableFolder(
        key: String,
        folder: String
    ): Call<ResponseBody> {
        return CallMock(defaultResponse)
    }
}
