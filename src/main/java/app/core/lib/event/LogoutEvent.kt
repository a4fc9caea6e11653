package app.core.lib.event

/** Posted when the user logs out in the settings. */
class LogoutEvent
