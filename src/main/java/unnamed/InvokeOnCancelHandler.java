/*
 * Wraps a ShapeCorner function so it can act as a cancellation handler. invoke casts its argument
 * to Throwable, forwards it to the wrapped handler and returns UnitHolder.INSTANCE. toString names
 * the wrapped handler's class plus this object's hex address.
 */
package unnamed;

public final class InvokeOnCancelHandler implements CancellationHandler, ShapeCorner {
    public final ShapeCorner handler;

    @Override
    public final Object invoke(Object obj) {
        // A non-Throwable argument fails here with ClassCastException; null is passed through.
        onCancel((Throwable) obj);
        return UnitHolder.INSTANCE;
    }

    public InvokeOnCancelHandler(ShapeCorner handler) {
        this.handler = handler;
    }

    public final void onCancel(Throwable cause) {
        this.handler.invoke(cause);
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("InvokeOnCancel[");
        stringBuilder.append(this.handler.getClass().getSimpleName());
        stringBuilder.append('@');
        stringBuilder.append(ColorUtil.hexAddress(this));
        stringBuilder.append(']');
        return stringBuilder.toString();
    }
}
