// Out of the build (pom.xml excludes *.unbuilt.java): library-only members moved verbatim from MultiTaskRunnable.java.
package unnamed;

final class MultiTaskRunnable {
    public final void run() {
        switch (i) {
            // Passes the argument and payload to the holder's listener as a result.
            case 1:
                OnResultListener onResultListener = ((ApiHolder) obj2).listener;
                onResultListener.onResult(i2, obj);
                return;
        }
    }
}
