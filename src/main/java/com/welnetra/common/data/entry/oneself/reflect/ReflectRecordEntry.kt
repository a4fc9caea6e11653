package com.welnetra.common.data.entry.oneself.reflect

/**
 * A feedback the user sent.
 */
class ReflectRecordEntry
