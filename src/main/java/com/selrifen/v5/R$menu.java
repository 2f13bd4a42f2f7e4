package com.selrifen.v5;

/**
 * Menu IDs, all with type byte 0x0e, for MenuInflater.
 */
public final class R$menu {

  public final static int menu_browser = 0x7f0e0000;
  public final static int menu_support = 0x7f0e0001;
  public final static int menu_support_auth = 0x7f0e0002;
  public final static int navigation_items = 0x7f0e0003;
}
