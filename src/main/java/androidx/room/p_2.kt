package androidx.room

import app.checklist.user.UserFormViewModel
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Bound references to the user form's text-change handlers (R8 merged them into one class, named
 * like Room but not Room's; [kind] picks the member): 9 onFirstNameChanged, 10 onLastNameChanged,
 * 11 onNicChanged, 12 onContactNoChanged, 13 onDeviceIDChanged.
 */
class p_2(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    private val kind: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            9 -> (boundReceiver as UserFormViewModel).onFirstNameChanged(p1 as String)
            10 -> (boundReceiver as UserFormViewModel).onLastNameChanged(p1 as String)
            11 -> (boundReceiver as UserFormViewModel).onNicChanged(p1 as String)
            12 -> (boundReceiver as UserFormViewModel).onContactNoChanged(p1 as String)
            13 -> (boundReceiver as UserFormViewModel).onDeviceIDChanged(p1 as String)
        }
        return Unit
    }
}
