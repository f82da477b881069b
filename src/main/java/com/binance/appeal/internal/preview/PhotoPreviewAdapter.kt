/*
 * Shows a list of named bitmaps as full-width photo cards in a RecyclerView. The adapter works on
 * the list it is given: getPhotos returns that same list, and removeItem deletes from it and
 * notifies the view, so edits made elsewhere also need a matching notify call.
 */
package com.binance.appeal.internal.preview

import android.content.Context
import android.graphics.Bitmap
import android.view.ViewGroup
import android.widget.ImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.binance.appeal.internal.R
import com.binance.dev.base.recycler.InflatedViewHolder
import com.binance.dev.base.util.DensityUtil

class PhotoPreviewAdapter(private var photos: MutableList<Pair<String, Bitmap>>) :
  RecyclerView.Adapter<RecyclerView.ViewHolder>() {

  /**
   * Set in onAttachedToRecyclerView and used by onCreateViewHolder and onBindViewHolder, so the
   * adapter must be attached before any holder is made.
   */
  private lateinit var context: Context

  fun removeItem(position: Int) {
    if(position < itemCount) {
      photos.removeAt(position)
      // Calling notifyItemRemoved after removeAt lets the list update only that row instead of
      // rebinding everything.
      notifyItemRemoved(position)
    }
  }

  fun getPhotos() : MutableList<Pair<String, Bitmap>> {
    return photos
  }

  override fun getItemCount(): Int {
    return photos.size
  }

  override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
    super.onAttachedToRecyclerView(recyclerView)
    context = recyclerView.context
  }

  override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
    val viewHolder = holder as PreviewViewHolder

    val cardView = viewHolder.getCardView()
    val cardLayoutParam = cardView?.layoutParams
    val screenWidth = DensityUtil.getScreenWidth(context)
    // For example, if getScreenWidth returns 1080 and dp(context, 32f) returns 96, the card is 984
    // wide and 1102 high.
    val width = screenWidth - DensityUtil.dp(context, 32f)
    // the card keeps a fixed 1.12 height-to-width ratio
    val height = (width * 1.12).toInt()
    cardLayoutParam?.width = width
    cardLayoutParam?.height = height
    cardView?.layoutParams = cardLayoutParam

    viewHolder.getImageView().apply {
      val data = photos[position]
      val bitmap = data?.second
      bitmap?.let {
        setImageBitmap(it)
      }
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
    return PreviewViewHolder(context, parent)
  }

  inner class PreviewViewHolder : InflatedViewHolder {

    constructor(context: Context, parent: ViewGroup) : super(
      context,
      R.layout.viewholder_item_preview_photos,
      parent
    )

    private var imageView: ImageView = itemView.findViewById(R.id.preview)
    private var cardView: CardView = itemView.findViewById(R.id.previewContainer)

    fun getImageView(): ImageView {
      return imageView
    }

    fun getCardView(): CardView {
      return cardView
    }
  }
}
