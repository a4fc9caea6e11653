package app.core.lib.db

import java.util.Random

/** The ad draws of the ad-free page: random draws and the list slot of the ad last loaded. */
class VideoDb private constructor() {
    private val random = Random()
    var adIndex: Int = 0

    /** A random draw in 0 until bound. */
    fun nextInt(bound: Int): Int = random.nextInt(bound)

    companion object {
        private val INSTANCE = VideoDb()

        @JvmStatic
        fun getInstance(): VideoDb = INSTANCE
    }
}
