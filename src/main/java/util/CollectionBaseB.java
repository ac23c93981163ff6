package util;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Adds only the KMappedMarker tag to Collection; subclasses supply every Collection method.
 */
public abstract class CollectionBaseB<T> implements Collection<T>, KMappedMarker {
}
