/*
 * Feeds a pager with one ImageFragment per url. getItem copies the url and the current blur flag
 * into the fragment's arguments. The fragment then builds a Fresco request from those arguments
 * and shows it in a ZoomableDraweeView. Because the flag is copied when the fragment is made,
 * setBlur affects only pages created afterwards.
 */
package com.lx.baselibrary.adapters

import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.postprocessors.IterativeBoxBlurPostProcessor
import com.facebook.imagepipeline.request.ImageRequestBuilder
import com.lx.baselibrary.widget.ZoomableDraweeView

/**
 * One zoomable page per image url; with blur set, each image is shown blurred.
 */
class ImagePagerAdapter(fm: FragmentManager, private val urls: List<String>?) : FragmentStatePagerAdapter(fm) {

    private var blur = false

    fun setBlur(blur: Boolean) {
        this.blur = blur
    }

    override fun getCount() = urls?.size ?: 0

    /**
     * The data travels in arguments because a fragment the pager restores from saved state is
     * rebuilt with only its arguments.
     */
    override fun getItem(position: Int): Fragment = ImageFragment().apply {
        arguments = Bundle().apply {
            putString("url", urls!![position])
            putBoolean("blur", blur)
        }
    }

    class ImageFragment : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
            val request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(arguments!!.getString("url")))
            // The processor makes 3 box-blur passes of radius 20 over the decoded bitmap.
            if (arguments!!.getBoolean("blur")) request.postprocessor = IterativeBoxBlurPostProcessor(3, 20)
            return ZoomableDraweeView(inflater.context).apply {
                controller = Fresco.newDraweeControllerBuilder().setImageRequest(request.build()).build()
            }
        }
    }
}
