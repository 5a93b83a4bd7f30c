// Stand-in for com.androidbuts:multispinnerfilter (not served): MultiSpinnerListener.
package com.androidbuts.multispinnerfilter;

import java.util.List;

/** Told the selected items each time the user confirms the MultiSpinnerSearch dialog. */
public interface MultiSpinnerListener {
    void onItemsSelected(List<KeyPairBoolData> selectedItems);
}
