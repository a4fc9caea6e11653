package app.state

/** Go to the page at position, showing episode offset (the episode list's choice). */
class ScrollEvent(val position: Int, val offset: Int)
