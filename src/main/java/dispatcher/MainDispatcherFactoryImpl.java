package dispatcher;

import kotlinx.coroutines.internal.MainDispatcherFactory;

/**
 * Implements the coroutines main-dispatcher factory interface and adds no members of its own.
 */
public final class MainDispatcherFactoryImpl implements MainDispatcherFactory {
}
