/*
 * Turns a holder of a Bitmap into a holder of a BitmapDrawable built against the given Resources.
 */
package drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import resource.ResourceHolder;

public final class DrawableResources {
  // A holder of a BitmapDrawable of the held bitmap; null for no holder.
  public static ResourceHolder<BitmapDrawable> wrap(Resources resources, ResourceHolder<Bitmap> bitmap) {
    if (bitmap == null) {
      return null;
    }
    // The bitmap is read and the drawable built once, here, so every get on the returned holder
    // gives that same drawable.
    BitmapDrawable drawable = new BitmapDrawable(resources, bitmap.get());
    return () -> drawable;
  }
}
