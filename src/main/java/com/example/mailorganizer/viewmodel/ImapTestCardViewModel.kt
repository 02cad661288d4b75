/*
 * Runs a configuration test on the server for one stored key and shows its result as Compose state
 * for a card. The key is lateinit, so init must be called before onTestClick. onTestClick marks
 * the test as started and sets its own failure handler. On a reply it fills the result fields, and
 * calls the success callback only if the server reports success. getStepList turns the last step
 * that passed into one row per test step.
 */
package com.example.mailorganizer.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.dto.asLabel
import com.example.mailorganizer.helper.http.dto.toImapTestStep
import com.example.mailorganizer.helper.http.dto.imap.ImapTestStep
import com.example.mailorganizer.helper.http.interfaces.IConfigurationClient
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.Step
import com.example.mailorganizer.util.TestStatus

class ImapTestCardViewModel(
        private val client: IConfigurationClient,
        authHelper: IAuthHelper,
        nav: INavigationHelper,
        snackBar: ISnackBarHelper,
        storage: IStorageHelper
) : BaseViewModel(authHelper, nav, snackBar, storage) {

    private lateinit var key : String
    private var onSuccess: (() -> Unit)? = null

    val testStatus : MutableState<TestStatus> = mutableStateOf(TestStatus.None)
    val error : MutableState<String?> = mutableStateOf(null)
    val success : MutableState<Boolean?> = mutableStateOf(null)
    val lastSuccessStep : MutableState<ImapTestStep?> = mutableStateOf(null)
    val lastSuccessMessage : MutableState<String?> = mutableStateOf(null)

    fun init(key: String, onSuccess : (() -> Unit)?)
    {
        this.key = key

        this.onSuccess = onSuccess
    }

    fun onTestClick() {
        testStatus.value = TestStatus.Start

        // This handler is set again on every click, so a failed request always marks this card
        // Failed, not some earlier state.
        onApiError = {
            snackBar.showMessage("Test failed!")

            testStatus.value = TestStatus.Failed
        }

        getApiData(client.testConfiguration(key)) {
            testStatus.value = TestStatus.Complete

            lastSuccessStep.value = it.lastSuccessStep.toImapTestStep()
            lastSuccessMessage.value = it.lastSuccessStepMessage
            success.value = it.success
            error.value = it.error

            if(it.success)
            {
                onSuccess?.invoke()
            }
        }
    }

    fun getStepList() : List<Step>{
        // None is dropped so it gets no row. If lastSuccessStep is null or None, indexOf returns
        // -1, so every row shows false.
        val steps = ImapTestStep.entries.filter { it != ImapTestStep.None }

        val indexOfLastSuccess = steps.indexOf(lastSuccessStep.value)

        return steps.mapIndexed { i, it ->
            Step(success = when(i){
                // Example with steps A, B and C, where the last step that passed is B: A is true,
                // and C is false. B is true only if success is true, otherwise null.
                indexOfLastSuccess -> if(success.value == true) true else null
                else -> {
                    i <= indexOfLastSuccess
                }
            }, label = it.asLabel())
        }
    }

}
