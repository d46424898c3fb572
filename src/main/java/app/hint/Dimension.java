/*
 * Holds a width and height as doubles. format truncates both to ints, so 12.9 by 3.2 through
 * "%dx%d" gives "12x3". toString keeps two decimals.
 */
package app.hint;

@SuppressWarnings({"WeakerAccess", "unused"})
public class Dimension
{
    public double width;

    public double height;

    public Dimension(double width, double height)
    {
        this.width = width;
        this.height = height;
    }

    public String format(String formatString)
    {
        return String.format(formatString, (int) width, (int) height);
    }

    @Override
    public String toString()
    {
        return String.format("%4.2fx%4.2f", width, height);
    }
}
