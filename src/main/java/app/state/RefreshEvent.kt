package app.state

/** An ad before play was watched: the episode counts as played. */
class RefreshEvent
