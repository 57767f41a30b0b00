/*
 * One process-wide instance, created with the companion; state starts at 0 and changes only
 * through setState.
 */
package cn.solvivan.android.utils

/** The party app's start state: SplashActivity's base settings set it to 1 once they have loaded. */
class AppState private constructor() {

    private var state = 0

    fun setState(state: Int) {
        this.state = state
    }

    companion object {
        private val instance = AppState()

        fun getInstance() = instance
    }
}
