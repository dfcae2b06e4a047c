/*
 * Shows car length options in a list. Each row displays its description followed by its unit, and
 * a click leaves only the clicked row selected. Clicks and every bind hand the whole backing list
 * to an optional listener. reset puts back the selection saved earlier through setStatus.
 */
package com.evvofen.driver.moduleMine.adapter;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvofen.driver.R;
import com.evvofen.driver.moduleMine.model.CarLengthModel;

import java.util.List;

public class CarLengthAdapter extends BaseQuickAdapter<CarLengthModel, BaseViewHolder> {
    /**
     * Optional; when null, binds and clicks still update rows but report nothing.
     */
    private OnDataChangedListener listener;

    /**
     * The same list given to the base adapter. Only the two-argument constructor sets it, and
     * selected and reset both iterate it.
     */
    private List<CarLengthModel> data;
    /**
     * The choice that reset returns to; it is public and also set through setStatus.
     */
    public CarLengthModel preModel;

    public CarLengthAdapter(int layoutResId) {
        super(layoutResId);
    }

    public CarLengthAdapter(int layoutResId, List<CarLengthModel> data) {
        super(layoutResId, data);
        this.data = data;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, CarLengthModel t) {
        TextView view = baseViewHolder.getView(R.id.name);


        // The highlight comes from the model flag, so a recycled row does not keep the selected
        // state of the item it showed before.
        view.setSelected(t.isSelected());
        baseViewHolder.setText(R.id.name, t.getDesc() + t.getUnit());
        // This fires on every bind, so the listener hears about the list while rows scroll into
        // view, not only on clicks.
        if (listener != null) {
            listener.onDataChanged(data);
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Clears every model before marking this one. For example, with B selected,
                // tapping D sets all flags false and then sets D true, leaving only D. The view is
                // flagged directly so the highlight shows before the rebind.
                selected(v);
                t.setSelected(true);
                v.setSelected(true);


                if (listener != null) {
                    listener.onDataChanged(data);
                }

            }
        });

    }

    private void selected(View v) {

        for (int i = 0; i < data.size(); i++) {
            data.get(i).setSelected(false);
            // A full redraw is requested on each pass of the loop, once per item.
            notifyDataSetChanged();
        }

    }

    public void setStatus(CarLengthModel carLengthModel) {
        preModel = carLengthModel;
    }


    /**
     * Reselects rows whose code equals preModel's code, but only if preModel is still flagged
     * selected; otherwise every row is cleared. TextUtils.equals treats two null codes as equal.
     */
    public void reset() {
        for (int i = 0; i < data.size(); i++) {
            CarLengthModel t = data.get(i);

            if (preModel != null && preModel.isSelected() && TextUtils.equals(preModel.getCode(), t.getCode())) {
                t.setSelected(true);
            } else {
                t.setSelected(false);
            }
            notifyDataSetChanged();
        }
    }

    public void setOnDataChangedListener(OnDataChangedListener listenr) {
        this.listener = listenr;
    }

    public interface OnDataChangedListener {
        void onDataChanged(List<CarLengthModel> data);
    }
}
