// Stand-in for com.androidbuts:multispinnerfilter (not served): KeyPairBoolData, one choice of MultiSpinnerSearch.
package com.androidbuts.multispinnerfilter;

/** An id, a shown name, a selected flag and an attached object. */
public class KeyPairBoolData {
    private long id;
    private String name;
    private boolean isSelected;
    private Object object;

    public KeyPairBoolData() {}

    public long getId() { return id; }
    public void setId(long id) { this.id = id; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }

    public boolean isSelected() { return isSelected; }
    public void setSelected(boolean selected) { isSelected = selected; }

    public Object getObject() { return object; }
    public void setObject(Object object) { this.object = object; }

    @Override
    public String toString() { return "KeyPairBoolData{id=" + id + ", name=" + name + ", selected=" + isSelected + "}"; }
}
