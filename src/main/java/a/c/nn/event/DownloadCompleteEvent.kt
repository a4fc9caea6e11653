package a.c.nn.event

import com.welnetra.common.data.database.local.table.VideoDownloadEntity

/** The finished downloads, for the completed tab. */
class DownloadCompleteEvent(val list: List<VideoDownloadEntity>)
