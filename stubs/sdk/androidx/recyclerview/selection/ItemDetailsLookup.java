// Stand-in for androidx.recyclerview:recyclerview-selection (not served): ItemDetailsLookup and ItemDetails.
package androidx.recyclerview.selection;

import android.view.MotionEvent;

/** Finds the item (position and selection key) under a touch event. */
public abstract class ItemDetailsLookup<K> {

    /** The item under the event, or null when the event is not over an item. */
    public abstract ItemDetails<K> getItemDetails(MotionEvent e);

    /** Position and selection key of one item. */
    public abstract static class ItemDetails<K> {
        public abstract int getPosition();

        public abstract K getSelectionKey();

        @Override
        public String toString() { return "ItemDetails{position=" + getPosition() + ", key=" + getSelectionKey() + "}"; }
    }
}
