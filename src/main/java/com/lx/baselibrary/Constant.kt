/*
 * Holds the server base URL, read once from a system property.
 */
package com.lx.baselibrary

/**
 * The party server's address, without a trailing slash. Set it with -Dparty.base.url.
 */
object Constant {
    val BASE_URL: String = System.getProperty("party.base.url", "http://203.0.113.10:5000")
}
