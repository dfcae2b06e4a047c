/*
 * Shows car type options in a list. Each row displays only its description, and tapping a row
 * clears the others so that the tapped one is the single selected row. The backing list is
 * reported to an optional listener on every bind and every click. reset brings back the choice
 * saved through setStatus, matched by code.
 */
package com.evvofen.driver.moduleMine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvofen.driver.R;
import com.evvofen.driver.moduleMine.model.CarTypeModel;

import java.util.List;

public class CarTypeAdapter extends BaseQuickAdapter<CarTypeModel, BaseViewHolder> {
    private OnDataChangedListener listener;

    /**
     * Set only by the two-argument constructor; reset and selected iterate it, so the
     * single-argument constructor leaves them without a list.
     */
    private List<CarTypeModel> data;
    /**
     * The snapshot reset compares against; it can be written directly or through setStatus.
     */
    public CarTypeModel preModel;

    public CarTypeAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CarTypeAdapter(int layoutResId, List<CarTypeModel> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarTypeModel t) {
        TextView view = baseViewHolder.getView(R.id.name);
        int adapterPosition = baseViewHolder.getAdapterPosition();

        // The selected state is taken from the model each bind, so rows reflect flags changed by
        // clicks or reset.
        view.setSelected(t.isSelected());
        baseViewHolder.setText(R.id.name, t.getDesc());
        // Called for every bound row, not just on user action.
        if (listener != null) {
            listener.onDataChanged(data);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Unselect all, then select the tapped item: with items A, B and C and A selected,
                // tapping C ends with only C flagged.
                selected(v);
                t.setSelected(true);
                v.setSelected(true);


                if (listener != null) {
                    listener.onDataChanged(data);
                }

            }
        });

    }


    public void setStatus(CarTypeModel carTypeModel) {
        preModel = carTypeModel;
    }


    /**
     * A row ends up selected only when preModel is non-null, is itself selected, and shares the
     * row's code; all other rows are cleared.
     */
    public void reset() {
        for (int i = 0; i < data.size(); i++) {
            CarTypeModel t = data.get(i);

            if (preModel != null && preModel.isSelected() && TextUtils.equals(preModel.getCode(), t.getCode())) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Sets every model to unselected and refreshes the list after each change.
     */
    private void selected(View v) {

        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
            notifyDataSetChanged();
        }

    }

    public void setOnDataChangedListener(OnDataChangedListener listenr) {
        this.listener = listenr;
    }

    public interface OnDataChangedListener {
        void onDataChanged(List<CarTypeModel> data);
    }
}
