package com.welnetra.common.data.entry.kan

/**
 * The answer of a posted comment. The app only checks the envelope.
 */
class CommentLKanSuccessEntry
