/*
 * Holds a named option together with a mutable boolean flag.
 */
package com.welnetra.common.data.entry.oneself.reflect

data class ReflectTypeEntry(var name:String,var flag:Boolean)
