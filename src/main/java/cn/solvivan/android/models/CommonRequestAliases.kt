package cn.solvivan.android.models

/*
 * Request bodies that ApiService names but that no screen in the tree builds: each carries
 * only what every request has (method, resolver, returns).
 */
typealias FeedbackRequest = CommonRequest
