package app.state

/** A check the server asks for: type 1 the web slide check at url, 2 the phone-code form; code is the request type. */
class VerifyEvent(val url: String?, val type: Int, val code: Int)
