/*
 * Declares a public utility class that has no fields or methods.
 */
package welnovex.util;

public class StmToOptionUtils {
}
