package app.publish;

import android.content.Context;

import java.util.Map;

/** Orders names by their value in the map, highest first. */
public class DescMapValueComparator extends AscMapValueComparator {
    public DescMapValueComparator(Context context, Map<String, Integer> values) {
        super(context, values);
    }

    @Override
    public int compare(String a, String b) {
        // Swapping the arguments reverses the value order and the name fallback, so names with
        // equal values also sort Z to A.
        return super.compare(b, a);
    }
}
