/*
 * Shows a fixed list of ItemT entries, each as a cell with an image resource and a name. The list
 * is given once at construction and nothing here changes it, so the row count is always
 * items.size.
 */
package cynonix.com.smartconnect.home.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import cynonix.com.smartconnect.R
import cynonix.com.smartconnect.net.bean.ItemT

class ItemAdapter(private val items: List<ItemT>) : RecyclerView.Adapter<ItemAdapter.ItemViewHolder>() {

    /**
     * Only keeps the two views looked up once per inflated cell.
     */
    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView = itemView.findViewById(R.id.item_image)
        val textView: TextView = itemView.findViewById(R.id.item_name)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_store, parent, false)
        return ItemViewHolder(view)
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = items[position]
        holder.imageView.setImageResource(item.imageResId)
        holder.textView.text = item.name
    }

    override fun getItemCount(): Int = items.size
}
