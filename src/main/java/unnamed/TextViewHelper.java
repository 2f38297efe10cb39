/*
 * Static accessors that return a TextView's minimum lines, maximum lines and font-padding setting
 * by calling its own getters.
 */
package unnamed;

import android.widget.TextView;

/**
 * TextView相关操作工具类。
 */
abstract public class TextViewHelper {

    public static int getMinLines(TextView textView) {
        return textView.getMinLines();
    }

    public static int getMaxLines(TextView textView) {
        return textView.getMaxLines();
    }

    public static boolean getIncludeFontPadding(TextView textView) {
        return textView.getIncludeFontPadding();
    }
}
