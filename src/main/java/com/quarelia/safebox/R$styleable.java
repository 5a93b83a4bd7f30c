package com.quarelia.safebox;

public final class R$styleable {

    /**
     * Attribute ids are indexed by position in the obtained TypedArray, so keep this order.
     */
    public static final int[] MultiSpinnerSearch = { 2130968734, 2130968959, 2130968960, 2130968963, 2130969353 };
}
