/*
 * Binds each Media by having Glide load its mediaUrl into the row's ivMedia image; rows are
 * inflated from the layout the caller passes, which must contain that id.
 */
package com.cricheroes.cricheroes.scorecard

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cricheroes.cricheroes.R
import com.cricheroes.cricheroes.model.Media

class MediaAdapter(layoutResId: Int, data: MutableList<Media>?) : BaseQuickAdapter<Media, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: Media) {
        val image = helper.getView<ImageView>(R.id.ivMedia)
        Glide.with(image).load(item.mediaUrl).into(image)
    }
}
