/*
 * Row callbacks that TrendAdapter implements and hands to each TrendView.
 */
package cn.solvivan.android.interfaces

import cn.solvivan.android.models.Comment
import cn.solvivan.android.models.Trend

/**
 * What a party row asks its list to do: comment on it (or reply to a comment), like it, sign up.
 */
interface TrendActionListener {
    /**
     * A null comment means a new top-level comment.
     */
    fun onCommentClick(trendId: String, comment: Comment?)

    fun onPraiseClick(trend: Trend)

    fun onApplyClick(trend: Trend)
}
