/*
 * Shows a tournament's news feed as either a two-column grid of photos and videos or a
 * single-column list of videos. Which one appears depends on whether loadTournamentMedia or
 * loadVideoPage runs first, because each builds its own adapter and the click and paging code
 * check which adapter exists. Both loaders fetch a page, turn the returned JSON array into models
 * with Gson and then create, refill or extend the adapter. They share the flags canLoadMore and
 * isLoadingMore, which gate the spinner and further paging. onStop cancels both request tags, and
 * onStart sends the last load again if it never finished.
 */
package app.tournament.news

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.cricheroes.android.view.TextView
import com.cricheroes.cricheroes.CricHeroes
import com.cricheroes.cricheroes.R
import com.cricheroes.cricheroes.api.response.BaseResponse
import com.cricheroes.cricheroes.api.response.ErrorResponse
import com.cricheroes.cricheroes.model.Media
import com.cricheroes.cricheroes.scorecard.MediaAdapter
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

import app.util.AppUtils
import app.api.ApiCallback
import app.api.ApiHelper
import app.api.MediaTypes
import e.o.a.Logger

import org.json.JSONException

import retrofit2.Call

/**
 * Acts as its adapters' load-more listener: the adapter calls onLoadMoreRequested when the list is
 * scrolled to its end.
 */
class TournamentNewsFragment : androidx.fragment.app.Fragment(),
    com.chad.library.adapter.base.BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * Latest successful response; its page info (hasPage, nextPage, datetime) decides whether and
     * how the next page is requested.
     */
    private var response: com.cricheroes.cricheroes.api.response.BaseResponse? = null
    /**
     * Non-null only in grid mode, after the first successful loadTournamentMedia response.
     */
    var mediaAdapter: com.cricheroes.cricheroes.scorecard.MediaAdapter? = null
    /**
     * Page number sent by loadTournamentMedia; create sets the first value and onLoadMoreRequested
     * moves it to the server's nextPage.
     */
    var page = 0
    /**
     * False until a response arrives, so the first load shows the full-screen progress bar and
     * early load-more requests are refused.
     */
    private var canLoadMore = false
    /**
     * True from the moment a request is sent until its response is handled, which blocks
     * overlapping load-more requests.
     */
    private var isLoadingMore = false
    /**
     * Non-null only in video-list mode; the click handler checks it first, so it wins if both
     * adapters exist.
     */
    var yourAppAdapter: com.cricheroes.cricheroes.tournament.YourAppMediaAdapter? = null
    var mediaType: String? = null
    /**
     * Kept so a load-more in grid mode can request the same tournament again.
     */
    private var tournamentId: Long? = null
    // The last load, which onStart sends again when onStop cancelled it.
    private var lastLoad: (() -> Unit)? = null

    /**
     * Backing list for the video adapter, refilled on the first load and on refresh.
     */
    private var videoList = ArrayList<com.cricheroes.cricheroes.model.YourAppVideoModel>()
    /**
     * Backing list for the media grid; the click handler indexes it by adapter position to build
     * slideshow arguments.
     */
    var mediaList = ArrayList<com.cricheroes.cricheroes.model.Media>()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(com.cricheroes.oca.R.layout.fragment_tournament_news, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs after the view exists because it uses requireView.
        setupRecyclerView()
        // Keeps the blank state hidden until a load fails with nothing shown or returns no items.
        updateEmptyView(false)
    }

    private fun setupRecyclerView() {
        // The listener sits on the RecyclerView, not on an adapter, so it serves whichever adapter
        // is attached later.
        requireView().findViewById<androidx.recyclerview.widget.RecyclerView>(R.id.rvTournamentNews)
            .addOnItemTouchListener(object : com.chad.library.adapter.base.listener.OnItemClickListener() {
                override fun onSimpleItemClick(
                    adapter: com.chad.library.adapter.base.BaseQuickAdapter<*, *>,
                    view: View,
                    position: Int
                ) {
                    // A video adapter means every row is a video, so the row opens the streaming
                    // screen with sharing turned off.
                    if (yourAppAdapter != null) {
                        val model = yourAppAdapter!!.data[position]
                        val intent = Intent(activity, com.cricheroes.cricheroes.VideoStreamingActivity::class.java)
                        intent.putExtra("extra_video_url", model.videoUrl)
                        intent.putExtra("extra_is_share", false)
                        startActivity(intent)
                        AppUtils.applyTransition(activity, true)
                    } else {
                        if (mediaAdapter != null) {
                            val media = mediaAdapter?.data?.get(position)
                            // isPhoto of 0 marks a video item, which streams like the video rows;
                            // any other value, or a null item, falls through to the slideshow.
                            if (media?.isPhoto == 0) {
                                val intent = Intent(activity, com.cricheroes.cricheroes.VideoStreamingActivity::class.java)
                                intent.putExtra("extra_video_url", media.videoUrl)
                                startActivity(intent)
                                AppUtils.applyTransition(activity, true)
                            } else {
                                val bundle = Bundle()
                                // An item with mediasCount above 0, such as an album of 5, passes
                                // only that item's mediaDetails; otherwise the whole mediaList is
                                // passed so the slideshow can page through every item.
                                if ((media?.mediasCount ?: 0) > 0) {
                                    bundle.putParcelableArrayList("images", if (mediaList[position] != null) mediaList[position].mediaDetails else null)
                                } else {
                                    bundle.putParcelableArrayList("images", mediaList)
                                }
                                // The tapped position is passed along so the slideshow can begin
                                // there.
                                bundle.putInt("position", position)
                                val fm = activity?.supportFragmentManager
                                val ft = fm?.beginTransaction()
                                val mDiagFrag = app.slideshow.SlideshowDialogFragment.newInstance()
                                mDiagFrag.arguments = bundle
                                // Shown only when the activity exists; with no activity, ft is
                                // null and nothing opens.
                                if (ft != null) mDiagFrag.show(ft, "slideshow")
                            }
                        }
                    }
                }
            })
    }

    override fun onLoadMoreRequested() {
        // Asks for more only when no request is running, the last response has finished, and the
        // server reported a next page.
        if (!isLoadingMore && canLoadMore && response?.hasPage() == true && response?.page?.hasNextPage() == true) {
            Logger.debug("onLoadMoreRequested")
            val datetime = response?.page?.datetime
            // Video mode passes nextPage straight to loadVideoPage; grid mode stores it in page
            // first because loadTournamentMedia reads the field.
            if (yourAppAdapter != null) loadVideoPage(response?.page?.nextPage, datetime, false)
            else {
                // For example, a response with nextPage 3 sets page to 3, so the next request asks
                // for page 3 with the server's datetime.
                page = response!!.page.nextPage.toInt()
                loadTournamentMedia(tournamentId, datetime, false)
            }
        } else {
            // When nothing more can be loaded, the footer is ended after 1500 ms instead of right
            // away.
            Handler().postDelayed({ endLoadMore() }, 1500L)
        }
    }

    /**
     * Ends paging on both adapters; the safe calls make this a no-op for the adapter that was
     * never built.
     */
    private fun endLoadMore() {
        yourAppAdapter?.loadMoreEnd(true)
        mediaAdapter?.loadMoreEnd(true)
    }

    /**
     * The view argument is not used; the screen opens with the premium type fixed to "YOUR_NEWS".
     */
    fun openPremiumFeature(view: View) {
        val iPremiumFeature = Intent(activity, com.cricheroes.cricheroes.premium.PremiumFeatureActivity::class.java)
        iPremiumFeature.putExtra("PREMIUM_FEATURE_TYPE", "YOUR_NEWS")
        startActivity(iPremiumFeature)
        AppUtils.applyTransition(activity, true)
    }

    /**
     * With false it only hides the blank state; with true it fills the blank state with the
     * no-data text, image and a learn-more button that opens the premium screen.
     */
    private fun updateEmptyView(show: Boolean) {
        if (!show) {
            requireView().findViewById<View>(R.id.viewEmpty).visibility = View.GONE
            return
        }
        requireView().findViewById<TextView>(R.id.tvTitle).setText(com.cricheroes.oca.R.string.no_data)
        requireView().findViewById<View>(R.id.viewEmpty).visibility = View.VISIBLE
        requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.ivImage).visibility = View.VISIBLE
        requireView().findViewById<androidx.appcompat.widget.AppCompatImageView>(R.id.ivImage).setImageResource(com.cricheroes.oca.R.drawable.news_blank_state)
        requireView().findViewById<com.cricheroes.android.view.Button>(R.id.btnAction).setText(AppUtils.getString(activity, com.cricheroes.oca.R.string.learn_more))
        requireView().findViewById<com.cricheroes.android.view.TextView>(R.id.tvDetail).visibility = View.GONE
        requireView().findViewById<com.cricheroes.android.view.Button>(R.id.btnAction).setOnClickListener { view -> openPremiumFeature(view) }
    }

    /**
     * Fetches tournament media and shows it in a two-column grid.
     */
    fun loadTournamentMedia(tournamentId: Long?, datetime: Long?, isRefresh: Boolean) {
        // Stored so onLoadMoreRequested can request later pages of the same tournament.
        this.tournamentId = tournamentId
        // Captures these exact arguments so onStart can send the same request again after onStop
        // cancelled it.
        lastLoad = { loadTournamentMedia(tournamentId, datetime, isRefresh) }
        // The progress bar shows only when no response has arrived yet; load-more calls pass the
        // canLoadMore check in onLoadMoreRequested, so the adapter footer shows for them.
        if (!canLoadMore) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        canLoadMore = false
        isLoadingMore = true
        updateEmptyView(false)
        // Uses the page field, not a parameter, so callers must set page before calling.
        val call: Call<JsonObject> = CricHeroes.apiClient.getYourWebMatchMedia(
            AppUtils.getDeviceId(activity),
            CricHeroes.getApp().getAccessToken(),
            page,
            tournamentId,
            datetime
        )
        // The tag must match the one cancelled in onStop.
        ApiHelper.enqueue("get_tournament_media", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                // A response that arrives after the fragment was removed is dropped before it
                // touches the view.
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.VISIBLE
                // On error the flags are reset so paging can be retried; if items are already
                // shown they stay, and only an empty grid is replaced by the blank state.
                if (error != null) {
                    canLoadMore = true
                    isLoadingMore = false
                    Logger.debug("getYourWebStaticContent err $error")
                    if (mediaAdapter !=null) mediaAdapter!!.loadMoreFail()
                    if (mediaList.size > 0) return
                    updateEmptyView(true)
                    requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.GONE
                    return
                }
                // Saved before parsing so the page checks below and the next onLoadMoreRequested
                // see this response.
                response = result
                val responseString = result?.jsonArray
                try {
                    Logger.debug("getYourWebStaticContent $responseString")
                    if (responseString != null) {
                        val listType = object : TypeToken<java.util.ArrayList<Media>>() {

                        }.type
                        // The TypeToken keeps the generic type, so Gson builds Media objects and
                        // not plain maps.
                        val list = Gson().fromJson<ArrayList<Media>>(responseString.toString(), listType)
                        // The first response builds the grid on mediaList, registers this fragment
                        // for paging, and ends paging at once if the response has no page info.
                        if (mediaAdapter == null) {
                            this@TournamentNewsFragment.mediaList.clear()
                            this@TournamentNewsFragment.mediaList.addAll(list)
                            mediaAdapter = MediaAdapter(com.cricheroes.oca.R.layout.raw_media, this@TournamentNewsFragment.mediaList)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).layoutManager = GridLayoutManager(activity, 2)
                            mediaAdapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).adapter = mediaAdapter
                            mediaAdapter!!.setOnLoadMoreListener(this@TournamentNewsFragment, requireView().findViewById<RecyclerView>(R.id.rvTournamentNews))
                            if (response != null && response!!.hasPage().not()) {
                                mediaAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            // A refresh swaps in the new page and scrolls to the top; otherwise
                            // the page is appended and the load-more footer is marked complete.
                            if (isRefresh) {
                                if (mediaAdapter!!.data != null) {
                                    mediaAdapter!!.data.clear()
                                }
                                this@TournamentNewsFragment.mediaList.clear()
                                this@TournamentNewsFragment.mediaList.addAll(list)
                                mediaAdapter!!.setNewData(this@TournamentNewsFragment.mediaList)
                                mediaAdapter!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).scrollToPosition(0)
                            } else {
                                mediaAdapter!!.addData(list)
                                mediaAdapter!!.notifyDataSetChanged()
                                mediaAdapter!!.loadMoreComplete()
                            }
                            // A nextPage of 0 marks the last page, so the footer stops asking for
                            // more.
                            if (response != null && response!!.hasPage() && response!!.page.nextPage == 0L) {
                                mediaAdapter!!.loadMoreEnd(true)
                            }
                        }
                        // An empty list after processing shows the blank state in place of an
                        // empty grid.
                        if (this@TournamentNewsFragment.mediaList.isEmpty()) {
                            updateEmptyView(true)
                        }
                    }
                    // Reached only when nothing above throws, so a JSONException leaves
                    // isLoadingMore true and further paging blocked.
                    canLoadMore = true
                    isLoadingMore = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * Same flow as loadTournamentMedia, but for video models in a single-column list; the page
     * comes in as a parameter rather than from the field.
     */
    fun loadVideoPage(page: Long?, datetime: Long?, isRefresh: Boolean) {
        lastLoad = { loadVideoPage(page, datetime, isRefresh) }

        if (!canLoadMore) requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
        canLoadMore = false
        isLoadingMore = true
        updateEmptyView(false)

        // Sends MediaTypes.DEFAULT with the mediaType given to create, plus the page and datetime
        // passed in.
        val call: Call<JsonObject> = CricHeroes.apiClient.getYourWebStaticContent(AppUtils.getDeviceId(activity), CricHeroes.getApp().getAccessToken(), MediaTypes.DEFAULT, mediaType, page, datetime)

        // The tag must match the one cancelled in onStop.
        ApiHelper.enqueue("get-all-local-news", call, object : ApiCallback {
            override fun onResponse(error: ErrorResponse?, result: BaseResponse?) {
                if (!isAdded) return
                requireView().findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.VISIBLE
                if (error != null) {
                    canLoadMore = true
                    isLoadingMore = false
                    Logger.debug("getYourWebStaticContent err $error")
                    if (yourAppAdapter != null) yourAppAdapter!!.loadMoreFail()
                    // Videos already shown stay visible after a failed load; only an empty list is
                    // replaced by the blank state.
                    if (videoList.size > 0) return
                    updateEmptyView(true)
                    requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).visibility = View.GONE
                    return
                }
                response = result
                val responseString = result?.jsonArray
                try {
                    Logger.debug("getYourWebStaticContent $responseString")
                    if (responseString != null) {
                        val listType = object : com.google.gson.reflect.TypeToken<java.util.ArrayList<com.cricheroes.cricheroes.model.YourAppVideoModel>>() {}.type
                        val list = com.google.gson.Gson().fromJson<ArrayList<com.cricheroes.cricheroes.model.YourAppVideoModel>>(responseString.toString(), listType)
                        // The first response builds a vertical list on videoList; later responses
                        // refresh or append as in the grid path.
                        if (yourAppAdapter == null) {
                            this@TournamentNewsFragment.videoList.clear()
                            this@TournamentNewsFragment.videoList.addAll(list)
                            yourAppAdapter = com.cricheroes.cricheroes.tournament.YourAppMediaAdapter(com.cricheroes.oca.R.layout.fragment_your_app_media_item, this@TournamentNewsFragment.videoList)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews)?.layoutManager = androidx.recyclerview.widget.LinearLayoutManager(activity)
                            yourAppAdapter!!.setEnableLoadMore(true)
                            requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).adapter = yourAppAdapter!!
                            yourAppAdapter!!.setOnLoadMoreListener(this@TournamentNewsFragment, requireView().findViewById<RecyclerView>(R.id.rvTournamentNews))
                            if (response != null && response!!.hasPage().not()) {
                                yourAppAdapter!!.loadMoreEnd(true)
                            }
                        } else {
                            if (isRefresh) {
                                if (yourAppAdapter!!.data != null) {
                                    yourAppAdapter!!.data.clear()
                                }
                                this@TournamentNewsFragment.videoList.clear()
                                this@TournamentNewsFragment.videoList.addAll(list)
                                yourAppAdapter!!.setNewData(this@TournamentNewsFragment.videoList)
                                yourAppAdapter!!.setEnableLoadMore(true)
                                requireView().findViewById<RecyclerView>(R.id.rvTournamentNews).scrollToPosition(0)
                            } else {
                                yourAppAdapter!!.addData(list)
                                yourAppAdapter!!.notifyDataSetChanged()
                                yourAppAdapter!!.loadMoreComplete()
                            }
                            // As in the grid path, a nextPage of 0 ends paging.
                            if (response != null && response!!.hasPage() && response!!.page.nextPage == 0L) {
                                yourAppAdapter!!.loadMoreEnd(true)
                            }
                        }
                        if (this@TournamentNewsFragment.videoList.isEmpty()) {
                            updateEmptyView(true)
                        }
                    }
                    canLoadMore = true
                    isLoadingMore = false
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
        })
    }

    companion object {
        /**
         * Sets mediaType and the starting page on the new instance before it is attached;
         * mediaType reaches only the video request.
         */
        fun create(mediaType: String?, page: Int): TournamentNewsFragment {
            val fragment = TournamentNewsFragment()
            fragment.mediaType = mediaType
            fragment.page = page
            return fragment
        }
    }

    override fun onStart() {
        super.onStart()
        // isLoadingMore still true means the request sent before onStop never got a handled
        // response, so the same load is sent again.
        if (isLoadingMore) lastLoad?.invoke()
    }

    override fun onStop() {
        // Cancels both tags, because either load may be running depending on the mode.
        ApiHelper.cancel("get_tournament_media")
        ApiHelper.cancel("get-all-local-news")
        super.onStop()
    }

}
