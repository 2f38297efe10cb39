/*
 * Static wrappers over the View state-description and window-insets-controller calls, which exist
 * on the platform from API 30.
 */
package unnamed;

import android.view.View;
import android.view.WindowInsetsController;

/**
 * <P>
 * ViewState 兼容层辅助类
 * </P>
 */
public abstract class ViewStateCompat {

  public static CharSequence getStateDescription(View view) {
    return view.getStateDescription();
  }

  public static void setStateDescription(View view, CharSequence stateDescription) {
    view.setStateDescription(stateDescription);
  }

  /**
   * Returns null when the view reports no controller; otherwise it builds a new wrapper on each
   * call.
   */
  public static InsetsControllerWrapper getWindowInsetsController(View view) {
    WindowInsetsController windowInsetsController = view.getWindowInsetsController();
    if (windowInsetsController != null) {
      return new InsetsControllerWrapper(windowInsetsController);
    }
    return null;
  }
}
