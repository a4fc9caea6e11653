package com.welnetra.common.data.entry

import java.io.Serializable

/**
 * An API domain of the init answer's sys_conf.api_conf. The app only keeps and caches the list.
 */
class ApiconfEntry : Serializable
