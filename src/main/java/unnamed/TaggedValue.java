/*
 * Pairs an int tag with an object value, both fixed at construction.
 */
package unnamed;

// 整数标签与对象值的配对
public final class TaggedValue {
    public final int tag;
    public final Object value;

    public TaggedValue(int tag, Object value) {
        this.value = value;
        this.tag = tag;
    }
}
