package environment

/**
 * The server environment the build talks to; the ordinal picks the APK name (MainAppUpdateViewModel)
 * and the label EnvironmentViewModel shows (DEV, UAT, none for PROD).
 */
enum class AppEnvironment { DEV, UAT, PROD }
