/*
 * Holds the one shared base address; only setDomain changes it, and RetrofitClient compares
 * against it on every call to decide whether to rebuild.
 */
package cn.solvivan.android.net

import com.lx.baselibrary.Constant

/**
 * The base address the requests go to. It starts at Constant.BASE_URL; the start screen may replace
 * it with the one the server names.
 */
class DomainConfig private constructor() {

    var baseUrl: String = Constant.BASE_URL + "/"
        private set

    fun setDomain(domain: String) {
        // Retrofit needs the base to end with "/"
        baseUrl = if (domain.endsWith("/")) domain else "$domain/"
    }

    companion object {
        val instance = DomainConfig()
    }
}
