package androidx.recyclerview;

/**
 * Attribute ids are read back by array position, so their order must stay as listed.
 */
public final class R$styleable {
    public static final int[] RecyclerView = {
            16842948, 16842987,
            16842993, 2130968905, 2130968906,
            2130968907, 2130968908,
            2130968909, 2130969019,
            2130969225, 2130969260, 2130969266};
}
