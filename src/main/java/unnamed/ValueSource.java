/*
 * Contract exposing a value and a check of whether an object matches.
 */
package unnamed;

public interface ValueSource {
    Object getValue();

    boolean matches(Object obj);
}
