// Out of the build (excluded in pom.xml): ExceptionThrower's library-only members, moved verbatim.
package unnamed;

import com.google.android.material.carousel.MaskableFrameLayout;

/**
 * Static helpers that build a message and always throw, plus a corner-size transform. The
 * transform turns a FixedCornerSize into a ReplacementTransformable with the same value and
 * returns any other CornerSize unchanged.
 */
public final class ExceptionThrower implements Transformer {
    public final int kind;

    public ExceptionThrower(int kind) {
        this.kind = kind;
    }

    public static void throwAlreadyAttached(BackStackOwner blockChainNode, String attachedPrefix) {
        // The message is the prefix, then the node's toString, then the attached-text suffix.
        throw new IllegalStateException(new StringBuilder(attachedPrefix).append(blockChainNode.toString())
                .append(" is already attached to a FragmentManager.").toString());
    }

    public static void throwFragmentError(Object a, Object b) {
        // a and b are joined straight after "Fragment " with no separator between them.
        throw new FragmentStateException("Fragment " + a + b);
    }

    public static void throwWrappedBuilder(StringBuilder sb, Object obj, Throwable cause) {
        // The caller's builder is changed in place before the throw, and the cause is kept on the
        // exception.
        sb.append(obj);
        throw new ResourceException(sb.toString(), cause);
    }

    public static void throwCustomState(Object msg, String tag) {
        throw new CustomStateException(new StringBuilder(tag).append(msg.toString()).toString());
    }

    @Override
    public CornerSize transform(CornerSize scale) {
        int i = MaskableFrameLayout.f;
        return !(scale instanceof FixedCornerSize) ? scale : new ReplacementTransformable(((FixedCornerSize) scale).value);
    }
}
