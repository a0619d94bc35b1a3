/*
 * Shows ColorItem rows with a name, an image and a selection mark, and tracks one selected entry
 * by name. onBindViewHolder styles each row through bindItemStyle from selectedName. A tap on a
 * row's color view goes to handleItemClick, which reports it to the listener, stores the tapped
 * name and redraws all rows.
 */
package app.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.rensarix.ailight.R
import model.ColorItem

/**
 * Lists ColorItem entries with one of three styles picked by displayMode (0, 1 or 2); the same
 * mode is passed back to the click listener.
 */
class ColorSettingAdapter(
    mContext: Context,
    mListData: MutableList<ColorItem>,
    private val displayMode: Int) : RecyclerView.Adapter<ColorSettingAdapter.ColorViewHolder>() {

    /**
     * Set through setOnItemClick; it must be assigned before the first tap, because reading a
     * lateinit field before assignment throws UninitializedPropertyAccessException.
     */
    private lateinit var onItemClick: OnItemClickListener

    fun setOnItemClick(listener: OnItemClickListener) {
        onItemClick = listener
    }

    private var context: Context = mContext
    /**
     * This is the caller's own list, not a copy, so replaceItems clears and refills the list the
     * caller passed in.
     */
    private var items: MutableList<ColorItem> = mListData
    /**
     * Selection is matched by name, so two items with the same name are both drawn as selected.
     */
    var selectedName: String = ""
        private set

    /**
     * Only stores the name; rows keep their old look until the caller triggers a rebind.
     */
    fun setSelectedName(name: String) {
        selectedName = name
    }

    override fun getItemCount(): Int = items.size

    public fun replaceItems(tempList: MutableList<ColorItem>) {
        items.clear()
        items.addAll(tempList)
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: ColorViewHolder, position: Int) {
        val bean = items[position]
        holder.name.text = bean.name
        // The click handler reads the position from this tag. Each bind sets a fresh tag and
        // listener, so a recycled holder reports the row it currently shows.
        holder.color.tag = position
        holder.color.setOnClickListener { v -> handleItemClick(holder, this, bean, v) }

        bindItemStyle(holder, bean, position)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ColorViewHolder {
        val itemView: View = LayoutInflater.from(context).inflate(R.layout.layout_item_setting_model, null, true)
        val holder = ColorViewHolder(itemView)
        return holder
    }

    // 0、2：用 Glide 加载图片并显示选中标记；1：按选中状态切换图片，不显示选中标记
    private fun bindItemStyle(holder: ColorViewHolder, bean: ColorItem, position: Int) {
        // Any other displayMode leaves the recycled row's image, mark and text color as they were.
        // Example: in mode 1 with selectedName "Red", the "Red" row shows selectedImageRes in
        // color1AA3FE and every other row shows imageRes in black75.
        when (displayMode) {
            0 ->
            {
                Glide.with(context)
                    .load(bean.imageRes)
                    .into(holder.modelImg)
                if (selectedName != bean.name) {
                    holder.selectLogoImg.visibility = View.GONE
                    holder.name.setTextColor(context.resources.getColor(R.color.black75))
                } else {
                    holder.selectLogoImg.visibility = View.VISIBLE
                    holder.name.setTextColor(context.resources.getColor(R.color.color1AA3FE))
                }
            }

            1 -> {
                holder.selectLogoImg.visibility = View.GONE
                if (selectedName == bean.name) {
                    holder.modelImg.setImageResource(bean.selectedImageRes)
                    holder.name.setTextColor(context.resources.getColor(R.color.color1AA3FE))
                } else {
                    holder.modelImg.setImageResource(bean.imageRes)
                    holder.name.setTextColor(context.resources.getColor(R.color.black75))
                }
            }

            2 -> {
                Glide.with(context)
                    .load(bean.imageRes)
                    .into(holder.modelImg)
                if(selectedName != bean.name) {
                    holder.selectLogoImg.visibility = View.GONE
                    holder.name.setTextColor(context.getResources().getColor(R.color.black75))
                } else {
                    holder.selectLogoImg.visibility = View.VISIBLE
                    holder.name.setTextColor(context.resources.getColor(R.color.color1AA3FE))
                }
            }
        }
    }

    private fun handleItemClick(
        holder: ColorViewHolder,
        adapter: ColorSettingAdapter,
        bean: ColorItem,
        v: View?
    ) {
        val position = holder.color.tag as Int
        // The listener runs before selectedName changes, so a listener reading selectedName still
        // sees the previous choice.
        adapter.onItemClick.onItemClicked(displayMode, position, items[position])
        adapter.selectedName = bean.name
        // Redraws every row, so the old selection mark is cleared and the new one is drawn in the
        // same pass.
        adapter.notifyDataSetChanged()
    }

    class ColorViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        public val name: TextView = itemView.findViewById(R.id.tv_color_name)
        public val modelImg: ImageView = itemView.findViewById(R.id.img)
        public val selectLogoImg: ImageView = itemView.findViewById(R.id.img_selected)
        public val color: View = itemView.findViewById(R.id.view)
    }

    interface OnItemClickListener {
        fun onItemClicked(mode: Int, position: Int, item: ColorItem)
    }

}
