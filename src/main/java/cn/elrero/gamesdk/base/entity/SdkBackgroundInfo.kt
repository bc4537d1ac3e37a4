package cn.elrero.gamesdk.base.entity

/**
 * What the SDK knows of the game it runs in.
 */
class SdkBackgroundInfo private constructor() {
    var isLandscape = false

    companion object {
        private val instance = SdkBackgroundInfo()

        @JvmStatic
        fun getInstance(): SdkBackgroundInfo = instance
    }
}
