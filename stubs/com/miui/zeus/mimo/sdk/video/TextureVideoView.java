// Stand-in for the ad SDK's video player view (com.miui.zeus.mimo.sdk.video.TextureVideoView): a plain TextureView;
// it plays nothing, the project's template video layout only places it.
package com.miui.zeus.mimo.sdk.video;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class TextureVideoView extends TextureView {
    public TextureVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
