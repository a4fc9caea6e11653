package app.core.lib.event

/** Posted when a video ad of the ad-free page has been watched (the watched count has grown). */
class AdWatchedEvent
