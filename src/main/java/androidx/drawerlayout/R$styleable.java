package androidx.drawerlayout;

/**
 * The array position of each attribute id is its TypedArray index, so the order must stay fixed.
 */
public final class R$styleable {

    public static final int[] DrawerLayout = {2130968866};
}
