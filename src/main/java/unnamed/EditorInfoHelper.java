/*
 * Stores the given MIME type array directly in the EditorInfo's contentMimeTypes field.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

 public abstract class EditorInfoHelper {
	public static void setContentMimeTypes(EditorInfo info, String[] contentMimeTypes) {
		info.contentMimeTypes = contentMimeTypes;
	}
}
