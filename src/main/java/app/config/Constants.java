/*
 * Holds one shared integer constant, a default index of zero.
 */
package app.config;

public class Constants {

    public static final int DEFAULT_INDEX = 0;

}
