/*
 * Builds a native ad view out of a ratio frame for the media and a close button in the top right
 * corner. The media frame carries the id R.id.n_w, which viewOptions names as the media id, and it
 * is the only view in clickableViews. setImageViewParams and setMediaViewParams fill that frame
 * with either an ImageView of a bitmap or a given view. The close button calls release.
 */
package ad.banner.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import ad.overlay.view.MediaAdView;
import app.ads.view.AdContent;
import app.ads.view.AdViewFactory;

/** The native ad of types 6-8: its image (or the SDK's view) in a ratio frame with a close button. */
public class AdView extends MediaAdView {
    public RatioFrameLayout mediaView;

    public AdView(Context context, AdContent ad) {
        super(context, ad);
    }

    @Override
    public void initViews() {
        mediaView = new RatioFrameLayout(getContext());
        // The id has to be set before viewOptions is built, since the options find the media view
        // by this id.
        mediaView.setId(R.id.n_w);
        addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ImageView close = new ImageView(getContext());
        close.setImageResource(R.drawable.native_close);
        close.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                release();
            }
        });
        // LayoutParams sizes are in pixels, so the button is 60 by 60 pixels whatever the screen
        // density.
        addView(close, new FrameLayout.LayoutParams(60, 60, Gravity.RIGHT | Gravity.TOP));
        viewOptions = new AdViewFactory.ViewOptions(this).setMediaId(R.id.n_w);
        // Only the media frame is registered as clickable; the close button is not in the list.
        clickableViews.add(mediaView);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView image = createImageView(getContext(), bitmap);
        // Each call adds another full-size child to the frame without removing earlier ones.
        mediaView.addView(image, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View view) {
        mediaView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }
}
