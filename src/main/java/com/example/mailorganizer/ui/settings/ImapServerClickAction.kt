/*
 * Wraps a view model and server DTO as a no-argument callback passing the server's id to
 * onClickServer.
 */
package com.example.mailorganizer.ui.settings

import com.example.mailorganizer.helper.http.dto.imap.IncomingImapServerDto
import com.example.mailorganizer.viewmodel.settings.ImapServerListViewModel

class ImapServerClickAction(val vm: ImapServerListViewModel, val dto: IncomingImapServerDto) : Function0<Unit> {
    override fun invoke() {
        vm.onClickServer(dto.id)
    }
}
