/*
 * Public class with no members beyond the implicit default constructor.
 */
package app.hint;

public class EmptyHint
{
}
