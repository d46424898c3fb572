package app.publish;

import android.content.Context;

import java.util.Map;

/** Orders names by their value in the map, lowest first; equal values fall back to the names. */
public class AscMapValueComparator extends AscStringComparator {
    public final Map<String, Integer> values;

    public AscMapValueComparator(Context context, Map<String, Integer> values) {
        super(context);
        this.values = values;
    }

    @Override
    public int compare(String a, String b) {
        // Both names must be keys in values, because a missing key unboxes null and throws
        // NullPointerException. With {a=1, b=3}, a comes first; with {a=2, b=2}, the names decide.
        int result = Integer.compare(values.get(a), values.get(b));
        return result != 0 ? result : super.compare(a, b);
    }
}
