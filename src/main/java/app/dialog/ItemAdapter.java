/*
 * Lists the messages of a MessageLoadContext.MessageBatch in a RecyclerView, one row per slot. The
 * source given to the constructor must be a DialogArgs, because every method casts it and reads
 * its item batch. The factory argument is not kept.
 */
package app.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.help.DeleteMessageClickListener;
import app.help.DialogArgs;
import app.help.RatePlayClickListener;

import com.symevex.auditoryexamples.R;

public class ItemAdapter extends RecyclerView.Adapter {
    public final ViewFactory.ItemSource source;

    public ItemAdapter (ViewFactory factory, ViewFactory.ItemSource source) {
        super();

        this.source = source;
    }

    @Override
    public int getItemCount () {
        // Counts every slot of the batch, including slots whose valid flag is false.
        return ((DialogArgs) source).item.count;
    }

    /** A row: the title, the text, then the store button and the delete button side by side. */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder (ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        ViewFactory factory = ViewFactory.getInstance(context);
        LinearLayout buttons = new LinearLayout(context);
        buttons.addView(new Button(context));
        buttons.addView(new Button(context));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // onBindViewHolder finds the children by position. This order must stay in step with its
        // getChildAt calls: title, then text, then the button row, with store before delete inside
        // that row.
        row.addView(factory.createTextView(context, "", 3));
        row.addView(factory.createTextView(context, "", 3));
        row.addView(buttons);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new ItemViewHolder(this, row);
    }

    /**
     * A store message opens its store page, a beta message its testing page; an info message has
     * no store button. Delete marks the message deleted.
     */
    @Override
    public void onBindViewHolder (RecyclerView.ViewHolder holder, int position) {
        DialogArgs args = (DialogArgs) source;
        MessageLoadContext.MessageBatch item = args.item;
        ViewGroup row = (ViewGroup) holder.itemView;
        ((TextView) row.getChildAt(0)).setText(item.titles[position]);
        ((TextView) row.getChildAt(1)).setText(item.texts[position]);
        ViewGroup buttons = (ViewGroup) row.getChildAt(2);
        Button storeButton = (Button) buttons.getChildAt(0);
        Button deleteButton = (Button) buttons.getChildAt(1);
        MessageLoadContext.MessageBatch.StoreType type = item.storeTypes[position];
        // Only APPSTORE and APPBETA show the store button. UNKNOWN and a null type hide it, as
        // INFO does, and the label is still set on the hidden button.
        boolean rating = type == MessageLoadContext.MessageBatch.StoreType.APPSTORE;
        boolean testing = type == MessageLoadContext.MessageBatch.StoreType.APPBETA;
        storeButton.setVisibility(rating || testing ? View.VISIBLE : View.GONE);
        storeButton.setText(rating ? R.string.app_text_your_rating : R.string.app_text_try_beta);
        // Listeners are replaced on every bind, so a recycled row never keeps the key of the
        // message it showed before.
        storeButton.setOnClickListener(new RatePlayClickListener(args, item.keys[position], rating, position, testing));
        deleteButton.setText(R.string.app_text_delete);
        deleteButton.setOnClickListener(new DeleteMessageClickListener(args, item.keys[position]));
    }
}
