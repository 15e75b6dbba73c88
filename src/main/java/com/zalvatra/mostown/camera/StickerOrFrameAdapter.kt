/*
 * Feeds a RecyclerView list of StickerOrFrame items. Each row shows the item's thumbnail through
 * Glide with a placeholder, a lock icon whose visibility follows isAvailable, and an unseen dot
 * driven by seen. Each row view also stores its bound item in its tag.
 */
package com.zalvatra.mostown.camera

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.zalvatra.mostown.R
import com.zalvatra.mostown.base.BaseRecyclerViewAdapter
import com.zalvatra.mostown.extensions.setInvisible
import com.zalvatra.mostown.widget.ColoredCircleView

class StickerOrFrameAdapter(
    context: Context,
    itemList: List<StickerOrFrame>
) : BaseRecyclerViewAdapter<StickerOrFrame>(context, itemList) {
    // Item count captured once when the adapter is created
    private val realItemCount: Int = itemCount

    /**
     * Returns the size captured at construction, while getItemCount reads itemList.size on every
     * call, so the two can differ if the list grows or shrinks later.
     */
    override fun getRealItemCount(): Int {
        return realItemCount
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.item_select_sticker_or_frame, parent, false)
        return StickerViewHolder(view)
    }

    override fun getItemCount(): Int {
        return itemList.size
    }

    inner class StickerViewHolder(itemView: View) : BaseViewHolder(itemView) {
        private val ivSticker: ImageView = itemView.findViewById(R.id.iv_item_sticker_or_frame)
        private val ivLock: ImageView = itemView.findViewById(R.id.iv_sticker_or_frame_lock)
        private val ccvUnseenIndicator: ColoredCircleView = itemView.findViewById(R.id.ccv_unseen_indicator)

        override fun bindViewHolder(position: Int) {
            val sticker = itemList[position]
            // Lets code that holds only the row view reach its bound item.
            itemView.tag = sticker

            val stickerPhotoUrl = sticker.thumbnail

            Glide.with(itemView)
                .load(stickerPhotoUrl)
                .apply(RequestOptions().placeholder(R.drawable.pholder_320x320))
                .into(ivSticker)

            // With needUnlock true and isUnlocked false this passes false; in every other case it
            // passes true.
            ivLock.setInvisible(sticker.isAvailable())

            // The dot's state follows seen, which Gson fills from the haveSeen key.
            ccvUnseenIndicator.setInvisible(sticker.seen)
        }
    }
}
