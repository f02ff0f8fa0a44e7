/*
 * Supplies the views for a banner carousel whose items are either drawable resource ids or file
 * paths. Each page gets a full-size ImageView that starts on the loading_banner placeholder.
 * onBindView then picks a Glide load by the runtime type of the item. A path whose file does not
 * exist falls back to the placeholder, so a broken path shows that image rather than an empty
 * page.
 */
package cynonix.com.smartconnect.adapter

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.youth.banner.adapter.BannerAdapter

import java.io.File

import cynonix.com.smartconnect.R

 class RemoteImageAdapter(private val imageSources: List<Any>) :
    BannerAdapter<Any, RemoteImageAdapter.ImageViewHolder>(imageSources) {

    override fun onCreateHolder(parent: ViewGroup, viewType: Int): ImageViewHolder {
        val imageView = ImageView(parent.context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
            scaleType = ImageView.ScaleType.FIT_XY // 设置图片填充方式
            setImageResource(R.drawable.loading_banner) // 默认加载图片
        }
        return ImageViewHolder(imageView)
    }

    override fun onBindView(holder: ImageViewHolder, data: Any, position: Int, size: Int) {
        // Only Int and String items are handled. An item of any other type leaves the recycled
        // view showing whatever it displayed last.
        when (data) {
            is Int -> {
                // 本地图片
                Glide.with(holder.imageView.context)
                    .load(data) // data 是 Int 类型的资源 ID
                    .fitCenter()
                    .into(holder.imageView)
            }

            is String -> {
                // 检查文件是否存在
                val file = File(data)
                if (file.exists()) {
                    Glide.with(holder.imageView.context)
                        .load(file) // data 是文件路径
                        .fitCenter()
                        .into(holder.imageView)
                } else {
                    holder.imageView.setImageResource(R.drawable.loading_banner) // 默认图片
                }
            }
        }
    }

    inner class ImageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * The cast holds because onCreateHolder passes a bare ImageView as the item view.
         */
        var imageView: ImageView = itemView as ImageView
    }
}
