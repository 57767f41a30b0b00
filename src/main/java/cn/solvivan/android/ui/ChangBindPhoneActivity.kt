/*
 * Shows the user's stored phone number with its middle digits masked. Confirming opens
 * BindPhoneActivity with type 1 and finishes this screen, so pressing back does not return here.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import android.widget.TextView
import cn.solvivan.android.R
import com.lx.baselibrary.TitleActivity
import com.lx.baselibrary.utils.SpUtils
import org.jetbrains.anko.startActivity

class ChangBindPhoneActivity : TitleActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_change_bind_phone)
        setWitheTheme()
        setTitle("绑定手机号")
        val tv_phone = findViewById<TextView>(R.id.tv_phone)!!
        // Masked number: first 3 and last 4 digits stay visible
        tv_phone.text = "${phone.substring(0,3)}****${phone.substring(phone.length-4,phone.length)}"
        val btnConfirm = findViewById<TextView>(R.id.btn_confirm)!!
        btnConfirm.setOnClickListener {
            startActivity<BindPhoneActivity>("title" to "绑定手机号","type" to 1)
            finish()
        }
    }
    /**
     * Read lazily on first use in onCreate; "13812345678" is shown as "138****5678", and a stored
     * value shorter than four characters makes the substring calls throw.
     */
    private val phone: String by lazy { SpUtils.getInstance().getString("userPhone") }
}
