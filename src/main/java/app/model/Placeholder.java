/*
 * Declares an empty class in the model package with no members.
 */
package app.model;

public class Placeholder {
}
