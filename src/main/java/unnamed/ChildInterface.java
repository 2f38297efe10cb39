/*
 * Declares no members of its own; implementers take on only what pu requires.
 */
package unnamed;

public interface ChildInterface extends pu
{
}
