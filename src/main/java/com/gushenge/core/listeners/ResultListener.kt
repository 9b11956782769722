/*
 * Callback interface whose methods all default to no-ops, so implementers override only what they
 * use.
 */
package com.gushenge.core.listeners

interface ResultListener {
    fun onLoginSuccess() {}
    fun onFailure(error: String) {}
    fun onError(error: String) {}
    fun onSuccess() {}
    fun onSuccess(bean: Any) {}
    fun onResult(bean: Any) {}
}

typealias ResultCallback = ResultListener
