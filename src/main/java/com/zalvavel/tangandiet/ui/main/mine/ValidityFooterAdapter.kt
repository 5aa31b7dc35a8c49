/*
 * Adapter that always holds exactly one row with a single line of text. It keeps the TextView it
 * creates, so setText can change the visible text at once without a rebind.
 */
package com.zalvavel.tangandiet.ui.main.mine

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zalvavel.tangandiet.R

class ValidityFooterAdapter(
    private var text: CharSequence
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var textView: TextView? = null

    /**
     * Storing the value as well means a view created later still starts with the newest text.
     */
    fun setText(value: CharSequence) {
        text = value
        textView?.text = value
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // 使用布局文件
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_coupon_validity, parent, false)
        val tv = view.findViewById<TextView>(R.id.tv_coupon_validity)
        tv.text = text
        // Only the most recently created view is kept; if the row is recreated, the reference
        // moves to the new view.
        textView = tv
        return object : RecyclerView.ViewHolder(view) {}
    }

    override fun getItemCount(): Int = 1

    /**
     * Rebinding changes nothing, so notifying a change does not refresh the text; only setText
     * does.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Text is applied in onCreateViewHolder and setText
    }
}
