// Stand-in for the platform pay plugin's base pay fragment (outside code): only the members its pay fragments use.
// A pay ends with the error code kept on the fragment; billing stays unpaid.
package com.xiaomi.hy.dj.fragment;

import android.app.Fragment;
import android.app.ProgressDialog;

public abstract class BaseFragment extends Fragment {
    public ProgressDialog dialog;
    public Integer errorCode;

    public abstract void onPay(String payType, String parms, String orderNumber);

    public abstract void onQuery(String orderNumber);

    public void queryResult(String payType, long delay, long interval) {
    }

    public void callbackErrorcode(int code) {
        errorCode = code;
    }
}
