/*
 * Two build-time switches, both fixed to false in this code.
 */
package app.main.core

/** Switches fixed when the app is built, read into the default policy bundle. */
object FeatureFlags {

    object AppBuildFlags {
        fun disableAndroidId(): Boolean = false

        fun strictVerifyMode(): Boolean = false
    }
}
