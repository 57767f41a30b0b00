/*
 * Sends a user report built from the id extra and the typed reason. The response's msg is shown in
 * every case, and the screen closes only when code is 0.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import cn.solvivan.android.R
import cn.solvivan.android.models.ReportUserRequest
import cn.solvivan.android.models.Response
import cn.solvivan.android.net.RequestManager
import com.google.gson.JsonObject
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.applySchedulers
import kotlinx.android.synthetic.main.activity_person_report.*

/**
 * Reports the user whose id is the "id" extra, with the reason the user writes; closes once the
 * report is taken.
 */
class PersonReportActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_person_report)
        title = "举报"
        btn_submit.setOnClickListener { report() }
    }

    private fun report() {
        val content = et_content.text.toString().trim()
        // A blank reason stops here without sending a request.
        if (content.isEmpty()) {
            showToast("请填写举报原因")
            return
        }
        showLoading()
        // The id extra must be present and numeric: a null throws at !!, and a non-number throws
        // at toInt.
        val request = ReportUserRequest(intent.getStringExtra("id")!!.toInt(), content, "mutation", "reportUser")
        RequestManager.reportUser(request).applySchedulers().subscribe(object : BaseOnSubscribe<Response<JsonObject>>(this, true) {
            override fun onNext(t: Response<JsonObject>) {
                super.onNext(t)
                // Shows the server's message whether or not the report was taken. A failed report
                // therefore stays on screen for another try.
                showToast(t.msg)
                if (t.code == 0) finish()
            }
        })
    }
}
