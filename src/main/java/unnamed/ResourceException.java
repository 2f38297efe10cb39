/*
 * Final subclass of BaseException whose three constructors pass a message, a cause, or both to the
 * superclass.
 */
package unnamed;

public final class ResourceException extends BaseException {

	private static final long serialVersionUID = 1L;

	public ResourceException(String detailMessage) {
		super(detailMessage);
	}

	public ResourceException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public ResourceException(Throwable throwable) {
		super(throwable);
	}

}
