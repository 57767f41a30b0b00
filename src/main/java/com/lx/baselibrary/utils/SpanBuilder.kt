/*
 * Collects spans on one SpannableStringBuilder through chained calls and returns it from build.
 * Ranges follow setSpan, so a range outside the text throws IndexOutOfBoundsException.
 */
package com.lx.baselibrary.utils

import android.content.Context
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan

/**
 * Styles ranges [start, end) of a text: a click, a colour, a size in sp.
 */
class SpanBuilder(text: CharSequence) {

    private val builder = SpannableStringBuilder(text)

    fun setClickSpan(start: Int, end: Int, span: ClickableSpan): SpanBuilder {
        // EXCLUSIVE_EXCLUSIVE keeps text inserted at either edge of the range outside the span.
        builder.setSpan(span, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setColor(context: Context?, start: Int, end: Int, @ColorRes color: Int): SpanBuilder {
        // The colour resource is resolved at once, so a null context throws here.
        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context!!, color)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    fun setSize(start: Int, end: Int, sp: Int): SpanBuilder {
        // true makes the size density-independent; for example, 14 means 14dip.
        builder.setSpan(AbsoluteSizeSpan(sp, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        return this
    }

    /**
     * Returns the builder itself, not a copy, so later set calls still change the returned text.
     */
    fun build(): CharSequence = builder
}
