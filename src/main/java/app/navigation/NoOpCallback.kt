package app.navigation

/**
 * The app's empty lambdas, merged into one class: a navigation-options block that sets nothing,
 * or a callback that does nothing. [kind] only tells the instances apart.
 */
class NoOpCallback(val kind: Int) : () -> Unit, (Any?) -> Unit {
    override fun invoke() {}

    override fun invoke(p1: Any?) {}
}
