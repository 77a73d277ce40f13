package app.core.ad.sdk.config

object AdSdkConfig {
    /** The master switch: while off, every ad load fails at once. */
    object Switches {
        private var enabled = false

        fun setEnabled(enabled: Boolean) {
            this.enabled = enabled
        }

        fun isEnabled() = enabled
    }
}
