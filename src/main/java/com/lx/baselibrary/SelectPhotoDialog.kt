/*
 * Runs a pick of one picture. The album button opens the Matisse image picker. onActivityResult
 * turns the first chosen uri into a local path through getPathFromUri and returns that path under
 * PATH. Cancel finishes with no result.
 */
package com.lx.baselibrary

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType

/**
 * Lets the user pick one picture from the system picker; the result carries, under PATH, the path
 * of a local file holding it.
 */
class SelectPhotoDialog : BaseActivity() {

    companion object {
        const val PATH = "path"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.base_select_photo)
        findViewById<View>(R.id.tv_album)!!.setOnClickListener {
            // onActivityResult does not compare the request code, so it reads any OK result that
            // has data as a pick.
            Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1).forResult(1)
        }
        findViewById<View>(R.id.tv_cancel)!!.setOnClickListener { finish() }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // A cancelled pick leaves this screen open, so the user can open the album again or press
        // cancel.
        if (resultCode == Activity.RESULT_OK && data != null) {
            val uris = Matisse.obtainResult(data)
            val path = if (uris.isEmpty()) null else getPathFromUri(this, uris[0])
            // When no path could be made the activity still finishes, but with no result set the
            // caller sees RESULT_CANCELED.
            if (path != null) setResult(Activity.RESULT_OK, Intent().putExtra(PATH, path))
            finish()
        }
    }
}
