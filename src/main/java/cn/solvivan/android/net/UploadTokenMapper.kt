/*
 * Joins the upload-token reply to the actual file upload. RequestManager.uploadFile uses
 * UploadTokenMapper as its flatMap function. On a successful Response it reads the token and key,
 * uploads the file synchronously inside a Flowable subscribed on the io scheduler, and emits the
 * key from the upload reply. A failed token reply becomes an error Flowable carrying the server
 * message.
 */
package cn.solvivan.android.net

import cn.solvivan.android.models.QiniuBean
import cn.solvivan.android.models.Response

import com.lx.baselibrary.log
import com.qiniu.android.common.FixedZone
import com.qiniu.android.storage.Configuration
import com.qiniu.android.storage.UploadManager

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers

import java.io.File

/**
 * 图片上传中，因获取token也是网络请求，所以拼接在一起。
 */
class UploadTokenMapper(private val file: File) : Function<Response<QiniuBean>, Flowable<String>> {
    override fun apply(t: Response<QiniuBean>): Flowable<String> {

        return if (t.success) {
            val uploadManager = uploadManager()
            // The !! on data means a successful Response with null data throws here, and RxJava
            // reports that through the flatMap chain's onError.
            val token = t.data!!.token
            val key =t.data!!.key
            Flowable.create({ emitter: FlowableEmitter<String> ->
                val info = uploadManager.syncPut(file, key, token, null)
                log(RequestManager, "uploadFile--->${info}")
                log(RequestManager, "uploadFile--->${info.response}")
                if (info.isOK) {
                    // The key is taken from the upload reply, not from the token reply.
                    emitter.onNext(info.response.optString("key"))
                    emitter.onComplete()
                } else {
                    emitter.onError(ResultException("上传失败！"))
                }
            }, BackpressureStrategy.DROP).subscribeOn(Schedulers.io())
        } else Flowable.error { ResultException(t.message) }
    }

}

/**
 * Uploads go to Qiniu's own hosts, or over http to the host:port set in -Dparty.upload.host.
 */
private fun uploadManager(): UploadManager {
    val host = System.getProperty("party.upload.host") ?: return UploadManager()
    return UploadManager(Configuration.Builder().zone(FixedZone(arrayOf(host))).useHttps(false).build())
}
