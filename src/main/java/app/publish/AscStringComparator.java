package app.publish;

import android.content.Context;

import java.text.Collator;
import java.util.Comparator;

/** Orders names A to Z in the context's locale; names the collator ranks equal fall back to code points. */
public class AscStringComparator implements Comparator<String> {
    public final Collator collator;

    public AscStringComparator(Context context) {
        // The locale is taken once, when the comparator is built, so a later locale change is not
        // seen.
        collator = Collator.getInstance(context.getResources().getConfiguration().locale);
    }

    @Override
    public int compare(String a, String b) {
        int result = collator.compare(a, b);
        // The code-point fallback stops names that differ only in ways the collator ignores from
        // counting as equal, which keeps sorts consistent.
        return result != 0 ? result : a.compareTo(b);
    }
}
