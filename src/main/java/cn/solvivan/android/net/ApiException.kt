/*
 * The exception carries the server's code; handle() writes code and message to the log and shows
 * nothing itself.
 */
package cn.solvivan.android.net

import com.lx.baselibrary.log

/**
 * A reply the server marked as failed, or a request that could not be answered; code is -1 for a
 * failed reply.
 */
class ApiException(val code: Int, message: String?) : RuntimeException(message) {

    /** Subscribers call this before telling the user the message. */
    fun handle() {
        log(this, "code=$code message=$message")
    }
}
