/*
 * Binds each pay-type model's description into a row and keeps the choice in the models' own
 * flags. A tap clears all flags, sets the tapped model's flag, redraws the list and passes the
 * whole list to the listener. setStatus chooses by code instead and does not call the listener.
 */
package com.evvofen.driver.moudleWorkbench.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvofen.driver.R;
import com.evvofen.driver.moudleWorkbench.model.OrderPayTypeModel;

import java.util.List;

/**
 * Adapter for the pay-type choices of CarTypeDialog. Selection is stored in each model's selected
 * flag, and a tap leaves exactly one item selected.
 */
public class CarrierPaytypeAdapter extends BaseQuickAdapter<OrderPayTypeModel, BaseViewHolder> {
    /**
     * Optional; when null, taps still change the selection but report nothing.
     */
    private OnDataChangedListener listener;

    public CarrierPaytypeAdapter(int layoutResId, List<OrderPayTypeModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, final OrderPayTypeModel t) {
        // The selected state is set on every bind so that a recycled row never keeps the previous
        // item's state.
        TextView view = baseViewHolder.getView(R.id.name);
        view.setSelected(t.isSelected());
        baseViewHolder.setText(R.id.name, t.getDesc());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (OrderPayTypeModel model : getData()) {
                    model.setSelected(false);
                }
                t.setSelected(true);
                // Every row is redrawn because the row that was selected before may be anywhere in
                // the list.
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onDataChanged(getData());
                }
            }
        });
    }

    /** Marks the entry with the given model's code as the selected one. */
    public void setStatus(OrderPayTypeModel payTypeModel) {
        for (OrderPayTypeModel model : getData()) {
            // Every entry must have a non-null code. If no code matches, nothing is left selected.
            model.setSelected(model.getCode().equals(payTypeModel.getCode()));
        }
        notifyDataSetChanged();
    }

    public void setOnDataChangedListener(OnDataChangedListener listener) {
        this.listener = listener;
    }

    public interface OnDataChangedListener {
        void onDataChanged(List<OrderPayTypeModel> data);
    }
}
