/*
 * Builds a ViewPager whose pages are ImageViews made on demand, each loaded by Glide from one
 * entry's mediaUrl and removed again when the pager drops it.
 */
package app.slideshow

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.DialogFragment
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.cricheroes.cricheroes.R
import com.cricheroes.cricheroes.model.Media

/** Shows the "images" of its arguments one at a time, swipeable, starting at "position". */
class SlideshowDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_slideshow, container, false)
        // A missing list gives zero pages rather than a crash.
        val images = requireArguments().getParcelableArrayList<Media>("images") ?: ArrayList()
        val viewPager = view.findViewById<ViewPager>(R.id.viewPager)
        viewPager.adapter = object : PagerAdapter() {
            override fun getCount() = images.size

            // Each page's key is its own ImageView, so identity links view to page.
            override fun isViewFromObject(view: View, item: Any) = view === item

            override fun instantiateItem(container: ViewGroup, position: Int): Any {
                val image = ImageView(container.context)
                Glide.with(image).load(images[position].mediaUrl).into(image)
                container.addView(image)
                return image
            }

            override fun destroyItem(container: ViewGroup, position: Int, item: Any) = container.removeView(item as View)
        }
        // Set after the adapter so there is a page count to check against; ViewPager clamps a
        // position past the end to the last page.
        viewPager.currentItem = requireArguments().getInt("position")
        return view
    }

    companion object {
        /**
         * Sets no arguments; "images" and "position" must be added before the fragment is shown.
         */
        fun newInstance() = SlideshowDialogFragment()
    }
}
