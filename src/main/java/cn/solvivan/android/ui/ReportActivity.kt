/*
 * Reports a party by the id extra with a typed reason. It reuses the person report layout and
 * therefore the same et_content and btn_submit views. Here any success closes the screen with a
 * fixed thank-you toast.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.models.ActivityReportRequest
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import com.lx.baselibrary.net.BaseSubscriber
import kotlinx.android.synthetic.main.activity_person_report.*

/**
 * Reports the party whose id is the "id" extra, with the reason the user writes; closes once the
 * report is taken.
 */
class ReportActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_report)
        title = "举报派对"
        btn_submit.setOnClickListener { report() }
    }

    private fun report() {
        val content = et_content.text.toString().trim()
        // A blank reason is rejected locally.
        if (content.isEmpty()) {
            showToast("请填写举报原因")
            return
        }
        showLoading()
        // The id extra must be present and numeric, or this line throws before any request is
        // sent.
        val request = ActivityReportRequest(intent.getStringExtra("id")!!.toInt(), content, "mutation", "activityReport")
        RequestManager.activityReport(request).applySchedulers().subscribe(object : BaseSubscriber<JsonObject>(this, true) {
            override fun onSuccess(data: JsonObject) {
                showToast("举报成功，我们会尽快处理")
                finish()
            }
        })
    }
}
