package cn.solvivan.android.net

/** A step of a chained request that did not give its result, e.g. an upload. */
class ResultException(message: String?) : RuntimeException(message)
