/*
 * Shows the gold balance from the "gold" intent extra, a two-tab pager labelled from titles, and
 * buttons to go back, open a charge dialog or start a withdrawal.
 */
package cn.solvivan.android.ui

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentPagerAdapter
import cn.solvivan.android.R
import cn.solvivan.android.dialogs.ChargeDialog
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.utils.SpanBuilder
import kotlinx.android.synthetic.main.activity_my_golds_list.*
import org.jetbrains.anko.startActivityForResult

class MyGoldsListActivity : BaseActivity() {
    /**
     * Read once on first use; 0 when the intent carries no "gold" extra.
     */
    private val goldNum: Long by lazy {
        intent.getLongExtra("gold", 0L)
    }
    private val titles = arrayOf("金币获取列表", "金币消费类别")
    private  val fragmentAdapter by lazy { object : FragmentPagerAdapter(supportFragmentManager){
        override fun getItem(position: Int): Fragment {
            TODO("not implemented")
        }

        /**
         * Tab count follows titles, so adding a title adds a page.
         */
        override fun getCount(): Int {
            return titles.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

    } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_golds_list)
        // With only two pages, a limit of 2 keeps both pages alive.
        mViewPager.offscreenPageLimit = 2
        mViewPager.adapter = fragmentAdapter

        mTabLayout.setViewPager(mViewPager)

        tv_back.setOnClickListener {
            finish()
        }

        tv_charge.setOnClickListener {
            val dialog = ChargeDialog()
            dialog.setCallback { p, s -> }
            dialog.show(supportFragmentManager,"i")
        }
        tv_withdraw.setOnClickListener {
            // Passes the balance on under the same "gold" key, with request code 0.
            startActivityForResult<WithdrawActivity>(0, "gold" to goldNum)
        }

        val text = String.format("%s金币", goldNum)
        // Size 14 covers the last two characters, the unit after the number: goldNum 150 gives a
        // 5-character text, so the range is 3 to 5.
        tv_gold_count.text = SpanBuilder(text).setSize(text.length - 2, text.length, 14).build()

    }
}
