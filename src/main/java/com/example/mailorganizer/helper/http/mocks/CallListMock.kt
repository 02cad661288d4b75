/*
 * Wraps a generated list in a CallMock; createList builds elements+1 items, for indices 0 through
 * elements.
 */
package com.example.mailorganizer.helper.http.mocks

class CallListMock<T>(data: List<T>) : CallMock<List<T>>(data) {
    companion object Factory {
        fun <T> createList(elements: Int, transform: (Int) -> T) =
            CallListMock<T>((0..elements).map { transform(it) })
    }
}
