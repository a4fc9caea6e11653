/*
 * Captures DownloadLKanAddSuccessEntry as a Gson TypeToken, giving Gson its full runtime type for
 * parsing.
 */
package com.welnetra.common.ui.kan.viewmodel

import com.google.gson.reflect.TypeToken
import com.welnetra.common.data.entry.kan.DownloadLKanAddSuccessEntry

class DownloadLKanAddSuccessType : TypeToken<DownloadLKanAddSuccessEntry>()
