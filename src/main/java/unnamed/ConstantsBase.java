/*
 * Abstract subtype of wh0 that adds only DEFAULT_MODE, a constant equal to 0.
 */
package unnamed;

public abstract class ConstantsBase extends wh0
{
    public static final int DEFAULT_MODE;
    
    static {
        DEFAULT_MODE = 0;
    }
}
