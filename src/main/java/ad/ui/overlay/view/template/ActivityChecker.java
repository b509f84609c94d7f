/*
 * Builds a fixed-size ad card whose size and position come from four integer settings. initViews
 * creates a root frame holding a content frame (closeButton) and a horizontal container
 * (closeContainer), and registers their ids with an AdFactory.Impl bound to the root. setupAd then
 * stacks the content, the logo container, a GIF border and a close icon inside the root, and sizes
 * and offsets the whole view. setImageViewParams and setMediaViewParams add the ad media to
 * closeButton, so they need initViews to have run first.
 */
package ad.ui.overlay.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.widget.RatioFrameLayout;
import com.xd.smmfg.mi.R;

import pl.droidsonroids.gif.GifImageView;

import ad.ui.common.core.display.DisplayUtils;
import ad.ui.overlay.view.AdFactory;
import ad.ui.overlay.view.AdResult;
import ad.ui.overlay.view.base.BaseAdView;

public class ActivityChecker extends BaseAdView {
    //视图
    public FrameLayout rootView;
    public RatioFrameLayout closeButton;
    public LinearLayout closeContainer;

    public ActivityChecker(@NonNull Context context, @NonNull AdResult adResult) {
        super(context, adResult);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        // The bitmap view fills closeButton and is scaled to fit whole inside it, keeping its
        // aspect ratio.
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView1.setImageBitmap(bitmap);
        closeButton.addView(imageView1, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        closeButton.addView(mediaView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void initViews() {
        rootView = new FrameLayout(getContext());
        closeButton = new RatioFrameLayout(getContext());
        closeContainer = new LinearLayout(getContext());
        closeContainer.setOrientation(LinearLayout.HORIZONTAL);

        // The ids set here are the same ones passed to setContentId and setCloseId below, linking
        // closeButton to the content id and closeContainer to the close id.
        rootView.setId(R.id.fyt);
        closeButton.setId(R.id.el9);
        closeContainer.setId(R.id.r7z);

        addView(rootView);
        viewList.add(rootView);

        AdFactory.Impl adResult = new AdFactory.Impl(rootView);
        adResult.setContentId(R.id.el9);
        adResult.setCloseId(R.id.r7z);
        // The configured factory is kept in the inherited uuid field.
        uuid = adResult;
    }

    @Override
    public boolean setupAd() {
        // Each setting is parsed with Integer.parseInt, which throws NumberFormatException for a
        // missing or non-numeric value, so setupAd does not finish when any of the four is
        // invalid.
        int leftMargin = Integer.parseInt(debugOn.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 51)));
        int topMargin = Integer.parseInt(debugOn.getValue(HexDecryptUtils.decrypt(new byte[]{}, 131)));
        int videoSize = Integer.parseInt(debugOn.getValue(Base64DecryptUtils.decrypt(new byte[]{}, 140)));
        int closeSize = Integer.parseInt(debugOn.getValue(HexDecryptUtils.decrypt(new byte[]{}, 0x1a)));
        int margin = DisplayUtils.dpToPx(getContext(), 2.0F);
        int closeIconSize = DisplayUtils.dpToPx(getContext(), 15.0F);
        FrameLayout.LayoutParams videoParams = new FrameLayout.LayoutParams(videoSize, videoSize * 6 / 5);
        videoParams.gravity = Gravity.CENTER;
        videoParams.setMargins(margin, margin, margin, margin);
        rootView.addView(closeButton);

        FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        // The logo container sits in the bottom-right corner of the root frame.
        containerParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        rootView.addView(closeContainer, containerParams);
        setGGLogo(closeContainer);

        // A FrameLayout draws its children in the order they are added. The border is added after
        // the content and the logo container, so it is drawn over them.
        ImageView imageViewBorder = new GifImageView(getContext());
        imageViewBorder.setScaleType(ImageView.ScaleType.FIT_XY);
        imageViewBorder.setBackgroundResource(R.drawable.native_msg_gif_border);
        rootView.addView(imageViewBorder, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // The close icon is added last, so it is drawn on top and gets touches before the views
        // under it.
        ImageView imageViewClose = new ImageView(getContext());
        imageViewClose.setImageResource(R.drawable.native_close);
        FrameLayout.LayoutParams closeParams = new FrameLayout.LayoutParams(closeIconSize, closeIconSize);
        closeParams.gravity = Gravity.TOP | Gravity.RIGHT;
        closeParams.setMargins(margin, margin, margin, margin);
        rootView.addView(imageViewClose, closeParams);

        imageViewClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ActivityChecker.this.close();
            }
        });

        // The view is videoSize wide and closeSize tall. With a FrameLayout parent, a leftMargin
        // of 20 and a topMargin of 40 put its top-left corner 20 px right of and 40 px below the
        // parent's top-left corner.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(videoSize, closeSize);
        params.topMargin = topMargin;
        params.leftMargin = leftMargin;

        setLayoutParams(params);
        setBackgroundColor(Color.WHITE);
        return true;
    }

    @Override
    public String getAdTag() {
        return Base64DecryptUtils.decrypt(new byte[]{}, 56);
    }
}
