// Stand-in for androidx.recyclerview:recyclerview-selection (not served): SelectionTracker, its Builder and
// SelectionPredicate. A tap on an item (down then up without moving past the touch slop) toggles its key.
package androidx.recyclerview.selection;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/** Keeps the selected keys of one RecyclerView and redraws rows whose state changes. */
public class SelectionTracker<K> {
    /** Payload passed to notifyItemChanged when only the selection state of a row changed. */
    public static final String SELECTION_CHANGED_MARKER = "Selection-Changed";

    private final Selection<K> mSelection = new Selection<>();
    private final String mSelectionId;
    private final RecyclerView mRecyclerView;
    private final ItemKeyProvider<K> mKeyProvider;
    private final SelectionPredicate<K> mPredicate;

    SelectionTracker(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                     SelectionPredicate<K> predicate) {
        mSelectionId = selectionId;
        mRecyclerView = recyclerView;
        mKeyProvider = keyProvider;
        mPredicate = predicate;
    }

    public boolean hasSelection() { return !mSelection.isEmpty(); }

    /** The live selection. */
    public Selection<K> getSelection() { return mSelection; }

    public boolean isSelected(K key) { return key != null && mSelection.contains(key); }

    public boolean select(K key) { return setSelected(key, true, RecyclerView.NO_POSITION); }

    public boolean deselect(K key) { return setSelected(key, false, RecyclerView.NO_POSITION); }

    /** Selects or deselects every key given; true when anything changed. */
    public boolean setItemsSelected(Iterable<K> keys, boolean selected) {
        boolean changed = false;
        for (K key : keys) changed |= setSelected(key, selected, RecyclerView.NO_POSITION);
        return changed;
    }

    /** Deselects everything; true when anything was selected. */
    public boolean clearSelection() {
        if (mSelection.isEmpty()) return false;
        List<K> old = new ArrayList<>(mSelection.mSelection);
        mSelection.mSelection.clear();
        for (K key : old) notifyChanged(key, RecyclerView.NO_POSITION);
        return true;
    }

    private boolean setSelected(K key, boolean selected, int position) {
        if (key == null || mSelection.contains(key) == selected) return false;
        if (!mPredicate.canSetStateForKey(key, selected)) return false;
        if (selected && !mPredicate.canSelectMultiple()) clearSelection();
        if (selected) mSelection.mSelection.add(key); else mSelection.mSelection.remove(key);
        notifyChanged(key, position);
        return true;
    }

    private void notifyChanged(K key, int position) {
        final int pos = position != RecyclerView.NO_POSITION ? position : mKeyProvider.getPosition(key);
        final RecyclerView.Adapter<?> adapter = mRecyclerView.getAdapter();
        if (adapter == null || pos < 0 || pos >= adapter.getItemCount()) return;
        if (mRecyclerView.isComputingLayout()) {
            mRecyclerView.post(() -> {
                if (pos < adapter.getItemCount()) adapter.notifyItemChanged(pos, SELECTION_CHANGED_MARKER);
            });
        } else {
            adapter.notifyItemChanged(pos, SELECTION_CHANGED_MARKER);
        }
    }

    /** Toggles the key of the item under a tap. */
    void onItemTapped(ItemDetailsLookup.ItemDetails<K> details) {
        K key = details.getSelectionKey();
        if (key == null) return;
        boolean next = !mSelection.contains(key);
        int pos = details.getPosition();
        if (pos != RecyclerView.NO_POSITION && !mPredicate.canSetStateAtPosition(pos, next)) return;
        setSelected(key, next, pos);
    }

    @Override
    public String toString() { return "SelectionTracker{" + mSelectionId + ", " + mSelection + "}"; }

    /** Decides which keys may change state. */
    public abstract static class SelectionPredicate<K> {
        public abstract boolean canSetStateForKey(K key, boolean nextState);

        public abstract boolean canSetStateAtPosition(int position, boolean nextState);

        public abstract boolean canSelectMultiple();
    }

    /** Builds a tracker and attaches its tap handling to the RecyclerView. */
    public static final class Builder<K> {
        private final String mSelectionId;
        private final RecyclerView mRecyclerView;
        private final ItemKeyProvider<K> mKeyProvider;
        private final ItemDetailsLookup<K> mDetailsLookup;
        private SelectionPredicate<K> mPredicate = SelectionPredicates.createSelectAnything();

        public Builder(String selectionId, RecyclerView recyclerView, ItemKeyProvider<K> keyProvider,
                       ItemDetailsLookup<K> detailsLookup, StorageStrategy<K> storage) {
            if (selectionId == null || selectionId.trim().isEmpty()) throw new IllegalArgumentException("selectionId");
            if (recyclerView == null || keyProvider == null || detailsLookup == null || storage == null) {
                throw new IllegalArgumentException("null argument");
            }
            // The storage argument is only checked for null and then dropped, so this tracker
            // cannot save or restore its selection; the library's tracker keeps the
            // StorageStrategy and uses it in onSaveInstanceState and onRestoreInstanceState.
            mSelectionId = selectionId;
            mRecyclerView = recyclerView;
            mKeyProvider = keyProvider;
            mDetailsLookup = detailsLookup;
        }

        public Builder<K> withSelectionPredicate(SelectionPredicate<K> predicate) {
            if (predicate == null) throw new IllegalArgumentException("predicate");
            mPredicate = predicate;
            return this;
        }

        public SelectionTracker<K> build() {
            final SelectionTracker<K> tracker =
                    new SelectionTracker<>(mSelectionId, mRecyclerView, mKeyProvider, mPredicate);
            final int slop = ViewConfiguration.get(mRecyclerView.getContext()).getScaledTouchSlop();
            final ItemDetailsLookup<K> lookup = mDetailsLookup;
            // Here every tap on a row toggles its key, even when nothing is selected yet; in the
            // library, a long press starts the selection, and a tap changes the selection only
            // once something is already selected.
            mRecyclerView.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
                private float mDownX, mDownY;
                private K mDownKey;

                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    switch (e.getActionMasked()) {
                        case MotionEvent.ACTION_DOWN: {
                            mDownX = e.getX();
                            mDownY = e.getY();
                            ItemDetailsLookup.ItemDetails<K> d = lookup.getItemDetails(e);
                            mDownKey = d != null ? d.getSelectionKey() : null;
                            break;
                        }
                        case MotionEvent.ACTION_MOVE:
                            if (Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) mDownKey = null;
                            break;
                        case MotionEvent.ACTION_UP: {
                            K downKey = mDownKey;
                            mDownKey = null;
                            if (downKey == null
                                    || Math.abs(e.getX() - mDownX) > slop || Math.abs(e.getY() - mDownY) > slop) break;
                            ItemDetailsLookup.ItemDetails<K> d = lookup.getItemDetails(e);
                            if (d != null && downKey.equals(d.getSelectionKey())) tracker.onItemTapped(d);
                            break;
                        }
                        case MotionEvent.ACTION_CANCEL:
                            mDownKey = null;
                            break;
                        default:
                            break;
                    }
                    // Never steal the gesture: scrolling and row clicks keep working.
                    return false;
                }
            });
            return tracker;
        }
    }
}
