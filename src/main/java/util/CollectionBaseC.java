package util;

import java.util.Collection;

import markers.CollectionMarker;

/**
 * Adds only the CollectionMarker tag to Collection; subclasses supply every Collection method.
 */
public abstract class CollectionBaseC<T> implements Collection<T>, CollectionMarker {
}
