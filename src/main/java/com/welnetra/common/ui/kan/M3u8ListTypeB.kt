/*
 * Subclass of u16f1u16f1u16f1 that binds its type argument to a nullable List of nullable
 * M3U8JsonEntry items.
 */
package com.welnetra.common.ui.kan

import a.c.nn.u16f3u16f4u1c87.u16f1u16f1u16f1
import com.welnetra.common.data.entry.vd.M3U8JsonEntry

class M3u8ListTypeB : u16f1u16f1u16f1<List<M3U8JsonEntry?>?>()
