/*
 * Builds a prompt dialog that shows an amount given in hundredths, an optional scrolling message,
 * a close control, and optional confirm and cancel buttons. The constructor runs setupViews once,
 * and setupViews picks one of two layouts. If a skinned layout resolves by name, it is inflated
 * and sized for the screen orientation. Otherwise a default layout is inflated into a centered,
 * wrap-content window. In both cases the confirm and cancel views forward clicks to
 * positiveListener and negativeListener, which are read at click time, so the setters work after
 * construction. setupViews assigns titleText, progressText and progressIcon only in the default
 * case.
 */
package app.cache.sync;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

import java.text.DecimalFormat;

import app.cache.core.common.screen.DisplayUtil;
import app.cache.core.common.util.ConfigUtil;
import app.cache.core.common.util.LogUtil;

public class PromptDialog extends Dialog {
    /**
     * Skin mode read from ConfigUtil with a default of 0. Only 0 and 1 change how the two panels
     * are stacked.
     */
    public int layoutMode;
    public LinearLayout containerLayout;
    /**
     * Assigned from the view whose id is bottomAnchorId, so in mode 0 this panel is the one placed
     * below the other.
     */
    public LinearLayout topPanel;
    /**
     * Assigned from the view whose id is topAnchorId, so in mode 1 this panel is the one placed
     * below the other.
     */
    public LinearLayout bottomPanel;
    public ImageView closeButton;
    public ImageView bottomImage;
    public TextView titleText;
    public TextView messageText;
    /**
     * Called by the confirm view's own click handler. A null value makes a confirm click do
     * nothing.
     */
    public View.OnClickListener positiveListener = null;
    public View.OnClickListener negativeListener = null;
    public View confirmButton;
    public View cancelButton;
    public TextView amountText;
    public TextView progressText;
    public ImageView progressIcon;
    /**
     * Resource id resolved at runtime by name. It is 0 if the name is missing, and then no view is
     * found for it.
     */
    public int topAnchorId;
    public int bottomAnchorId;

    /**
     * All view lookup, layout sizing and window setup happen here, so the fields are filled only
     * after this returns.
     */
    public PromptDialog(Context context, int amount, String text) {
        super(context);

        setupViews(context, amount, text);
    }


    @Override
    public void setTitle(CharSequence title) {
        // An empty title is ignored. titleText is only assigned in the default layout, so on the
        // skinned layout the title never changes.
        if (title.length() > 0) {
            if (titleText != null)
                titleText.setText(title);
        }
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // 0 is View.VISIBLE and 8 is View.GONE. A null listener removes the button from layout
        // instead of leaving a dead button.
        int visible = 0;
        if (listener == null) {
            visible = 8;
        }
        confirmButton.setVisibility(visible);

        // Stored rather than attached directly, because the click handler set up in setupViews
        // reads this field each time it is clicked.
        positiveListener = listener;
    }

    public void setProgress(float progress) {
        // Values of 0 or below are ignored, and so is every call on the skinned layout, where
        // progressText stays null.
        if (progress > 0 && progressText != null) {
            // The fraction is scaled to a whole percent and truncated, e.g. 0.456 becomes 45, then
            // wrapped in a fixed prefix and suffix.
            progressText.setText(new StringBuilder().append(Base64DecryptUtils.decrypt(new byte[]{}, 144)).append(
                    (int) (progress * 100)).append(HexDecryptUtils.decrypt(new byte[]{}, 175))
                    .toString());
            // The text and its icon are shown together only after the first positive progress.
            // Both stay in whatever state the layout gave them until then.
            progressText.setVisibility(View.VISIBLE);
            progressIcon.setVisibility(View.VISIBLE);
        }
    }

    public void setNegativeListener(View.OnClickListener listener) {
        int visible = 0;
        if (listener == null) {
            visible = 8;
        }
        // Same visibility rule as the confirm button: 0 shows it and 8 (GONE) hides it when no
        // listener is given.
        cancelButton.setVisibility(visible);

        negativeListener = listener;
    }

    /**
     * getIdentifier returns 0 when no resource has that name. A positive layoutId therefore
     * selects the skinned layout, which ends with an early return. Otherwise the default layout
     * below is used.
     */
    public void setupViews(Context context, final int amount, String message) {
        Resources resources = getContext().getResources();
        String packageName = getContext().getPackageName();
        int layoutId = resources.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 92),
                HexDecryptUtils.decrypt(new byte[]{}, 54), packageName);


        layoutMode = ConfigUtil.getInt(Base64DecryptUtils.decrypt(new byte[]{}, 229),
                Base64DecryptUtils.decrypt(new byte[]{}, 61), 0);
        // The skin mode and amount are joined into one log line, which makes it easy to trace
        // which layout and value a dialog was built with.
        String tag = HexDecryptUtils.decrypt(new byte[]{}, 43) + layoutMode + HexDecryptUtils.decrypt(new byte[]{}, 221) + amount;
        LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 127), tag);

        if (layoutId > 0) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            RelativeLayout dialogView = (RelativeLayout) inflater.inflate(layoutId, null);
            Resources resources2 = getContext().getResources();
            String packageName2 = getContext().getPackageName();
            int resId = resources2.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 213),
                    Base64DecryptUtils.decrypt(new byte[]{}, 229), packageName2);
            Resources resources3 = getContext().getResources();
            String packageName3 = getContext().getPackageName();
            int topId = resources3.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 58),
                    Base64DecryptUtils.decrypt(new byte[]{}, 135), packageName3);

            containerLayout = (LinearLayout) dialogView.findViewById(resId);
            // topId is the id of this image. The landscape branch uses it again as the RIGHT_OF
            // anchor for the close button.
            bottomImage = (ImageView) dialogView.findViewById(topId);

            Resources resources4 = getContext().getResources();
            String packageName4 = getContext().getPackageName();
            messageText = (TextView) dialogView.findViewById(resources4.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 155),
                    HexDecryptUtils.decrypt(new byte[]{}, 234), packageName4));
            Resources resources5 = getContext().getResources();
            String packageName5 = getContext().getPackageName();
            amountText = (TextView) dialogView.findViewById(resources5.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 110),
                    HexDecryptUtils.decrypt(new byte[]{}, 149), packageName5));

            Resources resources6 = getContext().getResources();
            String packageName6 = getContext().getPackageName();
            confirmButton = dialogView.findViewById(resources6.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 36),
                    HexDecryptUtils.decrypt(new byte[]{}, 52), packageName6));
            Resources resources7 = getContext().getResources();
            String packageName7 = getContext().getPackageName();
            cancelButton = dialogView.findViewById(resources7.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 47),
                    HexDecryptUtils.decrypt(new byte[]{}, 232), packageName7));
            Resources resources8 = getContext().getResources();
            String packageName8 = getContext().getPackageName();
            int dialogCloseId = resources8.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 50),
                    Base64DecryptUtils.decrypt(new byte[]{}, 101), packageName8);
            closeButton = (ImageView) dialogView.findViewById(dialogCloseId);

            Resources resources9 = getContext().getResources();
            String packageName9 = getContext().getPackageName();
            topAnchorId = resources9.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 49),
                    Base64DecryptUtils.decrypt(new byte[]{}, 200), packageName9);
            Resources resources10 = getContext().getResources();
            String packageName10 = getContext().getPackageName();
            bottomAnchorId = resources10.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 44),
                    Base64DecryptUtils.decrypt(new byte[]{}, 164), packageName10);

            bottomPanel = (LinearLayout) dialogView.findViewById(topAnchorId);
            topPanel = (LinearLayout) dialogView.findViewById(bottomAnchorId);

            // the skin mode decides which panel is stacked below the other
            if (layoutMode == 0) {
                RelativeLayout.LayoutParams bottomParams = new RelativeLayout.LayoutParams(-1, -2);
                bottomParams.addRule(3, topAnchorId);
                bottomParams.topMargin = DisplayUtil.dp(context, 10.0f);
                topPanel.setLayoutParams(bottomParams);
            } else if (layoutMode == 1) {

                RelativeLayout.LayoutParams topParams = new RelativeLayout.LayoutParams(-1, -2);
                topParams.addRule(3, bottomAnchorId);
                topParams.topMargin = DisplayUtil.dp(context, 10.0f);
                bottomPanel.setLayoutParams(topParams);
            }

            // The amount is treated as hundredths, e.g. 1999 is formatted from 19.99 with the
            // resolved pattern and then gets a suffix. Zero or negative amounts leave the text as
            // inflated.
            if (amount > 0) {
                DecimalFormat format = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 119));
                if (amountText != null) {
                    String amountStr = (format.format(amount / 100.0) + "") + Base64DecryptUtils.decrypt(new byte[]{}, 61);
                    amountText.setText(amountStr);
                }
            }
            if (message.length() > 0 && messageText != null) {
                messageText.setText(message);
                // Horizontal scrolling with an unlimited marquee repeat (-1) lets long messages
                // scroll. The marquee only runs while the view has focus, hence the focus request.
                messageText.setHorizontallyScrolling(true);
                messageText.setMarqueeRepeatLimit(-1);
                messageText.setClickable(true);
                messageText.setFocusableInTouchMode(true);
                messageText.requestFocus();
                // A tap requests focus again, so the message can resume scrolling after focus has
                // moved to another view.
                messageText.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View arg0) {
                        messageText.setClickable(true);
                        messageText.setFocusableInTouchMode(true);
                        messageText.requestFocus();
                    }
                });
            }


            // On the skinned layout, closeButton, confirmButton and cancelButton get handlers
            // without null checks, so the layout has to contain all three ids.
            closeButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dismiss();
                }
            });
            // The handler reads positiveListener when clicked, so a listener given later through
            // setPositiveListener takes effect without rewiring.
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(view);
                    }
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                }
            });
            // The real screen size in pixels chooses the sizing. Width greater than height is
            // treated as landscape, and ties count as portrait.
            DisplayMetrics metric = new DisplayMetrics();
            getWindow().getWindowManager().getDefaultDisplay().getMetrics(metric);
            int width = metric.widthPixels;
            int height2 = metric.heightPixels;
            // top serves as the header image height and as a margin. height is the target dialog
            // height and is clamped to the screen height in landscape.
            int top = DisplayUtil.dp(getContext(), 60.0f);
            int height = DisplayUtil.dp(getContext(), 350.0f);
            String dimen_tag = Base64DecryptUtils.decrypt(new byte[]{}, 239) + height + Base64DecryptUtils.decrypt(new byte[]{}, 61) + width + Base64DecryptUtils.decrypt(new byte[]{}, 111) + height2;
            LogUtil.log(Base64DecryptUtils.decrypt(new byte[]{}, 3), dimen_tag);
            // landscape: size the dialog from the screen height
            if (width > height2) {
                // Clamp so the dialog never exceeds the screen height, e.g. a target of 1050 on a
                // 1000-pixel-high screen becomes 1000.
                if (height > height2) {
                    height = height2;
                }
                // The container is about square. For example, with height 1050, top 180 and dp(10)
                // equal to 30, it is 870 wide and 840 high. Rule 13 centers it in the parent, and
                // the negative bottom margin equal to top shifts it down to leave room for the
                // header image.
                RelativeLayout.LayoutParams containerParams2 = new RelativeLayout.LayoutParams(height - top, (height - top) - DisplayUtil.dp(getContext(), 10.0f));
                containerParams2.bottomMargin = -1 * top;
                containerParams2.addRule(13);
                containerLayout.setLayoutParams(containerParams2);

                String dialog_width = Base64DecryptUtils.decrypt(new byte[]{}, 21) + height;
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 95), dialog_width);
                String dialog_margin = HexDecryptUtils.decrypt(new byte[]{}, 74) + top;
                LogUtil.log(HexDecryptUtils.decrypt(new byte[]{}, 5), dialog_margin);
                int msg_width = DisplayUtil.dp(getContext(), 70.0f);
                // The header image is narrower than the dialog by twice the 70 value, e.g. 1050 -
                // 2*210 = 630. Rule 2 (ABOVE) places it over the container and rule 14 centers it
                // horizontally. The negative bottom margin makes it overlap the container edge.
                RelativeLayout.LayoutParams bottomParams2 = new RelativeLayout.LayoutParams(height - (msg_width * 2), top);
                bottomParams2.bottomMargin = DisplayUtil.dp(getContext(), -34.0f);
                bottomParams2.topMargin = DisplayUtil.dp(getContext(), 10.0f);
                bottomParams2.addRule(2, resId);
                bottomParams2.addRule(14);
                bottomImage.setLayoutParams(bottomParams2);

                int imageWidth = DisplayUtil.dp(getContext(), 40.0f);
                // Rule 1 (RIGHT_OF) with topId puts the square close button just right of the
                // header image, offset by the left and top margins.
                RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(imageWidth, imageWidth);
                imageParams.addRule(1, topId);
                imageParams.leftMargin = DisplayUtil.dp(getContext(), 10.0f);
                imageParams.topMargin = DisplayUtil.dp(getContext(), 18.0f);
                closeButton.setLayoutParams(imageParams);
            } else {
                // In portrait the container fills the width minus equal side margins, keeps the
                // fixed height and is centered (rule 13).
                int side_margin = DisplayUtil.dp(getContext(), 30.0f);
                RelativeLayout.LayoutParams containerParams3 = new RelativeLayout.LayoutParams(-1, height);
                containerParams3.rightMargin = side_margin;
                containerParams3.leftMargin = side_margin;
                containerParams3.addRule(13);
                containerLayout.setLayoutParams(containerParams3);

                int margin2 = DisplayUtil.dp(getContext(), 70.0f);
                // The header image matches the width minus larger side margins, sits ABOVE the
                // container (rule 2), is centered horizontally (rule 14) and overlaps it through a
                // smaller negative margin than in landscape.
                RelativeLayout.LayoutParams bottomParams3 = new RelativeLayout.LayoutParams(-1, top);
                bottomParams3.rightMargin = margin2;
                bottomParams3.leftMargin = margin2;
                bottomParams3.bottomMargin = DisplayUtil.dp(getContext(), -22.0f);
                bottomParams3.addRule(2, resId);
                bottomParams3.addRule(14);
                bottomImage.setLayoutParams(bottomParams3);
            }
            // 1 is Window.FEATURE_NO_TITLE. Android requires window features to be requested
            // before setContentView, so this call must stay ahead of it.
            requestWindowFeature(1);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(-1, -1);
            setContentView(dialogView, params);
            Window window = getWindow();
            if (window != null) {
                // Flag 2 is FLAG_DIM_BEHIND. Together with the transparent background, zero
                // padding, full-window layout and zero dim, only the container and header image
                // are visible. The rest of the window is see-through.
                window.clearFlags(2);
                window.getDecorView().setPadding(0, 0, 0, 0);
                window.setBackgroundDrawable(new ColorDrawable(0));
                window.setLayout(-1, -1);
                window.setDimAmount(0.0f);
            }
            // Ends here so the default-layout setup below never runs over the skinned views.
            return;
        }
        // no skinned layout available: fall back to the default dialog layout
        String pkgName = context.getPackageName();
        Window mWindow = getWindow();
        // The default layout gets a centered window sized to its content (-2 is WRAP_CONTENT).
        // This is unlike the skinned layout, which fills the window.
        WindowManager.LayoutParams lp = mWindow.getAttributes();
        mWindow.setGravity(Gravity.CENTER);
        lp.width = -2;
        lp.height = -2;
        mWindow.setAttributes(lp);
        Resources res = context.getResources();
        String packageName11 = context.getPackageName();
        int dialog_main_layout_id = res.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 7),
                Base64DecryptUtils.decrypt(new byte[]{}, 100), packageName11);
        ViewGroup dialog_main_layout = (ViewGroup) LayoutInflater.from(context).inflate(dialog_main_layout_id, null);
        TextView txt_title = (TextView) dialog_main_layout.findViewById(R.id.txt_kfdh);
        txt_title.setText(Base64DecryptUtils.decrypt(new byte[]{}, 70));
        // Dialog.findViewById searches the content view, so every lookup below has to come after
        // this call.
        setContentView(dialog_main_layout);

        Resources res2 = context.getResources();
        int layout_bg_id = res2.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 191),
                Base64DecryptUtils.decrypt(new byte[]{}, 46), pkgName);
        // The window background is a drawable resolved by name, so the layout's own background
        // decides how the edges look.
        getWindow().setBackgroundDrawableResource(layout_bg_id);
        // Same hundredths rule as the skinned layout, e.g. 250 is formatted from 2.50. The format
        // pattern and suffix are resolved separately here.
        if (amount > 0) {
            DecimalFormat df = new DecimalFormat(Base64DecryptUtils.decrypt(new byte[]{}, 127));
            Resources res3 = context.getResources();
            String packageName13 = context.getPackageName();
            TextView txt_amount = (TextView) findViewById(res3.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 114),
                    Base64DecryptUtils.decrypt(new byte[]{}, 223), packageName13));
            if (txt_amount != null) {
                txt_amount.setText(df.format(amount / 100.0) + Base64DecryptUtils.decrypt(new byte[]{}, 199));
            }
        }
        if (message.length() > 0) {
            Resources res4 = context.getResources();
            String packageName14 = context.getPackageName();
            TextView labelText = (TextView) findViewById(res4.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 196),
                    HexDecryptUtils.decrypt(new byte[]{}, 10), packageName14));
            // Unlike the skinned layout, the label gets no click handler. It scrolls only while it
            // keeps the focus taken here.
            if (labelText != null) {
                labelText.setHorizontallyScrolling(true);
                labelText.setMarqueeRepeatLimit(-1);
                labelText.setClickable(true);
                labelText.setFocusableInTouchMode(true);
                labelText.requestFocus();
                labelText.setText(message);
            }
        }
        Resources res5 = context.getResources();
        String packageName15 = context.getPackageName();
        // progressText and progressIcon are assigned only here, which is what lets setProgress
        // update anything.
        progressText = (TextView) findViewById(res5.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 116),
                HexDecryptUtils.decrypt(new byte[]{}, 238), packageName15));
        Resources res6 = context.getResources();
        String packageName16 = context.getPackageName();
        progressIcon = (ImageView) findViewById(res6.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 118),
                Base64DecryptUtils.decrypt(new byte[]{}, 32), packageName16));

        Resources res7 = context.getResources();
        String packageName17 = context.getPackageName();
        ImageButton dialog_close_btn = (ImageButton) findViewById(res7.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 50),
                HexDecryptUtils.decrypt(new byte[]{}, 166), packageName17));
        // The close control is optional in this layout and gets a dismiss handler only if it
        // exists.
        if (dialog_close_btn != null) {
            dialog_close_btn.setOnClickListener(new View.OnClickListener() {
                public void onClick(View arg0) {
                    dismiss();
                }
            });
        }

        Resources res8 = context.getResources();
        String packageName18 = context.getPackageName();
        confirmButton = findViewById(res8.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 204),
                HexDecryptUtils.decrypt(new byte[]{}, 91), packageName18));
        if (confirmButton != null) {
            confirmButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (positiveListener != null) {
                        positiveListener.onClick(view);
                    }
                }
            });
        }
        // Confirm starts hidden (8, GONE) and appears only when setPositiveListener receives a
        // non-null listener.
        confirmButton.setVisibility(8);

        Resources res9 = context.getResources();
        String packageName19 = context.getPackageName();
        cancelButton = findViewById(res9.getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 84),
                Base64DecryptUtils.decrypt(new byte[]{}, 21), packageName19));
        if (cancelButton != null) {
            cancelButton.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (negativeListener != null) {
                        negativeListener.onClick(view);
                    }
                }
            });
        }
        // Cancel also starts hidden until setNegativeListener receives a non-null listener.
        cancelButton.setVisibility(8);

        Resources res10 = context.getResources();
        String packageName20 = context.getPackageName();
        // titleText is assigned last and only in this layout, so setTitle can change the title
        // only when this layout is used.
        titleText = (TextView) findViewById(res10.getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 177),
                Base64DecryptUtils.decrypt(new byte[]{}, 196), packageName20));
    }
}
