// Stand-in for BaseRecyclerViewAdapterHelper 3.x: an item that tells BaseMultiItemQuickAdapter its row type.
package com.chad.library.adapter.base.entity

interface MultiItemEntity {
    val itemType: Int
}
