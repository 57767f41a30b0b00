/*
 * Hosts four tab fragments in one container and switches between them by hiding and showing, so
 * each keeps its state after first use. Only the first fragment is added at start; each of the
 * others is added the first time its tab is picked. current tracks the visible tab and has to stay
 * in step with which tab view is selected. The activity also connects the IM client with the token
 * saved at login.
 */
package cn.solvivan.android.ui

import android.content.Intent
import android.os.Bundle
import android.support.v4.app.Fragment
import cn.solvivan.android.R
import cn.solvivan.android.fragments.ConversionsFragment
import cn.solvivan.android.fragments.HomeFragment
import cn.solvivan.android.fragments.MineFragment
import cn.solvivan.android.fragments.SquareFragment
import com.lx.baselibrary.BaseActivity
import com.lx.baselibrary.log
import com.lx.baselibrary.utils.SpUtils
import io.rong.imkit.RongIM
import io.rong.imlib.RongIMClient
import kotlinx.android.synthetic.main.activity_main.*

/**
 * The party app's main screen: the tabs Home, Square, Conversations and Mine, each a fragment that
 * is created once and then hidden and shown. It connects the IM service with the stored rongToken.
 */
class MainActivity : BaseActivity() {

    private val squareFragment = SquareFragment()
    private val mineFragment = MineFragment()
    // Square and Mine are held in their own fields so onActivityResult can pass results to them.
    private val fragments = arrayOf<Fragment>(HomeFragment(), squareFragment, ConversionsFragment(), mineFragment)
    private var current = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        // Home is the only fragment added here, and current starts at 0 to match it.
        supportFragmentManager.beginTransaction().add(R.id.fl_main, fragments[0]).commit()
        val tabs = arrayOf(tv_tab_home, tv_tab_square, tv_tab_conversions, tv_tab_mine)
        tabs.forEachIndexed { index, tab ->
            tab.setOnClickListener {
                // Deselects using the old current before switchTab changes it. Tapping the active
                // tab deselects and then reselects it, and switchTab then returns early.
                tabs[current].isSelected = false
                tab.isSelected = true
                switchTab(index)
            }
        }
        tabs[0].isSelected = true
        connectIm()
    }

    private fun switchTab(index: Int) {
        if (index == current) return
        val transaction = supportFragmentManager.beginTransaction().hide(fragments[current])
        // A fragment is added on its first visit only; after that it is just shown and hidden.
        if (!fragments[index].isAdded) transaction.add(R.id.fl_main, fragments[index])
        // Allowing state loss lets a tap that lands after onSaveInstanceState commit without
        // throwing.
        transaction.show(fragments[index]).commitAllowingStateLoss()
        current = index
    }

    private fun connectIm() {
        // Uses the rongToken stored by loginSuccess. Each outcome is only logged, and nothing
        // retries.
        RongIM.connect(SpUtils.getInstance().getString("rongToken"), object : RongIMClient.ConnectCallback() {
            override fun onSuccess(userId: String) = log(this@MainActivity, "IM connected as $userId")

            override fun onError(errorCode: RongIMClient.ErrorCode) = log(this@MainActivity, "IM error $errorCode")

            override fun onTokenIncorrect() = log(this@MainActivity, "IM token refused")
        })
    }

    /**
     * Requests a tab starts through the activity (Mine's picker, Square's sign-up photo, comment and
     * red packet) answer here; they go on to that tab. Those a fragment starts itself reach it anyway.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any other request code gets only the base handling.
        when (requestCode) {
            11 -> mineFragment.onActivityResult(requestCode, resultCode, data)
            5, 10, 19 -> squareFragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
