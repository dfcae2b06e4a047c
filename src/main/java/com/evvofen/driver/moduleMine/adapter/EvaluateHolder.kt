/*
 * Holds the single text view that MyEvaluateAdapter fills for each evaluation row.
 */
package com.evvofen.driver.moduleMine.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R

class EvaluateHolder(view: View) : RecyclerView.ViewHolder(view) {
    var nameView: TextView =view.findViewById(R.id.tvName)

}
