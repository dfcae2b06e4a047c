/*
 * Binds StockEntity.StockInfo items to a RecyclerView through the multi-item quick adapter, which
 * picks each row's layout from the item's type; convert is the per-row binding hook, and both
 * attach callbacks defer to the base class.
 */
package com.evvofen.driver.moduleWallet.adapters;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evvofen.driver.moduleWallet.models.StockEntity;

public class StockAdapter extends BaseMultiItemQuickAdapter<StockEntity.StockInfo, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, StockEntity.StockInfo item) {
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
    }
}
