/*
 * Abstract base that keeps the ActivityBase passed in for subclasses.
 */
package app.help;

public abstract class BaseController {
    public final ActivityBase activity;


    public BaseController(ActivityBase activity) {
        this.activity = activity;
    }
}
