package app.state

/** An ad before an episode: state 1 (it shows) hides the player's controls, 2 (it is over) shows them and reapplies the chosen speed. */
class LoadingEvent(val state: Int)
