/*
 * Declares a host that holds icon, overlay and placeholder drawables, a tag, a HostState and
 * HostListener registrations, on top of HostLifecycle.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableHost extends HostLifecycle {
  void setIconDrawable(Drawable drawable);

  void setOverlayDrawable(Drawable drawable);

  void setPlaceholder(Drawable drawable);

  HostState getState();

  void setTag(Object tag);

    void addListener(HostListener listener);

    void removeListener(HostListener listener);

    void setState(HostState state);
}
