/*
 * Serves a fixed list of prebuilt views as pager pages, adding each to the container when asked
 * and removing it when the page is dropped.
 */
package cn.solvivan.android.adapters

import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup

/** The guide's pages: one ready-made view each. */
class GuidePagerAdapter(private val viewList: MutableList<View>) : PagerAdapter() {

    override fun getCount() = viewList.size

    /**
     * instantiateItem returns the view itself as the key, so identity is the test.
     */
    override fun isViewFromObject(view: View, item: Any) = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        container.addView(viewList[position])
        return viewList[position]
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(viewList[position])
    }
}
