package app.state

/** The player's loading cover: state 1 hides it, 2 shows it. */
class LoadingEvent(val state: Int)
