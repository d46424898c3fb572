package app.dialog;

import androidx.recyclerview.widget.RecyclerView;

import app.help.DialogArgs;

public class ItemAdapter extends RecyclerView.Adapter {
    public final ViewFactory.ItemSource source;

    public ItemAdapter (ViewFactory factory, ViewFactory.ItemSource source) {
        super();

        this.source = source;
    }

    @Override
    public int getItemCount () {
        // source must be a DialogArgs, or this cast fails.
        return ((DialogArgs) source).item.count;
    }
}
