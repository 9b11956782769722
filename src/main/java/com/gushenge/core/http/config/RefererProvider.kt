/*
 * Derives a referer from Http.base: its scheme, host and port, plus a slash.
 */
package com.gushenge.core.http.config

import com.tellerel.core.network.Http
import java.net.URL

object RefererProvider {
    fun getReferer() = URL(Http.base).run { "$protocol://$authority/" }
}
