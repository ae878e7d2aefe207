package com.mirolio.removetouchretouch.Encryption;

import android.content.Context;

/**
 * Not rebuilt: the original derives and stores the app's hidden pack strings here. This holds
 * only the called method, and it does nothing.
 */
public class PhotoEffectDHKeyAgreement {
    public static void CIPHER_TO_DHKEY_AGREEMENT_256BIT_KEYGENERATOR(String hash, String mode, Context context) {
    }
}
