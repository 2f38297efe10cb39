package unnamed;

import android.widget.EditText;
import android.widget.TextView;

/**
 * Text helpers for input fields and amount labels (TextFieldUtils / TextTextFieldUtils are this
 * class). The four field readers are one behaviour under the names their callers use.
 */
public final class TextUtil {

    /** The field's text without leading or trailing blanks, "" when empty. */
    public static String getText(EditText field) {
        return field.getText().toString().trim();
    }

    public static String textOf(EditText field) {
        return getText(field);
    }

    public static String readText(EditText field) {
        return getText(field);
    }

    public static String trimmedText(EditText field) {
        return getText(field);
    }

    /** Shows prefix + the formatted values, e.g. ("%.2f", {3.5}, "¥", view) shows ¥3.50. */
    public static void setFormattedText(String format, Object[] args, String prefix, TextView view) {
        view.setText(prefix + String.format(format, args));
    }

    public static void setPrefixedText(String format, Object[] args, String prefix, TextView view) {
        setFormattedText(format, args, prefix, view);
    }

    /** A builder holding a, b and c in turn, for the caller to append more. */
    public static StringBuilder builderOf(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c);
    }
}
