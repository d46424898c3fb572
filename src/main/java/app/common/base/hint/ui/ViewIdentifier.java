/*
 * Each instance owns one Config, held in a final but mutable field whose enabled flag starts
 * false.
 */
package app.common.base.hint.ui;

/** How a view marks itself when its tag asks to be identified. */
public class ViewIdentifier {
    /** The identification settings. */
    public static class Config {
        public boolean enabled;
    }

    public final Config config = new Config();
}
