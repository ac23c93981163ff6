package delegate;

import ia.m_2;

/**
 * Supplies the value of a delegated property for the object thisRef.
 */
public interface PropertyDelegate {
    Object getValue(Object thisRef, m_2 property);
}
