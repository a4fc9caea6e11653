package app.state

/** An ad before play has been shown and closed. */
class AdShowEvent
