/*
 * Receives the outcome of a request as either a response string or an error message.
 */
package unnamed;

    public interface StringCallback {
        void onSuccess(String response);

        void onError(String errorMsg);
    }
