/*
 * Declares an empty class in app.flag with no members or behavior.
 */
package app.flag

class Placeholder2
