package app.core.lib.event

/** The uploader list (upload user id) was refreshed. */
class VisualSourceEvent(val id: Int)
