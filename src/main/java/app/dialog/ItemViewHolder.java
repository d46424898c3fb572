package app.dialog;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemViewHolder extends RecyclerView.ViewHolder {
    /**
     * The adapter argument is not kept; only the item view is passed on.
     */
    public ItemViewHolder (ItemAdapter adapter, View item) {
        super(item);
    }
}
