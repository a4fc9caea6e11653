package app.core.lib.event

/** A download task changed (done, paused, resumed): the download lists reload. */
class DownloadChangeEvent
