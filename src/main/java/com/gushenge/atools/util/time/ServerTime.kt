package com.gushenge.atools.util.time

object ServerTime {
    /** Unix time in seconds, as the API's signed urls take it. */
    fun currentTime() = System.currentTimeMillis() / 1000
}
