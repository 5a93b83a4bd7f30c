// Stand-in for androidx.recyclerview:recyclerview-selection (not served): ItemKeyProvider.
package androidx.recyclerview.selection;

/** Maps adapter positions to stable selection keys and back. */
public abstract class ItemKeyProvider<K> {
    /** Keys and positions are known for every item. */
    public static final int SCOPE_MAPPED = 0;
    /** Keys and positions are known only for items currently bound (cached) in the RecyclerView. */
    public static final int SCOPE_CACHED = 1;

    private final int mScope;

    protected ItemKeyProvider(int scope) {
        if (scope != SCOPE_MAPPED && scope != SCOPE_CACHED) throw new IllegalArgumentException("scope");
        mScope = scope;
    }

    final boolean hasAccess(int scope) { return scope == mScope; }

    /** The key of the item at position, or null when none. */
    public abstract K getKey(int position);

    /** The position of the item with key, or RecyclerView.NO_POSITION. */
    public abstract int getPosition(K key);
}
