package cn.solvivan.android.models

/**
 * The envelope of every reply: data is the selected object itself, or null. UserInfoActivity
 * reads msg and code (0 = done) where the others read success and message.
 */
data class Response<T>(
    val success: Boolean = false,
    val message: String? = "",
    val data: T? = null,
    val msg: String? = "",
    val code: Int = 0
)
