/*
 * Builds a dialog from a layout found by name at runtime, with a close icon, two action buttons, a
 * content container and a decorative image, and sizes them for the screen orientation. The
 * constructor runs initView, which finds each view by identifier lookup and applies a layout mode
 * read from shared preferences. It then attaches click handlers that forward to the listener
 * fields, sets the content view, and makes the window full-size, transparent and undimmed. The
 * setters can be called at any time after construction, because the handlers read the listener
 * fields at click time rather than capturing them.
 */
package app.carrier;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;

import app.toast.DensityUtils;
import app.util.Logger2;
import app.util.SpUtils;

/**
*  @功能描述   带关闭图标及左右按钮的对话框
*/
public class ActionDialog extends Dialog {
	/**
	 * These views are filled only by initView's lookups, so they stay null if the layout branch is
	 * skipped. The setters below require rightButton and leftButton to be non-null.
	 */
	public ImageView decorImage, closeIcon;
	public View rightButton;
	public View leftButton;
	/**
	 * The handlers installed in initView read these fields on each click, and null means the click
	 * does nothing. The close icon is the exception: it still dismisses the dialog.
	 */
	public View.OnClickListener rightListener = null;
	public View.OnClickListener leftListener = null;
	public View.OnClickListener closeListener = null;
	public LinearLayout contentContainer;
	public int topLayoutId;
	public int bottomLayoutId;
	public LinearLayout topLayout;
	public LinearLayout bottomLayout;
	/**
	 * Read from shared preferences with a default of 0. Only 0 and 1 change the layout; any other
	 * value leaves both LinearLayouts as the XML placed them.
	 */
	public int layoutMode;

	public ActionDialog(Context context) {
		super(context);
		// initView runs inside the constructor, so every view field is set before any setter or
		// show call can reach it.
		initView(context);
	}

	public void setRightListener(View.OnClickListener rightListener) {
		// A null listener hides the button entirely, so callers remove the button by passing null
		// rather than leaving a visible button that does nothing.
		int v = rightListener == null ? View.GONE : View.VISIBLE;
		rightButton.setVisibility(v);
		this.rightListener = rightListener;
	}

	public void setLeftListener(View.OnClickListener leftListener) {
		int v = leftListener == null ? View.GONE : View.VISIBLE;
		leftButton.setVisibility(v);
		this.leftListener = leftListener;
	}

	public void setCloseListener(View.OnClickListener closeListener) {
		// The close icon keeps its visibility whatever is passed, and dismissal happens with or
		// without this listener.
		this.closeListener = closeListener;
	}

	public void initView(Context context) {
		//获取对话框界面的布局
		int resourceId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 133), HexDecryptUtils.decrypt(new byte[]{}, 169), context.getPackageName());
		//获取布局模式
		layoutMode = SpUtils.getInt(HexDecryptUtils.decrypt(new byte[]{}, 239), Base64DecryptUtils.decrypt(new byte[]{}, 148), 0);

		// All view lookups, listeners, sizing and setContentView happen only inside this check;
		// otherwise the dialog gets no content.
		if (resourceId != -1) {
			RelativeLayout dialogView = (RelativeLayout) LayoutInflater.from(context).inflate(resourceId, null);
			int contentLayoutId = context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 225), HexDecryptUtils.decrypt(new byte[]{}, 59), context.getPackageName());
			int decorImageId = context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 89), Base64DecryptUtils.decrypt(new byte[]{}, 29), context.getPackageName());
			contentContainer = (LinearLayout) dialogView.findViewById(contentLayoutId);
			decorImage = (ImageView) dialogView.findViewById(decorImageId);
			rightButton = dialogView.findViewById(context.getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 26), Base64DecryptUtils.decrypt(new byte[]{}, 143), context.getPackageName()));
			leftButton = dialogView.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 43), Base64DecryptUtils.decrypt(new byte[]{}, 187), context.getPackageName()));
			closeIcon = (ImageView) dialogView.findViewById(context.getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 123), Base64DecryptUtils.decrypt(new byte[]{}, 95), context.getPackageName()));
			
			topLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 224), HexDecryptUtils.decrypt(new byte[]{}, 226), getContext().getPackageName());
			bottomLayoutId = getContext().getResources().getIdentifier(HexDecryptUtils.decrypt(new byte[]{}, 53), Base64DecryptUtils.decrypt(new byte[]{}, 81), getContext().getPackageName());
			bottomLayout = (LinearLayout) dialogView.findViewById(topLayoutId);
			topLayout = (LinearLayout) dialogView.findViewById(bottomLayoutId);

			// Mode 0 re-anchors the view held in topLayout below the view whose id is topLayoutId.
			// Mode 1 anchors the view held in bottomLayout below the view whose id is
			// bottomLayoutId. Both get full width, wrap-content height and a 20 dp top margin.
			if (layoutMode == 0) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, topLayoutId);
				params.topMargin = DensityUtils.dp(context, 20f);    //设定列表内容距离顶部
				topLayout.setLayoutParams(params);
			} else if (layoutMode == 1) {
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				params.addRule(RelativeLayout.BELOW, bottomLayoutId);
				params.topMargin = DensityUtils.dp(context, 20f);    //设定列表内容距离顶部
				bottomLayout.setLayoutParams(params);
			}
			closeIcon.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The order is fade the icon in over 300 ms, then run the optional listener,
					// then call dismiss, which always runs last.
					ObjectAnimator.ofFloat(v, View.ALPHA, 0, 1).setDuration(300).start();
					if (closeListener != null) {
						closeListener.onClick(v);
					}
					dismiss();
				}
			});

			rightButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (rightListener != null) {
						rightListener.onClick(v);
					}
				}
			});

			leftButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (leftListener != null) {
						leftListener.onClick(v);
					}
				}
			});

			DisplayMetrics dm = new DisplayMetrics();
			// The display size decides between the two sizing branches below, so portrait and
			// landscape get different geometry.
			getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
			int screenWidth = dm.widthPixels;
			int screenHeight = dm.heightPixels;
			int buttonHeight = DensityUtils.dp(context, 60f);
			int designHeightPixels = DensityUtils.dp(context, 340f);
			Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 122), Base64DecryptUtils.decrypt(new byte[]{}, 206) + designHeightPixels + Base64DecryptUtils.decrypt(new byte[]{}, 69) + screenWidth + HexDecryptUtils.decrypt(new byte[]{}, 1) + screenHeight);

			if (screenWidth > screenHeight) {
				// Landscape caps the box by the shorter of the 340 dp design height and the screen
				// height. For example, if DensityUtils.dp returns 680 for 340, 120 for 60 and 20
				// for 10, a 1920x600 screen gives contentHeight 600. The container is then 480
				// wide and 460 tall, centred, with a bottom margin of -120.
				int contentHeight = designHeightPixels > screenHeight ? screenHeight : designHeightPixels;
				//横屏
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(contentHeight - buttonHeight, contentHeight - buttonHeight - DensityUtils.dp(context, 10f));
				params.bottomMargin = -1 * buttonHeight;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(params);

				Logger2.warn(Base64DecryptUtils.decrypt(new byte[]{}, 58), Base64DecryptUtils.decrypt(new byte[]{}, 180) + contentHeight);
				Logger2.warn(HexDecryptUtils.decrypt(new byte[]{}, 175), Base64DecryptUtils.decrypt(new byte[]{}, 3) + buttonHeight);
				int marginPx = DensityUtils.dp(context, 70f);
				// The decor image is contentHeight minus twice the 70 dp margin wide. It sits
				// above the container and is centred horizontally, and its -34 dp bottom margin
				// makes it overlap the container's top edge. With the numbers above and 140 for 70
				// dp, it is 320 wide.
				RelativeLayout.LayoutParams decorParams = new RelativeLayout.LayoutParams(contentHeight - marginPx * 2, buttonHeight);
				decorParams.bottomMargin = DensityUtils.dp(context, -34f);
				decorParams.topMargin = DensityUtils.dp(context, 10f);
				decorParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
				decorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				decorImage.setLayoutParams(decorParams);

				int iconWidth = DensityUtils.dp(context, 40f);
				// Only in landscape is the close icon re-laid out: a 40 dp square right of the
				// decor image, with 10 dp left and 18 dp top margins. In portrait it keeps its XML
				// layout params.
				RelativeLayout.LayoutParams iconParams = new RelativeLayout.LayoutParams(iconWidth, iconWidth);
				iconParams.addRule(RelativeLayout.RIGHT_OF, decorImageId);
				iconParams.leftMargin = DensityUtils.dp(context, 10f);
				iconParams.topMargin = DensityUtils.dp(context, 18f);//设置叉子图标上边距
				closeIcon.setLayoutParams(iconParams);
			} else {
				// Portrait gives the container full width less 30 dp on each side and a fixed 340
				// dp height, centred. The decor image is inset 70 dp on each side and overlaps the
				// container by 22 dp.
				int marginPx = DensityUtils.dp(context, 30f);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, designHeightPixels);
				params.rightMargin = marginPx;
				params.leftMargin = marginPx;
				params.addRule(RelativeLayout.CENTER_IN_PARENT);
				contentContainer.setLayoutParams(params);

				marginPx = DensityUtils.dp(context, 70f);
				RelativeLayout.LayoutParams decorParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, buttonHeight);
				decorParams.rightMargin = marginPx;
				decorParams.leftMargin = marginPx;
				decorParams.bottomMargin = DensityUtils.dp(context, -22f);
				decorParams.addRule(RelativeLayout.ABOVE, contentLayoutId);
				decorParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
				decorImage.setLayoutParams(decorParams);
			}
			// Android requires requestWindowFeature to come before setContentView; calling it
			// afterwards throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setContentView(dialogView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

			// Window
			final Window dialogWindow = getWindow();
			if (dialogWindow != null) {
				// Clearing the dim, padding and background and stretching the window to full
				// screen lets the RelativeLayout rules above position views against the whole
				// display.
				dialogWindow.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
				dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
				dialogWindow.setBackgroundDrawable(new ColorDrawable(0));
				dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				dialogWindow.setDimAmount(0);
			}
		}
	}
}
