/*
 * Thin SimpleAdapter subclass that hands data, row layout, key array and target view ids straight
 * to the parent constructor and adds no behaviour.
 */
package app.device.info;

import android.content.Context;
import android.widget.SimpleAdapter;

import java.util.List;
import java.util.Map;

public final class ItemAdapter extends SimpleAdapter {
    public ItemAdapter(Context context, List<? extends Map<String, ?>> data, int view, String[] keys, int attributeRows[]) {
        super(context, data, view, keys, attributeRows);
    }
}
