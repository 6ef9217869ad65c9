/*
 * An empty class with no fields or methods.
 */
package mivavia.com.farhanaliwaris.main;

public class Utilities {
}
