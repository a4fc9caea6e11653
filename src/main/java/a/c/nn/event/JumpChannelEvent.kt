package a.c.nn.event

/** Asks the home tab to show the channel with this id. */
class JumpChannelEvent(val channelId: Int)
