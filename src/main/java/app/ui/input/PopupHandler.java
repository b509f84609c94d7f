package app.ui.input;

import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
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

public class PopupHandler extends Dialog implements View.OnClickListener {

    public LayoutInflater inflater;

    public ImageView closeButton;
    public EditText inputField;
    public ImageView submitButton;

    public OnSubmitListener listener;

    public PopupHandler(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    public void initViews() {
        Context context = getContext();
        context.getPackageName();
        inflater = (LayoutInflater) context.getSystemService(Base64DecryptUtils.decrypt(new byte[]{}, 43));
        ViewGroup layoutView = (ViewGroup) inflater.inflate(R.layout.sm, null);

        closeButton = layoutView.findViewById(R.id.gvb);
        inputField = layoutView.findViewById(R.id.g9u);
        submitButton = layoutView.findViewById(R.id.rai);
        submitButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        setContentView(layoutView);
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    public void setWidthPercent(float widthPercent) {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        double screenWidth = metrics.widthPixels;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = (int) (screenWidth * widthPercent);
        window.setAttributes(params);
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        ObjectAnimator.ofFloat(v, View.ALPHA, new float[]{0.0f, 1.0f}).setDuration(300).start();
        if (v.getId() == R.id.rai) {
            String input = inputField.getText().toString();
            if (TextUtils.isEmpty(input)) {
                Toast.makeText(getContext(), HexDecryptUtils.decrypt(new byte[]{}, 30), Toast.LENGTH_SHORT).show();
                return;
            }
            if (listener != null) {
                listener.submit(input);
            }
        } else if (v.getId() == R.id.gvb) {
            dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
        setWidthPercent(0.9f);
        setCanceledOnTouchOutside(true);
    }

    public interface OnSubmitListener {
        void submit(String s);
    }

}
