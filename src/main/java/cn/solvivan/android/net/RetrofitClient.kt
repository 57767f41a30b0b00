/*
 * Caches one Retrofit and rebuilds it whenever DomainConfig's address differs from the cached
 * instance's baseUrl, so a changed domain takes effect on the next call.
 */
package cn.solvivan.android.net

import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The Retrofit for DomainConfig's base address, built again when that address changes.
 */
object RetrofitClient {

    private var retrofit: Retrofit? = null

    /**
     * Synchronized so two threads can't build and store separate instances at once.
     */
    @Synchronized
    fun getInstance(): Retrofit {
        val domain = DomainConfig.instance.baseUrl
        val current = retrofit
        if (current != null && current.baseUrl().toString() == domain) return current
        return Retrofit.Builder()
            .baseUrl(domain)
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .also { retrofit = it }
    }
}
