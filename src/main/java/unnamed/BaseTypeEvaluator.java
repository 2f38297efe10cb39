/*
 * Shared abstract base for animation value evaluators; it adds nothing to TypeEvaluator.
 */
package unnamed;

import android.animation.TypeEvaluator;

public abstract class BaseTypeEvaluator implements TypeEvaluator {}
