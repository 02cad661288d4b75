/*
 * Gives screen view models a shared loading flag, navigation parameters and two helpers for
 * Retrofit calls. Each helper turns loading on, enqueues the call, and routes the response through
 * ResponseCallback to success, unauthorized or error handlers. An unauthorized response calls
 * authorize. An error shows its message, passes the throwable to onApiError and ends loading.
 * Otherwise loading ends after the response unless the caller passes finishesLoading = false.
 */
package com.example.mailorganizer.viewmodel

import android.util.Log
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.example.mailorganizer.helper.auth.IAuthHelper
import com.example.mailorganizer.helper.http.ResponseCallback
import com.example.mailorganizer.helper.http.onBodyNotNull
import com.example.mailorganizer.helper.http.onError
import com.example.mailorganizer.helper.http.onSuccess
import com.example.mailorganizer.helper.http.onUnauthorized
import com.example.mailorganizer.helper.navigation.INavigationHelper
import com.example.mailorganizer.helper.snacbar.ISnackBarHelper
import com.example.mailorganizer.helper.storage.IStorageHelper
import com.example.mailorganizer.util.RouteArguments
import kotlinx.coroutines.launch
import retrofit2.Call

/**
 * Views read isLoadingState while subclasses toggle it through startLoading and finishLoading;
 * startsLoading sets its initial value.
 */
abstract class BaseViewModel(
    protected val auth: IAuthHelper,
    protected val nav: INavigationHelper,
    protected val snackBar: ISnackBarHelper,
    protected val storage: IStorageHelper,
    startsLoading: Boolean = false
) : ViewModel() {

    //#region isLoading property
    val isLoadingState: MutableState<Boolean> = mutableStateOf(startsLoading)

    /**
     * This reference is taken once, at construction, while params below reads nav.paramsState
     * again on every access.
     */
    protected val paramsState: MutableState<RouteArguments> = nav.paramsState

    val isLoading get() = isLoadingState.value
    protected val params: RouteArguments get() = nav.paramsState.value

    private fun setLoading(value: Boolean) {
        isLoadingState.value = value
    }

    fun startLoading() {
        setLoading(true)
    }

    fun finishLoading() {
        setLoading(false)
    }

    /**
     * Does nothing by default; subclasses can assign a handler that receives the failure's
     * throwable, which may be null.
     */
    protected var onApiError: (Throwable?) -> Unit = {}
    //#endregion

    open fun loadData() {}

    internal fun authorize() {
        Log.e("BaseViewModel", "Auth token invalid")
        auth.attemptAuthorization()
    }

    /**
     * The success handler gets a nullable body. With finishesLoading false the flag stays on after
     * success, so the indicator stays up for a following call and the caller must call
     * finishLoading itself.
     */
    fun <T : Any> apiCall(
        action: Call<T>,
        finishesLoading: Boolean = true,
        onSuccess: (T?) -> Unit = {}
    ) {
        // The coroutine only starts the request: enqueue returns at once, and the response arrives
        // later in the callback.
        viewModelScope.launch {
            startLoading()
            action.enqueue(ResponseCallback {
                it.onSuccess(onSuccess)
                    .onUnauthorized { authorize() }
                    .onError { t: Throwable?, s: String? ->
                        s?.run { snackBar.showMessage(s) }
                        onApiError(t)
                        // In apiCall an error always ends loading, even when finishesLoading is
                        // false.
                        finishLoading()
                    }
                if (finishesLoading)
                    finishLoading()
            })
        }.apply {
            // A non-null cause means the coroutine was cancelled or failed, so the flag is cleared
            // here as well.
            invokeOnCompletion {
                if (it != null)
                    finishLoading()
            }
        }
    }

    /**
     * Follows the same flow as apiCall, but the success handler receives a non-null T through
     * onBodyNotNull.
     */
    fun <T : Any> getApiData(
        action: Call<T>,
        finishesLoading: Boolean = true,
        onSuccess: (T) -> Unit
    ) {
        viewModelScope.launch {
            startLoading()
            action.enqueue(ResponseCallback {
                it.onBodyNotNull(onSuccess)
                    .onUnauthorized { authorize() }
                    .onError { t: Throwable?, s: String? ->
                        s?.run { snackBar.showMessage(s) }
                        onApiError(t)
                        // As in apiCall, an error always ends loading.
                        finishLoading()
                    }
                if (finishesLoading)
                    finishLoading()
            })
        }.apply {
            invokeOnCompletion {
                if (it != null)
                    finishLoading()
            }
        }
    }
}
