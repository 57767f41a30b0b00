/*
 * Previews the file at the url extra and returns it unchanged with the type picked in rg_type.
 */
package cn.solvivan.android.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import cn.solvivan.android.R
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.gone
import com.lx.baselibrary.utils.SpUtils
import kotlinx.android.synthetic.main.activity_browse_picture.*

/**
 * Shows a picked photo before it is uploaded to my album and lets me choose its type; returns
 * "url" (the photo's path) and "type" (normal, money or destroy).
 */
class BrowsePictureActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_browse_picture)
        setWitheTheme()
        title = "上传照片"
        val url = intent.getStringExtra("url")
        sdv_picture.setImageURI("file://$url")
        // Men have no red-packet photos, as their album menu (mine_man) shows.
        if ("man" == SpUtils.getInstance().getString("gender")) rb_money.gone()
        btn_confirm.setOnClickListener {
            // Any id other than rb_money and rb_destroy, including no choice (-1), yields normal.
            val type = when (rg_type.checkedRadioButtonId) {
                R.id.rb_money -> "money"
                R.id.rb_destroy -> "destroy"
                else -> "normal"
            }
            setResult(Activity.RESULT_OK, Intent().putExtra("url", url).putExtra("type", type))
            finish()
        }
    }
}
