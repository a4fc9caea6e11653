package a.c.nn.event

/** Asks the recommend list to reload from its first page. */
class AppFlagEvent
