/*
 * Read-only delegate contract: getValue receives the owner object and the KProperty being read.
 */
package delegate;

import kotlin.reflect.KProperty;

public interface PropertyDelegate {
    Object getValue(Object thisRef, KProperty property);
}
