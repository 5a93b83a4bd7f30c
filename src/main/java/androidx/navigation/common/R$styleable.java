package androidx.navigation.common;

/**
 * Each array's element order defines the TypedArray index of that attribute, so inserting or
 * reordering entries shifts every later index.
 */
public final class R$styleable {

    public static final int[] NavAction = {
            16842960, 2130968836, 2130968878,
            2130968886, 2130969015, 2130969198, 2130969199,
            2130969200, 2130969201};

    public static final int[] NavArgument = {
            16842755, 16843245, 2130968625,
            2130969160};

    public static final int[] NavDeepLink = {
            16844014, 2130968576, 2130969134, 2130969415};
    public static final int[] NavGraphNavigator = {
            2130969268};
    public static final int[] Navigator = {
            16842753, 16842960};
}
