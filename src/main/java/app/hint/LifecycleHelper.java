/*
 * unregister takes a listener and has an empty body, so calling it has no effect.
 */
package app.hint;

final public class LifecycleHelper
{

    static public void unregister(HintLifecycleListener controller)
    {

    }
}
