/*
 * Static helpers that record a CoordinatorLayout's styleable attribute data, with a default style
 * or with a given style attribute, and that turn on TLS session tickets for an SSL socket.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.net.ssl.SSLSockets;
import android.util.AttributeSet;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.tormedor.xinfenshopmerchant.R;

import javax.net.ssl.SSLSocket;

public abstract class ViewSupportUtils {

    public static void saveDefaultAttributes(CoordinatorLayout instance, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray) {
        // Passes 0 as the style attribute and the library's CoordinatorLayout style as the default
        // style resource.
        instance.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, 0, R.style.Widget_Support_CoordinatorLayout);
    }

    public static void saveAttributes(CoordinatorLayout instance, Context context, int[] attrs, AttributeSet attributeSet, TypedArray typedArray, int defStyleAttr) {
        // Passes the caller's style attribute and no default style resource.
        instance.saveAttributeDataForStyleable(context, attrs, attributeSet, typedArray, defStyleAttr, 0);
    }

    public static void enableSessionTickets(SSLSocket sSLSocket) {
        // SSLSockets throws IllegalArgumentException for a socket that the platform's TLS provider
        // does not support.
        SSLSockets.setUseSessionTickets(sSLSocket, true);
    }
}
