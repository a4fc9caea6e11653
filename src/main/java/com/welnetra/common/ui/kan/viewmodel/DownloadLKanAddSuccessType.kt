package com.welnetra.common.ui.kan.viewmodel

import a.c.nn.reflect.TypeToken
import com.welnetra.common.data.entry.kan.DownloadLKanAddSuccessEntry

/**
 * This named subclass fixes DownloadLKanAddSuccessEntry as TypeToken's type argument.
 */
class DownloadLKanAddSuccessType : TypeToken<DownloadLKanAddSuccessEntry>()
