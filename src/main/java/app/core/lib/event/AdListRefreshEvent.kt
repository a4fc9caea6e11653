package app.core.lib.event

/** Asks the ad-free page to build its rows again. */
class AdListRefreshEvent
