package app.publish;

import android.content.Context;

/** Orders names Z to A. */
public class DescStringComparator extends AscStringComparator {
    public DescStringComparator(Context context) {
        super(context);
    }

    @Override
    public int compare(String a, String b) {
        // Swapping the arguments reverses the whole order, including the code-point tie-break.
        return super.compare(b, a);
    }
}
