/*
 * Holds the shared hint strings and dialog; each construction replaces the static instance.
 */
package app.dialog;

public class HintManager {
    public static HintManager instance;

    public final NlsStrings settings;

    public HintManager () {
        instance = this;
        this.settings = NlsStrings.getInstance();
    }

    public GlobalDialog hintDialog;
}
