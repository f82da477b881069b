/*
 * Shows a list of notification items in a RecyclerView, followed by one footer row. Callers fill
 * the list through appendItems or replaceItems and report through setLoadEnd whether more pages
 * exist. onCreateViewHolder picks the row type, and onBindViewHolder fills notice rows from the
 * list and sets the footer from loadEnd and the list size. Neither list method notifies the
 * RecyclerView, so a caller has to request the redraw after changing the data.
 */
package com.binance.dev.activities.noticecenter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.binance.dev.R
import com.binance.dev.base.recycler.FootViewHolder
import com.binance.dev.base.util.AppInfo
import com.binance.dev.base.util.TimeUtil
import com.binance.imageloader.ImageLoaderOptions

class NoticeAdapter(private val context: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var loadEnd = false
    /**
     * Backing list. Each index below items.size is also the adapter position of that row, because
     * the footer comes after all items.
     */
    private var items = ArrayList<NotificationItemBean>()

    private var loadStatus = LoadStatus.LOADING


    /**
     * One extra position for the footer: with 3 items the count is 4 and position 3 is the footer,
     * so an empty list still yields one row.
     */
    override fun getItemCount() = items.size + 1

    // The last position is the footer
    override fun getItemViewType(position: Int) = if (position == (itemCount - 1)) -1 else 0

    /**
     * The footer shows the no-more-data tip only when loading has ended and there is at least one
     * item, and shows the spinner only while more can load and items exist. With an empty list
     * both are hidden in either state. Holders that are not FootViewHolder are left unchanged.
     */
    private fun updateFooter(holder: RecyclerView.ViewHolder) {
        if (holder is FootViewHolder) {
            if (loadEnd) {
                if (items.size > 0) {
                    holder.tipView?.visibility = View.VISIBLE
                    holder.tipView?.text = AppInfo.instance.getString2(R.string.no_more_data)
                    holder.progressBar?.visibility = View.GONE
                } else {
                    holder.tipView?.visibility = View.GONE
                    holder.progressBar?.visibility = View.GONE
                }
            } else {
                if (items.size > 0) {
                    holder.tipView?.visibility = View.GONE
                    holder.progressBar?.visibility = View.VISIBLE
                } else {
                    holder.tipView?.visibility = View.GONE
                    holder.progressBar?.visibility = View.GONE
                }
            }
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder.itemViewType) {
            -1 -> {
                updateLoadStatus(loadEnd)
                updateFooter(holder)
            }
            0 -> {
                if (holder is NoticeCenterActivity.NoticeViewHolder) {
                    // Type 0 is only given to positions below items.size, so this index is in
                    // range.
                    val data = items[position]
                    holder.titleTv.text = data.message?.title
                    holder.contentTv.text = data.message?.content

                    // The insert time goes to the formatter as its string form, and any "..." in
                    // the formatted text is replaced by "th" before display.
                    val timeLong = data.insertTime.toString()
                    val fullDate = TimeUtil.instance.formatWeekdayTime(timeLong)
                    holder.timeTv.text = fullDate.replace("...","th")

                    // Status 1 shows the unread marker; any other value hides it.
                    holder.unreadView.visibility = if (data.status == 1) View.VISIBLE else View.GONE

                    val cornerRadius = ImageLoaderOptions.ImageSize(0f, 0f, 0f, 0f)
                    ImageLoaderOptions(
                        placeholder = ImageLoaderOptions.ImagePlaceholder(
                            resId = R.drawable.ic_place_holde_black,
                            imageSize = cornerRadius
                        ),
                        imageSize = cornerRadius
                    )
                }
            }
        }
    }

    fun updateLoadStatus(isLoadEnd: Boolean) {
        loadStatus = if (isLoadEnd) LoadStatus.END else LoadStatus.HAS_MORE
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Any type other than 0, which here is the footer's -1, gets a FootViewHolder.
        if (viewType == 0) {
            val view = LayoutInflater.from(context).inflate(R.layout.item_notice, parent, false)
            return NoticeCenterActivity.NoticeViewHolder(view)
        }
        return FootViewHolder(context, parent)
    }


    fun appendItems(data: List<NotificationItemBean>) {
        items.addAll(data)
    }

    fun replaceItems(data: List<NotificationItemBean>) {
        items.clear()
        items.addAll(data)
    }

    /**
     * Stores the flag that the footer reads on its next bind and updates loadStatus to match;
     * calling this alone does not redraw the footer.
     */
    fun setLoadEnd(loadEnd: Boolean) {
        this.updateLoadStatus(loadEnd)
        this.loadEnd = loadEnd
    }

}
