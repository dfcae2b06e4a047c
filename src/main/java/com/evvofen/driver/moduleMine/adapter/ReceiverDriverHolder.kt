/*
 * Looks up once per row the name, check image and clickable card views that ReceiverDriverAdapter
 * binds.
 */
package com.evvofen.driver.moduleMine.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class ReceiverDriverHolder(view: View) : RecyclerView.ViewHolder(view) {
    var nameAndPhone:TextView=view.findViewById(R.id.tvNameAndPhone)
    var checkBox:ImageView=view.findViewById(R.id.cbCheck)
    var cardView:View=view.findViewById(R.id.cvItem)
}
