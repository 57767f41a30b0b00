/*
 * Rewrites the caller's district list in place from a base-data reply; it triggers no adapter
 * refresh itself.
 */
package cn.solvivan.android.fragments

import cn.solvivan.android.models.BaseData
import cn.solvivan.android.models.District
import com.lx.baselibrary.interfaces.BaseView
import com.lx.baselibrary.net.BaseSubscriber

/**
 * Fills a tab's area filter list from the base data's provinces and their cities. The first entry is
 * "不限地区", which the area dialogs treat as no filter (SelectFilterCity reports it as "附近").
 */
class CitiesSubscriber(view: BaseView, showError: Boolean, private val districts: ArrayList<District>) :
    BaseSubscriber<BaseData>(view, showError) {

    override fun onSuccess(data: BaseData) {
        // Cleared first so a repeated load doesn't duplicate entries.
        districts.clear()
        districts.add(District().apply { name = "不限地区" })
        // A null district list leaves only the placeholder.
        districts.addAll(data.district ?: arrayListOf())
    }
}
