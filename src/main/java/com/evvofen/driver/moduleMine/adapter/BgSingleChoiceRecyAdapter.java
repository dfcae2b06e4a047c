/*
 * Binds each CarModel to a row and reflects its isChecked flag in the row's background and check
 * icon. A click changes nothing here. It only passes the row's current position to the listener,
 * so the listener has to update the flags and notify the adapter before the highlight moves.
 */
package com.evvofen.driver.moduleMine.adapter;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evvofen.driver.R;
import com.evvofen.driver.moduleMine.model.CarModel;

import java.util.List;

/**
 * Single-choice list of the driver's cars (AuthChooseCarInfoActivity): plate, type and length per row;
 * the checked car's row gets a tinted background and the check mark. The caller keeps CarModel.isChecked.
 */
public class BgSingleChoiceRecyAdapter extends RecyclerView.Adapter<BgSingleChoiceRecyAdapter.ViewHolder> {
    private final List<CarModel> carList;
    private OnItemClickListener onItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    public BgSingleChoiceRecyAdapter(List<CarModel> carList) {
        this.carList = carList;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_single_choice, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        CarModel car = carList.get(position);
        holder.carNo.setText(car.getCarNo());
        // Vehicle type, a space, then length and unit run together: type T, length 9.6 and unit m
        // give "T 9.6m".
        holder.carInfo.setText(car.getVehicleTypeName() + " " + car.getLength() + car.getLengthUnit());
        // Both states are set on every bind because rows are reused and would otherwise keep an
        // earlier car's look.
        holder.itemView.setBackgroundColor(car.isChecked() ? Color.parseColor("#E8F0FF") : Color.WHITE);
        holder.check.setImageResource(car.isChecked() ? R.mipmap.check_selected : R.mipmap.check_unselected);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    // The position is read at click time rather than at bind time, so it follows
                    // moved rows; it can be NO_POSITION while the list is being re-laid out.
                    onItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows no rows.
        return carList == null ? 0 : carList.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView carNo;
        final TextView carInfo;
        final ImageView check;

        ViewHolder(View itemView) {
            super(itemView);
            carNo = itemView.findViewById(R.id.car_no);
            carInfo = itemView.findViewById(R.id.car_info);
            check = itemView.findViewById(R.id.car_check);
        }
    }
}
