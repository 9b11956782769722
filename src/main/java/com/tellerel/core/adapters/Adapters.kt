/*
 * Adapters for pager fragments, tag lists and home banner slides. RecoverPagerAdapter serves a
 * fixed list of fragments, and TagAdapter writes each string into tvTag. BannerHolderCreator
 * inflates item_slide and creates a SlideAdapter for each page, which loads the slide image
 * through ImageUtils.
 */
package com.tellerel.core.adapters

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tellerel.core.R
import com.tellerel.core.http.bean.Slide
import com.tellerel.core.utils.ImageUtils
import com.zhpan.bannerview.BaseBannerAdapter

/** Fixed fragment pages; titles[i] (when given) is page i's tab title. */
open class RecoverPagerAdapter(fm: FragmentManager, private val fragments: ArrayList<Fragment>, private val titles: ArrayList<String>) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * With this behavior only the page on screen is resumed, and the others stop at STARTED.
     */
    override fun getItem(position: Int) = fragments[position]
    override fun getCount() = fragments.size
    /**
     * A title list shorter than the fragment list leaves the later tabs untitled (null) rather
     * than failing.
     */
    override fun getPageTitle(position: Int): CharSequence? = titles.getOrNull(position)
}

/** A game's tags, one bq_item each. */
class TagAdapter(layoutRes: Int, data: MutableList<String>) : BaseQuickAdapter<String, BaseViewHolder>(layoutRes, data) {
    override fun convert(holder: BaseViewHolder, item: String) {
        holder.setText(R.id.tvTag, item)
    }
}

/** Home banner pages: one full-size image per slide. */
class BannerHolderCreator : BaseBannerAdapter<Slide, SlideAdapter>() {
    override fun getLayoutId(viewType: Int) = R.layout.item_slide
    override fun createViewHolder(parent: ViewGroup, itemView: View, viewType: Int) = SlideAdapter(itemView)
}

class SlideAdapter(itemView: View) : com.zhpan.bannerview.BaseViewHolder<Slide>(itemView) {
    /**
     * Each bind loads the image again, so a recycled holder shows its current slide.
     */
    override fun bindData(data: Slide, position: Int, pageSize: Int) = ImageUtils.loadImage(findView<ImageView>(R.id.image), data.image)
}
