/*
 * A BitmapDrawable whose bitmap is decoded from the named asset when it is constructed.
 */
package game.platform.support.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import java.io.InputStream;

/** A picture read from the app's assets. */
public class ImageAssetDrawable extends BitmapDrawable {
    public ImageAssetDrawable(Context context, String assetName) {
        super(context.getResources(), load(context, assetName));
    }

    private static Bitmap load(Context context, String assetName) {
        // try-with-resources closes the asset stream; a missing asset or undecodable data gives a
        // null bitmap rather than an exception.
        try (InputStream in = context.getAssets().open(assetName)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }
}
