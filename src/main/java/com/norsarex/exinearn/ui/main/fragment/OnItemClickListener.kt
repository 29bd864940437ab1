/*
 * Callback that receives a clicked item's position and its DiscoverBean link entry.
 */
package com.norsarex.exinearn.ui.main.fragment

import com.norsarex.exinearn.source.entity.response.DiscoverBean

interface OnItemClickListener {
    fun onClick(position:Int,bean:DiscoverBean.LinkBean.LinksBean)
}
