package cn.solvivan.android.models

/**
 * Fields stay nullable because Gson can write JSON null over these defaults.
 */
data class PageListBean<T>(
    val pageNum: Int? = 1, // 当前页
    val pageSize: Int? = 0, // 每页条数
    val totalPage: Int? = 0, // 总页数
    val totalRecord: Int? = 0, // 总记录数
    val results: ArrayList<T>? = ArrayList(), // 数据
)
