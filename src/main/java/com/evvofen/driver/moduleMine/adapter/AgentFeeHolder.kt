/*
 * Looks up once per row the four views that AgentFeeAdapter fills from item_replace_driver.
 */
package com.evvofen.driver.moduleMine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class AgentFeeHolder (view: View) : RecyclerView.ViewHolder(view){
    var nameAndPhone: TextView = view.findViewById(R.id.tvNameAndPhone)
    var statusText: TextView = view.findViewById(R.id.tvStatus)
    var statusIcon: ImageView = view.findViewById(R.id.ivStatus)
    var itemLayout: View = view.findViewById(R.id.clItem)
}
