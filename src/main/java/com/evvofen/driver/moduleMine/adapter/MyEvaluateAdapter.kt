/*
 * Binds each entry of the activity's shared evaluation list into item_evaluate_list rows. Because
 * the list is the same instance the activity mutates, the row count follows it, and the activity
 * must call notify after each change.
 */
package com.evvofen.driver.moduleMine.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.evvofen.driver.R
import com.evvofen.driver.moduleMine.model.MyEvaluateResponseModel

class MyEvaluateAdapter(
    private val context: Context,
    private val evaluateList: MutableList<MyEvaluateResponseModel>
) : RecyclerView.Adapter<EvaluateHolder>(){
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): EvaluateHolder {
        val inflate = LayoutInflater.from(context).inflate(R.layout.item_evaluate_list, parent, false)
        return EvaluateHolder(inflate)
    }

    override fun onBindViewHolder(
        holder: EvaluateHolder,
        position: Int
    ) {
        val evaluate = evaluateList[position]
        // The row shows the model's toString result in the name view.
        holder.nameView.text = evaluate.toString()

    }

    override fun getItemCount(): Int {
        return evaluateList.size
    }
}
