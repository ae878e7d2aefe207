package com.mirolio.removetouchretouch.Subfile;

import android.graphics.Bitmap;

/**
 * Holds the composed picture handed from the effect editor to the final editor.
 */
public class Glob {
    public static Bitmap final_picture;
}
