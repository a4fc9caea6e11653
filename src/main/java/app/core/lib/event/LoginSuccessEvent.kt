package app.core.lib.event

/** Posted once a login or a registration has stored the user. */
class LoginSuccessEvent
