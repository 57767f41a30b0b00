// Stand-in for Anko's internals: builds the intents behind startActivity<T> and startActivityForResult<T>.
package org.jetbrains.anko.internals

import android.app.Activity
import android.content.Context
import android.content.Intent
import org.jetbrains.anko.bundleOf

object AnkoInternals {
    /**
     * Extras are always attached, even an empty bundle; Anko adds them only when params exist.
     */
    fun <T> createIntent(ctx: Context, clazz: Class<out T>, params: Array<out Pair<String, Any?>>): Intent =
            Intent(ctx, clazz).putExtras(bundleOf(*params))

    fun internalStartActivity(ctx: Context, activity: Class<out Activity>, params: Array<out Pair<String, Any?>>) =
            ctx.startActivity(createIntent(ctx, activity, params))

    fun internalStartActivityForResult(act: Activity, activity: Class<out Activity>, requestCode: Int, params: Array<out Pair<String, Any?>>) =
            act.startActivityForResult(createIntent(act, activity, params), requestCode)
}
