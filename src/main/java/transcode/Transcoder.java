/*
 * Converts a held bitmap into a held BitmapDrawable, taking caller-supplied transcode options.
 */
package transcode;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import options.TranscodeOptions;

import resource.ResourceHolder;

public interface Transcoder {
  ResourceHolder<BitmapDrawable> toDrawable(ResourceHolder<Bitmap> transformation, TranscodeOptions options);
}
