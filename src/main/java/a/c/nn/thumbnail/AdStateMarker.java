/*
 * Declares an empty marker interface with no methods, for types to implement as a tag.
 */
package a.c.nn.thumbnail;

public interface AdStateMarker {

}
