package com.selrifen.v5;

/**
 * Raw IDs, type 0x05; openRawResource returns unprocessed bytes.
 */
public final class R$raw {

  public final static int apikeystore = 0x7f050000;
  public final static int apisdkcert = 0x7f050001;
  public final static int gamota = 0x7f050002;
  public final static int google_services = 0x7f050003;
  public final static int notification = 0x7f050004;
}
