/*
 * Pairs a stroke's Path with its Paint so the stroke can be replayed and recoloured later.
 */
package com.mirolio.removetouchretouch.BokehPhoto.Brush;

import android.graphics.Paint;
import android.graphics.Path;

public class new_path {
    public Paint p;
    public Path path;

    public new_path(Path path, Paint paint) {
        this.path = path;
        this.p = paint;
    }
}
