package com.quarelia.safebox;

/** Data binding variable ids of the app's layouts (written by hand in the generated form). */
public class BR {
  public static final int _all = 0;

  public static final int authSetting = 1;

  public static final int clickListener = 2;

  public static final int friend = 3;
}
