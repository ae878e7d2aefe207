package com.mirolio.removetouchretouch.extra;

import android.content.Context;

/**
 * Not rebuilt: the original derives and stores the app's hidden strings here. This holds only
 * the called method, and it does nothing.
 */
public class BASEKey {
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
    }
}
