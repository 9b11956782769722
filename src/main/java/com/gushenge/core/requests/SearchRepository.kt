/*
 * Searches games by name and hands the resulting list to the listener's onSuccess(Any).
 */
package com.gushenge.core.requests

import com.gushenge.core.beans.Game
import com.gushenge.core.listeners.ResultListener
import com.tellerel.core.network.Http

class SearchRepository {
    fun search(text: String, cb: ResultListener) =
        Http.get<ArrayList<Game>>("game", "search", "name" to text, onError = cb::onError) { cb.onSuccess(it) }
}
