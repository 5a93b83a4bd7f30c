// Stand-in for com.androidbuts:multispinnerfilter (not served): MultiSpinnerSearch, a multi-choice spinner.
// No search box: a click opens a multi-choice dialog; the closed spinner shows the selected names or the hint.
package com.androidbuts.multispinnerfilter;

import android.app.AlertDialog;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiSpinnerSearch extends Spinner {
    private List<KeyPairBoolData> items = new ArrayList<>();
    private MultiSpinnerListener listener;
    private String hintText = "";
    private String clearText;
    private String defaultText = "";
    private boolean searchEnabled;
    private boolean showSelectAllButton;

    public MultiSpinnerSearch(Context context) { super(context); }

    public MultiSpinnerSearch(Context context, AttributeSet attrs) { super(context, attrs); }

    public void setSearchEnabled(boolean enabled) { searchEnabled = enabled; }

    public boolean isSearchEnabled() { return searchEnabled; }

    /** Shown when nothing is selected. */
    public void setHintText(String text) {
        hintText = text == null ? "" : text;
        refresh();
    }

    /** Label of the dialog button that deselects everything and closes. */
    public void setClearText(String text) { clearText = text; }

    public void setShowSelectAllButton(boolean show) { showSelectAllButton = show; }

    public List<KeyPairBoolData> getItems() { return items; }

    public void setItems(List<KeyPairBoolData> items) {
        this.items = items == null ? new ArrayList<>() : items;
        refresh();
    }

    public MultiSpinnerListener getListener() { return listener; }

    public void setListener(MultiSpinnerListener listener) { this.listener = listener; }

    /** The text the closed spinner shows. */
    public String getDefaultText() { return defaultText; }

    public void setDefaultText(String text) {
        defaultText = text == null ? "" : text;
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, new String[]{defaultText}));
    }

    private List<KeyPairBoolData> selectedItems() {
        List<KeyPairBoolData> selected = new ArrayList<>();
        for (KeyPairBoolData item : items) if (item.isSelected()) selected.add(item);
        return selected;
    }

    /** Shows the selected names joined by ", ", or the hint when none is selected. */
    private void refresh() {
        StringBuilder text = new StringBuilder();
        for (KeyPairBoolData item : selectedItems()) {
            if (text.length() > 0) text.append(", ");
            text.append(item.getName());
        }
        setDefaultText(text.length() > 0 ? text.toString() : hintText);
    }

    private void apply(boolean[] checked) {
        for (int i = 0; i < checked.length && i < items.size(); i++) items.get(i).setSelected(checked[i]);
        refresh();
        if (listener != null) listener.onItemsSelected(selectedItems());
    }

    /** Opens a multi-choice dialog over the items; OK applies the choice and tells the listener. */
    @Override
    public boolean performClick() {
        final int n = items.size();
        final String[] names = new String[n];
        final boolean[] checked = new boolean[n];
        for (int i = 0; i < n; i++) {
            names[i] = items.get(i).getName();
            checked[i] = items.get(i).isSelected();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                .setMultiChoiceItems(names, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> apply(checked));
        if (clearText != null) builder.setNegativeButton(clearText, (dialog, which) -> apply(new boolean[n]));
        if (showSelectAllButton) {
            builder.setNeutralButton("Select all", (dialog, which) -> {
                boolean[] all = new boolean[n];
                Arrays.fill(all, true);
                apply(all);
            });
        }
        builder.show();
        return true;
    }
}
