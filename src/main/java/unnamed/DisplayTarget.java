/*
 * Declares a marker interface that adds no members to TargetBase.
 */
package unnamed;

public interface DisplayTarget extends TargetBase {}
