/*
 * A dialog that shows a code-entry layout, passes any non-empty entered text to a registered
 * callback, and closes from a close button. onCreate builds the view in initView, then sizes the
 * window and lets outside taps cancel it. Both buttons share onClick, which fades the tapped view
 * in and then branches on its id.
 */
package app.ads.banner;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xd.smmfg.mi.R;

public class CDKeyDialog extends Dialog implements View.OnClickListener {

    public ImageView closeButton;

    public EditText inputField;

    public ImageView submitButton;

    public LayoutInflater inflater;

    /**
     * Stays null until setListener is called; onClick checks for null, so a submit before then is
     * silently ignored.
     */
    public PlaceholderHolder listener;

    public CDKeyDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    /**
     * The fade runs on every click before the id check, so a rejected empty submission still
     * animates the button. TextUtils.isEmpty only rejects zero-length text, so whitespace-only
     * input reaches the callback.
     */
    @Override
    public void onClick(View view) {
        // 创建一个 ObjectAnimator，对 View 的 alpha 属性进行动画
        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f);

        // 设置动画时长
        alphaAnimator.setDuration(300);

        // 启动动画
        alphaAnimator.start();
        if (view.getId() == R.id.cgm) {
            String s = inputField.getText().toString();
            if (TextUtils.isEmpty(s)) {
                Toast.makeText(getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 181), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                // The dialog stays open after a submit; only the close button, an outside tap or
                // back dismisses it.
                listener.onSubmit(s);
            }
        } else if (view.getId() == R.id.who) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // The width is truncated to whole pixels: a 1080-pixel-wide screen gives 972, and 1081
        // gives 972.9, which becomes 972.
        setWidthRatio(0.9f);  // 对话框宽度占屏幕 90%
        setCanceledOnTouchOutside(true); // 点击外部关闭
    }

    public void setWidthRatio(float ratio) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        double screenWidth = getContext().getResources().getDisplayMetrics().widthPixels;
        int width = (int) (screenWidth * ratio); // 按比例

        params.width = width;            // 设置对话框宽度（像素）
        params.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度自适应

        window.setAttributes(params);
    }

    public void initView() {

        Context context = getContext();
        context.getPackageName();
        // If the system-service lookup returns null, the inflater comes from LayoutInflater.from
        // instead.
        inflater = (LayoutInflater) context.getSystemService(HexDecryptUtils.decrypt(new byte[]{}, 46));
        if (inflater == null) {
            inflater = LayoutInflater.from(context);
        }

        // With a null parent, the root's layout attributes are dropped, so setWidthRatio sets the
        // on-screen size.
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.y60, null);

        closeButton = rootView.findViewById(R.id.who);
        inputField = rootView.findViewById(R.id.i55);
        submitButton = rootView.findViewById(R.id.cgm);

        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(rootView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * onSubmit receives the entered text as typed, guaranteed non-empty.
     */
    public interface PlaceholderHolder {
        void onSubmit(String code);
    }

    public void setListener(PlaceholderHolder listener) {
        this.listener = listener;
    }
}
