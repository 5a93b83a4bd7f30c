// Stand-in for androidx.recyclerview:recyclerview-selection (not served): StorageStrategy (key type only).
package androidx.recyclerview.selection;

/** Describes the key type of a tracker; only String keys are used here. */
public abstract class StorageStrategy<K> {
    private final Class<K> mType;

    StorageStrategy(Class<K> type) { mType = type; }

    public static StorageStrategy<String> createStringStorage() {
        return new StorageStrategy<String>(String.class) {};
    }

    Class<K> getKeyType() { return mType; }
}
