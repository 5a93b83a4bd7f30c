package androidx.coordinatorlayout;

/**
 * Each array lists attribute ids in the order used as TypedArray indexes when the attributes are
 * read, so entries must not be reordered.
 */
public final class R$styleable {

    public static final int[] CoordinatorLayout = { 2130969010, 2130969280 };

    public static final int[] CoordinatorLayout_Layout = { 16842931, 2130969020, 2130969021, 2130969022, 2130969067,
            2130969076, 2130969077 };
}
