package cn.solvivan.android.fragments

import cn.solvivan.android.adapters.GoldsAdapter
import cn.solvivan.android.models.Gold
import com.lx.baselibrary.RecyclerFragment
import com.lx.baselibrary.widget.SwipeRefreshRecyclerLayout

/**
 * A page of MyGoldsListActivity: a list of gold records. No request of the app lists them
 * (RequestManager has none), so the list stays empty.
 */
class GoldsFragment : RecyclerFragment() {

    override fun setAdapter() = GoldsAdapter(ArrayList<Gold>())

    override fun getMode() = SwipeRefreshRecyclerLayout.Mode.Top

    override fun onFirstVisibleToUser() {}

    override fun pullDownRefresh() = setRefreshing2(false)
}
