package com.welnetra.common.data.entry.mulu

import java.io.Serializable

/**
 * A channel tab of the home page. The list is cached as it came.
 */
class SouYeTitleEntry : Serializable
