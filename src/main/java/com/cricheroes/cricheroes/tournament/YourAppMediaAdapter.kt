/*
 * Binds each video entry to a row: its title goes into tvTitle and Glide loads its thumbnail into
 * ivThumbnail. tvTitle must be the app's own TextView class, the type getView asks for; videoUrl
 * is not used here.
 */
package com.cricheroes.cricheroes.tournament

import android.widget.ImageView
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cricheroes.android.view.TextView
import com.cricheroes.cricheroes.R
import com.cricheroes.cricheroes.model.YourAppVideoModel

class YourAppMediaAdapter(layoutResId: Int, data: MutableList<YourAppVideoModel>?) :
    BaseQuickAdapter<YourAppVideoModel, BaseViewHolder>(layoutResId, data) {

    override fun convert(helper: BaseViewHolder, item: YourAppVideoModel) {
        helper.getView<TextView>(R.id.tvTitle).text = item.title
        val thumbnail = helper.getView<ImageView>(R.id.ivThumbnail)
        Glide.with(thumbnail).load(item.thumbnail).into(thumbnail)
    }
}
