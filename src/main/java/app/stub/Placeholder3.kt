/*
 * Declares an empty class in app.stub with no members or behavior.
 */
package app.stub

class Placeholder3
