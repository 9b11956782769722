package com.tellerel.core.utils

import android.content.Context

/** Exposed to the service page as "ServiceH5"; the page calls none of its methods, so it holds none. */
class ServiceJsBridge(@Suppress("UNUSED_PARAMETER") context: Context?)
