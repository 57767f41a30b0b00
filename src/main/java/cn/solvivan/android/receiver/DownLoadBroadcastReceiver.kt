/*
 * Listens for DownloadManager completion broadcasts and, when the finished download is the one
 * whose id was stored under "apk", installs it. onReceive filters by id, reads the file's local
 * URI from the download record and passes it to openFile. openFile builds a view intent with the
 * package-archive type and launches the installer. The id must be stored before the download
 * completes, or the broadcast is ignored.
 */
package cn.solvivan.android.receiver

import android.app.DownloadManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.support.v4.content.FileProvider
import android.widget.Toast
import com.lx.baselibrary.utils.SpUtils
import java.io.File

class DownLoadBroadcastReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        // A broadcast without the extra yields -1, which never matches a real download id.
        val downId = intent!!.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1)
        // Only react to the download whose id was stored under "apk"
        val downLoadId=  SpUtils.getInstance().getLong("apk")
        if (downLoadId == downId){
            val downloadManager = context!!.getSystemService(Context.DOWNLOAD_SERVICE) as DownloadManager

            // Returns null when the download did not finish with a file, which leads to the
            // failure toast.
            val uri = downloadManager.getUriForDownloadedFile(downId)
            if (uri != null) {
                val query = DownloadManager.Query()
                query.setFilterById(downId)
                val cursor = downloadManager.query(query)
                // If the query finds no row, nothing is opened, but the cursor is still closed
                // below.
                if (cursor.moveToFirst()) {
                    val columnIndex = cursor.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI)
                    val fileUri = cursor.getString(columnIndex)
                    if (fileUri != null) {
                        openFile(fileUri,context)
                    }
                }
                cursor.close()
            } else {
                Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show()
            }
        }

    }

     fun openFile(fileSavePath: String,context: Context) {
        val filePath = Uri.parse(fileSavePath).path!!
        val file = File(filePath)
        val absolutePath = file.absolutePath
        val intent = Intent(Intent.ACTION_VIEW)
        // Required because the activity is started from a receiver context rather than an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        val uri: Uri
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            uri = FileProvider.getUriForFile(context, "com.mm.party.FileProvider", File(absolutePath))
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)

        } else {
            uri = Uri.fromFile(file)
        }
        // Catches the case where no installed app handles this MIME type, which is reported with a
        // toast.
        try {
            intent.setDataAndType(uri, "application/vnd.android.package-archive")
            context.startActivity(intent)
        } catch (e: Exception) {

            e.printStackTrace()
            Toast.makeText(context, "没有找到打开此类文件的程序", Toast.LENGTH_SHORT).show()
        }

    }
}
