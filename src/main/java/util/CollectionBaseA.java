package util;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Adds only the CollectionMarker tag to Collection; subclasses supply every Collection method.
 */
public abstract class CollectionBaseA<T> implements Collection<T>, KMappedMarker {
}
