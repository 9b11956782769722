// Stand-in for BaseRecyclerViewAdapterHelper 3.x: a RecyclerView adapter that inflates one layout per row,
// binds each item through convert(), handles item/child clicks and an optional load-more footer.
package com.chad.library.adapter.base

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.listener.OnItemChildClickListener
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.chad.library.adapter.base.module.BaseLoadMoreModule
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import java.lang.reflect.ParameterizedType

abstract class BaseQuickAdapter<T, VH : BaseViewHolder>(
    private val layoutResId: Int,
    data: MutableList<T>?
) : RecyclerView.Adapter<VH>() {

    var data: MutableList<T> = data ?: arrayListOf()
        private set

    private var recyclerView: RecyclerView? = null
    val context: Context get() = recyclerView!!.context

    private val childClickViewIds = LinkedHashSet<Int>()
    private var onItemClickListener: OnItemClickListener? = null
    private var onItemChildClickListener: OnItemChildClickListener? = null
    private val loadMore: BaseLoadMoreModule? = if (this is LoadMoreModule) BaseLoadMoreModule(this) else null

    val loadMoreModule: BaseLoadMoreModule
        get() = loadMore ?: throw IllegalStateException("Please first implements LoadMoreModule")

    protected abstract fun convert(holder: VH, item: T)

    internal fun recyclerViewOrNull() = recyclerView

    override fun getItemCount() = data.size + if (loadMore?.footerShown() == true) 1 else 0

    /**
     * The only view types are the data rows and the end footer. The library's adapter also offers
     * header, footer and empty views, which this stub does not have.
     */
    override fun getItemViewType(position: Int) =
        if (position >= data.size) FOOTER_VIEW else getDefItemViewType(position)

    protected open fun getDefItemViewType(position: Int) = 0

    @Suppress("UNCHECKED_CAST")
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        // The footer row exists only after loadMoreEnd() with load-more enabled, and it is a fixed
        // text view. In the library, the load-more view is shown whenever load-more is enabled and
        // the data is not empty, and it has loading, fail and end states.
        if (viewType == FOOTER_VIEW) {
            val footer = TextView(parent.context).apply {
                text = "没有更多了"
                gravity = Gravity.CENTER
                val pad = (12 * resources.displayMetrics.density).toInt()
                setPadding(0, pad, 0, pad)
                layoutParams = RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            }
            return BaseViewHolder(footer) as VH // never handed to convert
        }
        val holder = onCreateDefViewHolder(parent, viewType)
        bindViewClickListener(holder)
        return holder
    }

    protected open fun onCreateDefViewHolder(parent: ViewGroup, viewType: Int): VH =
        createBaseViewHolder(parent, layoutResId)

    protected fun createBaseViewHolder(parent: ViewGroup, layoutResId: Int): VH =
        createBaseViewHolder(LayoutInflater.from(parent.context).inflate(layoutResId, parent, false))

    /** The holder class is the adapter's VH type argument (e.g. BaseDataBindingHolder), else BaseViewHolder. */
    @Suppress("UNCHECKED_CAST")
    protected open fun createBaseViewHolder(view: View): VH {
        var z: Class<*>? = javaClass
        while (z != null) {
            val type = z.genericSuperclass
            if (type is ParameterizedType) {
                for (arg in type.actualTypeArguments) {
                    val c = (if (arg is ParameterizedType) arg.rawType else arg) as? Class<*> ?: continue
                    if (BaseViewHolder::class.java.isAssignableFrom(c)) {
                        val ctor = c.getDeclaredConstructor(View::class.java)
                        ctor.isAccessible = true
                        return ctor.newInstance(view) as VH
                    }
                }
            }
            z = z.superclass
        }
        return BaseViewHolder(view) as VH
    }

    /**
     * Only click listeners are wired here. The library also wires item and child long-click
     * listeners.
     */
    private fun bindViewClickListener(holder: VH) {
        holder.itemView.setOnClickListener { v ->
            val p = holder.bindingAdapterPosition
            if (p != RecyclerView.NO_POSITION) onItemClickListener?.onItemClick(this, v, p)
        }
        for (id in childClickViewIds) {
            holder.itemView.findViewById<View>(id)?.let { child ->
                child.isClickable = true
                child.setOnClickListener { v ->
                    val p = holder.bindingAdapterPosition
                    if (p != RecyclerView.NO_POSITION) onItemChildClickListener?.onItemChildClick(this, v, p)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        if (holder.itemViewType == FOOTER_VIEW) return
        convert(holder, data[position])
        if (position == data.size - 1) loadMore?.onLastItemBound()
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
        (recyclerView.layoutManager as? GridLayoutManager)?.let { m ->
            val old = m.spanSizeLookup
            m.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int) =
                    if (getItemViewType(position) == FOOTER_VIEW) m.spanCount else old.getSpanSize(position)
            }
        }
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        super.onDetachedFromRecyclerView(recyclerView)
        if (this.recyclerView === recyclerView) this.recyclerView = null
    }

    fun addChildClickViewIds(vararg viewIds: Int) {
        viewIds.forEach { childClickViewIds.add(it) }
    }

    fun setOnItemClickListener(listener: OnItemClickListener?) {
        onItemClickListener = listener
    }

    fun setOnItemChildClickListener(listener: OnItemChildClickListener?) {
        onItemChildClickListener = listener
    }

    fun addData(newData: Collection<T>) {
        val start = data.size
        data.addAll(newData)
        notifyItemRangeInserted(start, newData.size)
    }

    /** Uses the given list itself as the adapter's data. */
    open fun setNewData(list: MutableList<T>?) {
        data = list ?: arrayListOf()
        loadMore?.reset()
        notifyDataSetChanged()
    }


    companion object {
        const val FOOTER_VIEW = 0x10000555
    }
}
