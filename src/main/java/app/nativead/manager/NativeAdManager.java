package app.nativead.manager;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.SparseArray;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.renlafen.AdSplashActivity;

import ad.banner.view.AdView;
import ad.banner.view.BannerAdLayout;
import ad.banner.view.BannerAdView;
import ad.banner.view.FeedAdView;
import ad.banner.view.GifNativeAdView;
import ad.banner.view.ImageNativeAdView;
import ad.banner.view.NativeAdOverlayView;
import ad.banner.view.NativeBannerView;
import ad.banner.view.OverlayAdView;
import ad.banner.view.PopupCard;
import ad.banner.view.SplashAdView;
import ad.manager.AdManager2;
import ad.manager.AdRequest;
import ad.manager.AdViewHost;
import ad.overlay.view.AdMediaControl;
import ad.overlay.view.CloseListener;
import app.ads.view.AdContent;
import app.ads.view.NativeAdView;
import app.util.LogUtils;
import app.util.MainThreadUtils;
import ads.sdk.wrapper.AdManager;

import java.util.List;

/**
 * 原生广告管理
 */
public class NativeAdManager {
    private SplashAdView nativeSplashView;
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 110);
    private SparseArray<AdContent> nativeDataArray = new SparseArray<>();
    private SparseArray<AdMediaControl> nativeViewArray = new SparseArray<>();

    /**
     * 根据展示方式来创建实例
     *
     * @param context 安卓环境
     * @return AdMediaControl 原生广告view，可能为 null
     */
    private AdMediaControl getMsgViewByOpentype(Context context, AdRequest request, NativeAdView szAD) {

        AdMediaControl msg = null;
        String openType = request.getOpenType();
        int adtype = request.getAdType();
        if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
            msg = new OverlayAdView(context, szAD);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
            msg = new NativeBannerView(context, szAD);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
            switch (adtype) {
                case 5:
                    msg = new FeedAdView(context, szAD);
                    break;
                case 6:
                case 7:
                case 8:
                    msg = new AdView(context, szAD);
                    break;
                default:
                    msg = new NativeAdOverlayView(context, szAD);
                    break;
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 56))) {
            msg = new SplashAdView(context, szAD);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
            switch (adtype) {
                case 16:
                case 17:
                case 18:
                    msg = new ImageNativeAdView(context, szAD);
                    break;
                case 27:
                    String adId = request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 135));
                    List<AdRequest> reqList = AdManager2.getInstance4().parseRequests(adId);
                    if (!TextUtils.isEmpty(adId) && reqList.size() == 2) {
                        msg = new PopupCard(context, adId);
                    } else if (reqList != null && reqList.size() < 2) {
                        msg = new BannerAdView(context, szAD);
                    }
                    break;
                default:
                    msg = new BannerAdView(context, szAD);
                    break;
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
            Intent intent = new Intent(context, AdSplashActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 132), request.getId());
            context.startActivity(intent);
        }
        return msg;
    }

    /**
     * 将原生广告view放入容器并绑定视图容器，关闭时移除对应的本地数据
     *
     * @param request  原生广告对象
     * @param hosts    视图容器
     * @param AdMsgvew 原生广告view，根据展示方式创建
     */
    private void show(final AdRequest request, final AdViewHost hosts, final AdMediaControl AdMsgvew) {
        AdMsgvew.setOnCloseListener(new CloseListener() {
            @Override
            public void onClose() {
                //广告关闭操作
                if (request.getId() != -1) {
                    removeBaseNativeView(request.getId());
                    removeNativeData(request.getId());
                } else {
                    nativeSplashView = null;
                }
            }
        });
        putBaseNativeView(request.getId(), AdMsgvew);

        if (hosts != null) {
            AdMsgvew.bindAd(hosts);
        } else {
            AdViewHost hostss = AdManager2.getInstance4().createCallback(request);
            AdMsgvew.bindAd(hostss);
        }
    }

    /**
     * 关闭原生广告
     *
     * @param mRequest 原生广告request实例
     */
    public boolean closeEmbeddedAd(AdRequest mRequest) {
        AdRequest parentRequest = AdManager2.getInstance4().getRequest(mRequest.getId());
        if (parentRequest != null) {
            parentRequest.removeChild(mRequest);
            AdMediaControl AdMsgvew = nativeViewArray.get(mRequest.getId());
            if (AdMsgvew != null) {
                AdMsgvew.close();
            }
        }
        return false;
    }

    /**
     * 按广告位id关闭对应的原生广告view
     *
     * @param slotId 广告位id
     */
    public void closeNativeAD(String slotId) {
        try {
            for (int i = 0; i < nativeDataArray.size(); i++) {
                AdRequest request = nativeDataArray.valueAt(i).getRequest();
                LogUtils.debug(Base64DecryptUtils.decrypt(new byte[]{}, 3), Base64DecryptUtils.decrypt(new byte[]{}, 244) + request.getSlotId());
                if (TextUtils.equals(request.getSlotId(), slotId) && nativeViewArray.get(request.getId()) != null) {
                    LogUtils.warn(HexDecryptUtils.decrypt(new byte[]{}, 112), HexDecryptUtils.decrypt(new byte[]{}, 23) + request.getId());
                    closeNativeAdById(request.getId());
                    break;
                }
            }
        } catch (Exception e) {
            LogUtils.debugWithThrowable(Base64DecryptUtils.decrypt(new byte[]{}, 150), HexDecryptUtils.decrypt(new byte[]{}, 18), e);
        }
    }

    /**
     * 关闭原生广告view
     *
     * @param id 原生广告id
     */
    public void closeNativeAdById(int id) {
        AdMediaControl AdMsgvew = getBaseNativeViewById(id);
        if (AdMsgvew != null) {
            AdMsgvew.close();
        }
    }

    /**
     * 调度显示原生广告
     *
     * @param request 广告实例
     */
    public boolean dispatchNativeAd(final AdRequest request, final AdViewHost hosts) {
    	LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 184) + request.getId());
        String type = request.getDisplayType();
        AdMediaControl msg;

        AdContent adResult = AdManager2.getInstance4().getAdResult(request);
        Application context = AdManager.getDefault().getApplication();
        NativeAdView szAD = (NativeAdView) adResult;
        String adId = request.getPlacement();
        // 判断广告返回结果是否为空
        if (adResult == null) {
        	LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }

        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
            if (request.getOpenType().equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                msg = getMsgViewByOpentype(context, request, szAD);
            } else {
                msg = new GifNativeAdView(context, szAD);
                request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 199), request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 111)));
                request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 99));
            }
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
            msg = new SplashAdView(context, szAD);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
            msg = getMsgViewByOpentype(context, request, szAD);
            if( msg == null ) {
                if( HexDecryptUtils.decrypt(new byte[]{}, 175).equals( request.getOpenType() ) ) {
                    return true;
                }
            }
        } else {
            request.addEvent(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 203)+adId);
            LogUtils.info(TAG,Base64DecryptUtils.decrypt(new byte[]{}, 58)+adId);
            removeNativeData(request.getId());
            return false;
        }
        if (msg==null) {
        	request.addEvent(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 192));
        	LogUtils.info(TAG,HexDecryptUtils.decrypt(new byte[]{}, 171));
        	removeNativeData(request.getId());
            return false;
		}
        final AdMediaControl view = msg;
        final AdViewHost tempHost = hosts;

        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                show(request, tempHost, view);
            }
        }, 200L);

        return true;
    }

    /**
     * 事件处理回调
     *
     * @param AdId    原生广告id
     * @param Event   点击事件
     * @param Extends 点击扩充事件
     */
    public void eventCallBack(int AdId, int Event, Object Extends) {
        AdMediaControl AdMsgvew = nativeViewArray.get(AdId);
        switch (Event) {
            case 1:
                AdMsgvew.onClick();
                break;
        }
    }

    public AdMediaControl getBaseNativeViewById(int id) {
        if (id >= 0) {
            return nativeViewArray.get(id);
        }
        return null;
    }

    public Object getNativeDataById(int id) {
        if (id >= 0) {
            return nativeDataArray.get(id);
        }
        return null;
    }

    /**
     * @param parentad 父广告
     * @param childad  视图容器
     */
    public boolean openEmbeddedAd(AdContent parentad, AdViewHost childad) {
        try {
            this.show(parentad.getRequest(), childad, new BannerAdLayout(AdManager.getDefault().getApplication(), (NativeAdView) parentad));
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    /**
     * 原生广告效果加入容器中
     *
     * @param id          原生广告Id
     * @param AdMsgvew 原生广告view
     */
    public void putBaseNativeView(int id, AdMediaControl AdMsgvew) {
        if (id >= 0) {
            nativeViewArray.put(id, AdMsgvew);
        }
    }

    /**
     * 原生广告数据加入容器中
     *
     * @param id      原生广告Id
     * @param AdData 原生广告数据
     */
    public void putNativeData(int id, Object AdData) {
        if (id >= 0) {
            if (nativeDataArray.get(id) == null) {
                nativeDataArray.put(id, (AdContent) AdData);
            }
        }
    }

    public void removeBaseNativeView(int id) {
        if (id >= 0) {
            nativeViewArray.remove(id);
        }
    }

    /**
     * 原生广告数据移除
     *
     * @param id 原生广告Id
     */
    public void removeNativeData(int id) {
        LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 161));
        // 清除本地数据缓存
        if (nativeDataArray.get(id) != null) {
            LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 168) + id + HexDecryptUtils.decrypt(new byte[]{}, 229) + nativeDataArray.size());
            nativeDataArray.remove(id);
            LogUtils.debug(TAG, HexDecryptUtils.decrypt(new byte[]{}, 78)+nativeDataArray.size());
        }else {
        	LogUtils.debug(TAG,Base64DecryptUtils.decrypt(new byte[]{}, 124)+id);
		}
    }

    /**
     * 显示开屏广告
     *
     * @param AdData 原生广告数据
     */
    public void showNatSplash(AdContent AdData) {
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdRequest request = AdData.getRequest();
        nativeSplashView = new SplashAdView(AdManager.getDefault().getApplication(), (NativeAdView) AdData);
        AdViewHost host = AdManager2.getInstance4().createCallback(request);
        show(request, host, nativeSplashView);

    }

    // 检查各请求的展示方式，目前总是返回 null
    private AdMediaControl getMsgViewByOpentype(Context context, List<AdRequest> reqs, List<NativeAdView> szAD){
        for(int i = 0; i < reqs.size(); i++ ) {
            if( !reqs.get(i).getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 86)))
            return null;
        }
        return null;
    }
}
