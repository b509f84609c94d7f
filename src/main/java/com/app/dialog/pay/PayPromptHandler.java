package com.app.dialog.pay;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.minotia.AdLoaderBase;
import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.telmerio.analytics.AnalyticsHub;
import com.device.probe.DeviceProbe;
import com.game.center.GameCenterBridge;

import app.carrier.CustomDialog;
import app.carrier.OrderManager;
import app.carrier.ReaderSettings;
import app.carrier.SdkManager;
import app.util.LogUtils;
import app.util.SpUtils;
import ads.sdk.wrapper.AdManager;

import java.util.HashMap;
import java.util.Map;

public class PayPromptHandler extends AdLoaderBase {
    @Override
    public boolean canLoad(Context context) {
        if (isFinished()) {
            return true;
        }
        
        if (loadAd(context)) {
            SdkManager.sharedInstance().onPluginReady(this);
            markFinished();
            return true;
        }
        
        return false;
    }

    @Override
    public int getAdType() {
        return 2;
    }

    @Override
    public int getSourceType() {
        return 13;
    }

    @Override
    public String getPlacementId() {
        return HexDecryptUtils.decrypt(new byte[]{},
                214);
    }

    @Override
    public void showAd(Activity activity, ReaderSettings settings) {
        if (!isFinished()) {
            settings.setStatus(-2);
            onAdResult(settings);
            return;
        }
        
        final ReaderSettings currentSettings = settings;
        final CustomDialog dialog = createDialog(settings);
        
        boolean hasPrimaryButton = setupPrimaryButton(dialog, settings);
        boolean hasSecondaryButton = setupSecondaryButton(dialog, settings);
        
        if (hasPrimaryButton && hasSecondaryButton) {
            dialog.show();

            HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
            if (orderInfo != null && !orderInfo.isEmpty()) {
                HashMap<String, String> eventData = new HashMap<>();
                eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 117), DeviceProbe.getSystemSerialNo());
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 11), DeviceProbe.getLegacyDeviceId());
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 166), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 101)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 123), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 204)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 45), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 94)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 88), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 4)));
                eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 86), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 27)));
                
                String extraInfo = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 75));
                if (extraInfo != null && extraInfo.length() > 0) {
                    try {
                        eventData.putAll(SpUtils.jsonToStringMap(extraInfo));
                    } catch (Exception e) {
                        LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 221), 
                            HexDecryptUtils.decrypt(new byte[]{}, 142) + e.toString());
                    }
                }

                AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 66), eventData);
            }
        } else {
            if (hasPrimaryButton || hasSecondaryButton) {
                GameCenterBridge.submitOrder(
                    currentSettings.getLimit(),
                    currentSettings.getTotal(),
                    hasPrimaryButton ? (11) : 10,
                    currentSettings.getIconName(),
                    currentSettings.getFooter()
                );
            }
        }
    }
    
    private CustomDialog createDialog(ReaderSettings settings) {
        final CustomDialog dialog = new CustomDialog(AdManager.getDefault().getContext(), settings.getTotal(), settings.getAuthor());
        dialog.setCancelable(false);
        dialog.setTitle(Base64DecryptUtils.decrypt(new byte[]{}, 132));
        final ReaderSettings currentSettings = settings;
        if(dialog.getWindow()==null){
          return null;
        }
         ImageButton close = (ImageButton) dialog.getWindow().findViewById(AdManager.getDefault().getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 19), HexDecryptUtils.decrypt(new byte[]{}, 175), DeviceProbe.getAppPackageName()));
        if(close!=null) {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
                    if (orderInfo != null && !orderInfo.isEmpty()) {
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 92), DeviceProbe.getSystemSerialNo());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 199), DeviceProbe.getLegacyDeviceId());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 241), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 161)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 54), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 192)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 110), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 251)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 190), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 134)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 24), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 45)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 111), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 162)));
                        
                        String extraInfo = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 117));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                eventData.putAll(SpUtils.jsonToStringMap(extraInfo));
                            } catch (Exception e) {
                                LogUtils.debug(HexDecryptUtils.decrypt(new byte[]{}, 59), 
                                    Base64DecryptUtils.decrypt(new byte[]{}, 235) + e.toString());
                            }
                        }
                        
                        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), Base64DecryptUtils.decrypt(new byte[]{}, 220), eventData);

                    }
                    
                    currentSettings.setStatus(2);
                    onAdResult(currentSettings);
                    dialog.dismiss();
                }
            });
        }else{
            ImageView closeView = (ImageView) dialog.getWindow().findViewById(AdManager.getDefault().getContext().getResources().getIdentifier(Base64DecryptUtils.decrypt(new byte[]{}, 105), Base64DecryptUtils.decrypt(new byte[]{}, 146), DeviceProbe.getAppPackageName()));
            LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 201),Base64DecryptUtils.decrypt(new byte[]{}, 146));
            if(closeView!=null){
                closeView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LogUtils.warn(Base64DecryptUtils.decrypt(new byte[]{}, 53),HexDecryptUtils.decrypt(new byte[]{}, 191));
                        HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
                        if (orderInfo != null && !orderInfo.isEmpty()) {
                            HashMap<String, String> eventData = new HashMap<>();
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 48), DeviceProbe.getSystemSerialNo());
                            eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 17), DeviceProbe.getLegacyDeviceId());
                            eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 213), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 14)));
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 73), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 124)));
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 11), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 193)));
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 41), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 255)));
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 66), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 229)));
                            eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 227), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 49)));
                            
                            String extraInfo = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 132));
                            if (extraInfo != null && extraInfo.length() > 0) {
                                try {
                                    eventData.putAll(SpUtils.jsonToStringMap(extraInfo));
                                } catch (Exception e) {
                                    LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 202), 
                                        Base64DecryptUtils.decrypt(new byte[]{}, 8) + e.toString());
                                }
                            }
                            
                            AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 214), eventData);

                        }
                        
                        currentSettings.setStatus(2);
                        onAdResult(currentSettings);
                        dialog.dismiss();
                    }
                });
            }
        }
        dialog.setProgress(settings.getProgress());
        return dialog;
    }
    
    private boolean setupPrimaryButton(final CustomDialog dialog, final ReaderSettings settings) {
        AdLoaderBase adLoader = SdkManager.sharedInstance().getPluginById(11);
        if (adLoader != null && adLoader.isFinished()) {
            final CustomDialog customDialog=dialog;
            // Close this dialog once the plugin reports a result
            AdLoaderBase.Callback callback = new AdLoaderBase.Callback() {
                @Override
                public void onResult(ReaderSettings result) {
                    if (customDialog != null) {
                        customDialog.dismiss();
                    }
                }
            };
            adLoader.setCallback(callback);
            
            HashMap<String, String> settingsMap = ReaderSettings.toMap(settings);
            final ReaderSettings readerSettings = new ReaderSettings(settingsMap);
            readerSettings.setVersion(2);
            readerSettings.setIndex(11);
            
            dialog.setPositiveListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Map<String, Object> activityData = new HashMap<>();
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 9), readerSettings.getLimit());
                    activityData.put(Base64DecryptUtils.decrypt(new byte[]{}, 174), readerSettings.getTotal());
                    activityData.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), settings.getAuthor());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 220), readerSettings.getIndex());
                    activityData.put(Base64DecryptUtils.decrypt(new byte[]{}, 129), readerSettings.getIconName());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 239), readerSettings.getFooter());
                    
                    // Add extras directly to the order data
                    HashMap<String, String> extras = readerSettings.getExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (String key : extras.keySet()) {
                            activityData.put(key, extras.get(key));
                        }
                    }
                    
                    OrderManager.getInstance().orderPay(activityData);

                    HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
                    if (orderInfo != null && !orderInfo.isEmpty()) {
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 124), DeviceProbe.getSystemSerialNo());
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 40), DeviceProbe.getLegacyDeviceId());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 30), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 135)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 21), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 143)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 199), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 92)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 200), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 219)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 79), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 146)));
                        
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 99), String.valueOf(11));
                        
                        String extraInfo = orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 130));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                eventData.putAll(SpUtils.jsonToStringMap(extraInfo));
                            } catch (Exception e) {
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 159), 
                                    HexDecryptUtils.decrypt(new byte[]{}, 255) + e.toString());
                            }
                        }
                        
                        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 203), eventData);

                    }
                    // Click handled, do not dismiss dialog
                }
            });
            return true;
        }
        return false;
    }
    
    private boolean setupSecondaryButton(final CustomDialog dialog, final ReaderSettings settings) {
        AdLoaderBase adLoader = SdkManager.sharedInstance().getPluginById(10);
        if (adLoader != null && adLoader.isFinished()) {
            final CustomDialog customDialog=dialog;
            // Close this dialog once the plugin reports a result
            AdLoaderBase.Callback callback = new AdLoaderBase.Callback() {
                @Override
                public void onResult(ReaderSettings result) {
                   if (customDialog != null) {
                       customDialog.dismiss();
                   }
                }
            };
            adLoader.setCallback(callback);
            HashMap<String, String> settingsMap = ReaderSettings.toMap(settings);
            final ReaderSettings readerSettings = new ReaderSettings(settingsMap);
            readerSettings.setVersion(2);
            readerSettings.setIndex(10);
            dialog.setNegativeListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    Map<String, Object> activityData = new HashMap<>();
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 193), readerSettings.getLimit());
                    activityData.put(Base64DecryptUtils.decrypt(new byte[]{}, 93), readerSettings.getTotal());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 44), settings.getAuthor());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 149), readerSettings.getIndex());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 86), readerSettings.getIconName());
                    activityData.put(HexDecryptUtils.decrypt(new byte[]{}, 6), readerSettings.getFooter());
                    
                    // Add extras directly to the order data
                    HashMap<String, String> extras = readerSettings.getExtras();
                    if (extras != null && !extras.isEmpty()) {
                        for (String key : extras.keySet()) {
                            activityData.put(key, extras.get(key));
                        }
                    }
                    
                    OrderManager.getInstance().orderPay(activityData);

                    HashMap<String, String> orderInfo = OrderManager.getInstance().getOrderTempInfo();
                    if (orderInfo != null && !orderInfo.isEmpty()) {
                        HashMap<String, String> eventData = new HashMap<>();
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 116), DeviceProbe.getSystemSerialNo());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 96), DeviceProbe.getLegacyDeviceId());
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 32), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 232)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 132), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 151)));
                        eventData.put(Base64DecryptUtils.decrypt(new byte[]{}, 207), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 201)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 169), orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 14)));
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 163), orderInfo.get(Base64DecryptUtils.decrypt(new byte[]{}, 171)));
                        
                        eventData.put(HexDecryptUtils.decrypt(new byte[]{}, 111), String.valueOf(10));
                        
                        String extraInfo = orderInfo.get(HexDecryptUtils.decrypt(new byte[]{}, 184));
                        if (extraInfo != null && extraInfo.length() > 0) {
                            try {
                                eventData.putAll(SpUtils.jsonToStringMap(extraInfo));
                            } catch (Exception e) {
                                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 224), 
                                    Base64DecryptUtils.decrypt(new byte[]{}, 48) + e.toString());
                            }
                        }
                        
                        AnalyticsHub.getInstance().event(AdManager.getDefault().getContext(), HexDecryptUtils.decrypt(new byte[]{}, 225), eventData);

                    }
                    // Click handled, do not dismiss dialog
                }
            });
            return true;
        }
        return false;
    }
}
