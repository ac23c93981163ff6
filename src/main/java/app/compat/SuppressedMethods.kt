/*
 * Looks up Throwable's public getSuppressed and addSuppressed(Throwable) methods by reflection
 * once, when the object is first initialized. Each field stays null if no such method exists.
 */
package app.compat

import java.lang.reflect.Method

object SuppressedMethods {
    @JvmField
    val getSuppressedMethod: Method? = Throwable::class.java.methods
        .firstOrNull {
            it.name == "getSuppressed"
        }

    @JvmField
    val addSuppressedMethod: Method? = Throwable::class.java.methods
        .firstOrNull { method ->
            method.name == "addSuppressed"
                    && method.parameterTypes.size == 1
                    && method.parameterTypes[0] == Throwable::class.java
        }
}
