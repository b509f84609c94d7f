/*
 * Runs a payment off the main thread and turns its outcome into fragment callbacks. onPay loads a
 * class by reflection, builds it with the host Activity and calls one of its methods with the
 * params string and true. It then parses the returned string into a PayResult and branches on its
 * status. Each branch posts its work back to the UI thread: one status starts a result query
 * through queryResult, another reports a login-fail code, and any other status reports a cancel.
 * onQuery only acts on one fixed order number, reporting code 169.
 */
package com.xiaomi.hy.dj.fragment;

import android.app.Activity;
import android.os.Bundle;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.xiaomi.gamecenter.sdk.log.Logger;
import com.xiaomi.gamecenter.sdk.utils.ReporterUtils;
import com.xiaomi.hy.dj.model.PayResult;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

public class HyAlipayFragment extends BaseFragment {
    public static final String TAG = null;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onPay(String payType, String parms, String orderNumber) {
        Logger.e(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[]{}, 93) + parms
                + Base64DecryptUtils.decrypt(new byte[]{}, 233) + orderNumber);
        // The reflective call and result parsing run inside this Runnable on a separate thread, so
        // every step that touches the dialog or calls back is wrapped in runOnUiThread.
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The pay SDK is loaded and invoked by reflection
                    Class clazz = Class.forName(Base64DecryptUtils.decrypt(new byte[]{}, 203));
                    Class<?>[] classArr = {
                            Activity.class
                    };
                    // Requires a public constructor taking exactly an Activity; if none exists,
                    // the NoSuchMethodException lands in the catch below.
                    Constructor constructor = clazz.getConstructor(classArr);
                    Object[] objArr= { getActivity() };
                    Object object = constructor.newInstance(objArr);
                    Method method = clazz.getMethod(Base64DecryptUtils.decrypt(new byte[]{}, 215),
                            String.class, boolean.class);
                    Object result = method.invoke(object,parms, true);

                    // The invoke result is cast to String; a non-String result throws
                    // ClassCastException, which the catch below handles like any other failure.
                    PayResult payResult = new PayResult((String) result);
                    String resultStatus = payResult.getResultStatus();
                    Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[]{}, 234)
                            + payResult.toString());
                    // If getResultStatus returns null, equals throws here and the catch only logs,
                    // so no callback is made for that payment.
                    if (resultStatus.equals(HexDecryptUtils.decrypt(new byte[]{}, 213))) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                            	 Logger.d(Logger.DEF_TAG,
                                         Base64DecryptUtils.decrypt(new byte[]{}, 178));
                                dialog.setMessage(Base64DecryptUtils.decrypt(new byte[]{}, 191));
                                // The dialog message is updated before the query starts, both on
                                // the UI thread.
                                queryResult(payType, 4000L, 1000L);
                            }
                        });

                    } else if (resultStatus.equals(Base64DecryptUtils.decrypt(new byte[]{}, 49))) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackErrorcode(ErrorCode.ErrorCodeLoginFail);
                            }
                        });

                    } else {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callbackErrorcode(ErrorCode.ErrorCodePayCancel);
                            }
                        });

                    }
                } catch (Exception e) {
                    // On any exception the method only logs, and the fragment issues no error code
                    // to its caller.
                    e.printStackTrace();
                    Logger.e(HexDecryptUtils.decrypt(new byte[]{}, 157),
                            HexDecryptUtils.decrypt(new byte[]{}, 64));
                }

            }
        };
        // Each onPay call starts a new thread; nothing limits concurrent payments.
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @Override
    public void onQuery(String orderNumber) {
        Logger.d(Logger.DEF_TAG, HexDecryptUtils.decrypt(new byte[]{}, 238) + orderNumber);
        // Any other order number is only logged, and a null orderNumber throws here.
        if(orderNumber.equals(Base64DecryptUtils.decrypt(new byte[]{}, 33))){
            Logger.d(Logger.DEF_TAG, Base64DecryptUtils.decrypt(new byte[]{}, 82));
            ReporterUtils.getInstance().report(169);
            callbackErrorcode(169);
        }
    }
}
