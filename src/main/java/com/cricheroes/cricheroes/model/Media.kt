/*
 * A media entry, possibly with nested entries, sent through Bundles as a Parcelable.
 */
package com.cricheroes.cricheroes.model

import android.os.Parcel
import android.os.Parcelable

class Media(
    var isPhoto: Int = 1,
    var mediaUrl: String? = null,
    var videoUrl: String? = null,
    var mediasCount: Int = 0,
    var mediaDetails: ArrayList<Media>? = null
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(isPhoto)
        dest.writeString(mediaUrl)
        dest.writeString(videoUrl)
        dest.writeInt(mediasCount)
        dest.writeTypedList(mediaDetails)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Media> {
            // Reads fields in writeToParcel's order, so both must change together; nested entries
            // use this same creator, and a null list comes back null.
            override fun createFromParcel(source: Parcel) = Media(
                source.readInt(), source.readString(), source.readString(), source.readInt(), source.createTypedArrayList(this)
            )

            override fun newArray(size: Int) = arrayOfNulls<Media>(size)
        }
    }
}
