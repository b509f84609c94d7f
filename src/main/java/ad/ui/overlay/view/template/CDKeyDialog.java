/*
 * Shows an ad whose three regions are placed from a JSON layout setting. The regions are a colour
 * block (rootView), a text view (logoLayout) and a media frame (closeContainer). initViews nests
 * all three in the closeButton frame and registers their ids with an AdFactory.Impl. setupAd reads
 * a video rectangle and up to two position rectangles, finds the box that bounds all of them, and
 * sizes this view to that box. It then offsets each region from the box's top-left corner and puts
 * the logo container in the bottom-right of the media frame.
 */
package ad.ui.overlay.view.template;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import ad.ui.common.core.log.Logger4;
import ad.ui.overlay.view.AdFactory;
import ad.ui.overlay.view.AdResult;
import ad.ui.overlay.view.base.BaseAdView;

public class CDKeyDialog extends BaseAdView {
    //视图
    public FrameLayout closeButton;
    public FrameLayout closeContainer;
    public View rootView;
    public TextView logoLayout;
    public LinearLayout buttonView;

    public CDKeyDialog(@NonNull Context context, AdResult adResult) {
        super(context, adResult);
        // The AdResult is joined to the message by string concatenation, so a null value is logged
        // as "null" and does not throw.
        Logger4.log(Base64DecryptUtils.decrypt(new byte[]{}, 10), Base64DecryptUtils.decrypt(new byte[]{}, 0x36) + adResult);
    }

    @Override
    public void setImageViewParams(Bitmap bitmap) {
        ImageView imageView1 = new ImageView(getContext());
        imageView1.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView1.setId(R.id.x6g);
        imageView1.setImageBitmap(bitmap);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        // Images and media views both go into closeContainer, filling it and centred.
        closeContainer.addView(imageView1, layoutParams);
    }

    @Override
    public void setMediaViewParams(View mediaView) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        closeContainer.addView(mediaView, layoutParams);
    }

    @Override
    public void initViews() {
        closeContainer = new FrameLayout(getContext());
        rootView = new View(getContext());
        logoLayout = new TextView(getContext());
        closeButton = new FrameLayout(getContext());
        buttonView = new LinearLayout(getContext());
        buttonView.setOrientation(LinearLayout.HORIZONTAL);

        // Children are added in this order, so the colour block and the text view are drawn above
        // the media frame.
        closeButton.addView(closeContainer);
        closeButton.addView(rootView);
        closeButton.addView(logoLayout);
        addView(closeButton, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));

        closeContainer.setId(R.id.el9);
        rootView.setId(R.id.fyt);
        logoLayout.setId(R.id.xdh);
        // Both overlays start transparent and stay that way unless the config gives them a colour.
        rootView.setBackgroundColor(0);
        logoLayout.setBackgroundColor(0);
        // buttonView is registered as the close view here but is only attached in setupAd.
        buttonView.setId(R.id.r7z);

        AdFactory.Impl adResult = new AdFactory.Impl(closeButton);
        adResult.setTitleId(R.id.xdh);
        adResult.setContentId(R.id.el9);
        adResult.setCloseId(R.id.r7z);
        uuid = adResult;
    }

    @Override
    public boolean setupAd() {
        // Only JSONException is caught. A parse failure skips all the positioning below, but the
        // logo container is still added afterwards.
        try {
            // 获取广告配置
            String layoutConfig = debugOn.getValue(HexDecryptUtils.decrypt(new byte[]{}, 0xfd));
            // 解析广告配置
            JSONObject layoutObject = new JSONObject(layoutConfig);
            Logger4.log(HexDecryptUtils.decrypt(new byte[]{}, 0x6b), HexDecryptUtils.decrypt(new byte[]{}, 0x89) + layoutConfig);
            JSONObject videoObject = layoutObject.optJSONObject(Base64DecryptUtils.decrypt(new byte[]{}, 0x9c));
            JSONArray positionsArray = layoutObject.optJSONArray(Base64DecryptUtils.decrypt(new byte[]{}, 0xd2));
            // The layout is applied only when there is a video object and at least one position.
            // Otherwise no layout params are set here.
            if (positionsArray != null && positionsArray.length() > 0 && videoObject != null) {
                // 获取位置数组中的第一个位置信息
                JSONObject firstPosition = positionsArray.optJSONObject(0);
                JSONObject secondPosition = null;
                // The second position is optional. When it is missing, its rectangle keeps the
                // copies of the first one made below.
                if (positionsArray.length() > 1) {
                    secondPosition = positionsArray.optJSONObject(1);
                    if (secondPosition != null) {
                        // 获取第二个位置信息中的背景颜色并设置
                        String secondColor = secondPosition.optString(Base64DecryptUtils.decrypt(new byte[]{}, 0x4e));
                        // A colour is applied only when the string is non-empty and contains the
                        // required marker. Color.parseColor throws IllegalArgumentException for
                        // text it cannot parse, and the catch below does not handle that
                        // exception.
                        if (!TextUtils.isEmpty(secondColor) && secondColor.contains(Base64DecryptUtils.decrypt(new byte[]{}, 0x2f))) {
                            logoLayout.setBackgroundColor(Color.parseColor(secondColor));
                        }
                    }
                }
                // 获取第一个位置信息中的背景颜色并设置
                String firstColor = firstPosition.optString(HexDecryptUtils.decrypt(new byte[]{}, 0xea));
                if (!TextUtils.isEmpty(firstColor) && firstColor.contains(HexDecryptUtils.decrypt(new byte[]{}, 0x7d))) {
                    rootView.setBackgroundColor(Color.parseColor(firstColor));
                }
                // 计算第一个位置信息的LayoutParams
                int firstX = firstPosition.optInt(HexDecryptUtils.decrypt(new byte[]{}, 217));
                int firstY = firstPosition.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 234));
                int firstWidth = firstPosition.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 118));
                int firstHeight = firstPosition.optInt(HexDecryptUtils.decrypt(new byte[]{}, 163));
                // Right and bottom are the far edges (origin plus size) and are used to compute
                // the bounding box.
                int firstRight = firstX + firstWidth;
                int firstBottom = firstY + firstHeight;
                // 计算第二个位置信息的LayoutParams
                int secondX = firstX;
                int secondRight = firstRight;
                int secondWidth = firstWidth;
                int secondHeight = firstHeight;
                int secondY = firstY;
                int secondBottom = firstBottom;
                if (secondPosition != null) {
                    secondX = secondPosition.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x7));
                    secondY = secondPosition.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0xe7));
                    secondWidth = secondPosition.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x4));
                    secondHeight = secondPosition.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x3b));
                    secondRight = secondX + secondWidth;
                    secondBottom = secondY + secondHeight;
                }
                // 计算视频位置信息的LayoutParams
                int videoX = videoObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x67));
                int videoY = videoObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x3e));
                int videoWidth = videoObject.optInt(HexDecryptUtils.decrypt(new byte[]{}, 0x9d));
                int videoHeight = videoObject.optInt(Base64DecryptUtils.decrypt(new byte[]{}, 0x5d));
                int videoRight = videoX + videoWidth;
                int videoBottom = videoY + videoHeight;
                // 计算容器视图的LayoutParams
                int containerX = Math.min(Math.min(firstX, secondX), videoX);
                int containerY = Math.min(Math.min(firstY, secondY), videoY);
                int containerWidth = Math.max(Math.max(firstRight, secondRight), videoRight) - containerX;
                int containerHeight = Math.max(Math.max(firstBottom, secondBottom), videoBottom) - containerY;
                // This view takes the bounding box's size, and its margins place it at the box's
                // position in the parent's coordinates.
                FrameLayout.LayoutParams containerParams = new FrameLayout.LayoutParams(containerWidth, containerHeight);
                containerParams.topMargin = containerY;
                containerParams.leftMargin = containerX;
                setLayoutParams(containerParams);
                // 设置第一个位置信息的LayoutParams和布局
                FrameLayout.LayoutParams rootLayoutParams = new FrameLayout.LayoutParams(firstWidth, firstHeight);
                rootLayoutParams.topMargin = firstY - containerY;
                rootLayoutParams.leftMargin = firstX - containerX;
                rootView.setLayoutParams(rootLayoutParams);
                // 设置第二个位置信息的LayoutParams和布局
                FrameLayout.LayoutParams logoLayoutParams = new FrameLayout.LayoutParams(secondWidth, secondHeight);
                logoLayoutParams.topMargin = secondY - containerY;
                logoLayoutParams.leftMargin = secondX - containerX;
                logoLayout.setLayoutParams(logoLayoutParams);
                // 设置视频位置信息的LayoutParams和视频容器视图的布局
                FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(videoWidth, videoHeight);
                closeLayoutParams.topMargin = videoY - containerY;
                closeLayoutParams.leftMargin = videoX - containerX;
                closeContainer.setLayoutParams(closeLayoutParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs whether or not the config was applied, putting buttonView, and with it the
        // logo, in the bottom-right corner of the media frame.
        FrameLayout.LayoutParams buttonParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        buttonParams.gravity = Gravity.BOTTOM | Gravity.RIGHT;
        closeContainer.addView(buttonView, buttonParams);
        setGGLogo(buttonView);
        // All three regions are added to the inherited viewList once they are laid out.
        viewList.add(rootView);
        viewList.add(closeContainer);
        viewList.add(logoLayout);
        return true;
    }

    @Override
    public String getAdTag() {
        return HexDecryptUtils.decrypt(new byte[]{}, 0x74);
    }
}
