/*
 * Re-exports the generated J42Led styleable array; the order of the array sets the indices.
 */
package app.helpers;

import com.symevex.auditoryexamples.R;

/** The LED attributes that ShadowHelper reads by index. */
public class AttrIds {
    public static final int[] attributeIds = R.styleable.J42Led;
}
