/*
 * Keeps two maps keyed by request id, one for ad content and one for the view showing it, and
 * picks a view class from a request's display type and open type. dispatchNativeAd gets the
 * content from AdManager2, chooses a view either directly or through getMsgViewByOpentype, then
 * posts show to the main thread. show registers a close listener, stores the view by id and binds
 * it to a host. The close methods all end in the view's close, whose listener then drops both map
 * entries for that id, or clears the separately held splash view when the id is -1.
 */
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
    /**
     * Splash view held by showNatSplash outside the maps; the close listener in show nulls it when
     * the request id is -1.
     */
    private SplashAdView nativeSplashView;
    /**
     * Log tag used by dispatchNativeAd and removeNativeData.
     */
    public String TAG = HexDecryptUtils.decrypt(new byte[]{}, 110);
    /**
     * Ad content keyed by request id; putNativeData only fills an empty slot, so the first content
     * stored for an id stays until removeNativeData clears it.
     */
    private SparseArray<AdContent> nativeDataArray = new SparseArray<>();
    /**
     * Views keyed by request id, filled by show and cleared by the close listener; ids below zero
     * are never stored here.
     */
    private SparseArray<AdMediaControl> nativeViewArray = new SparseArray<>();

    /**
     * 根据展示方式来创建实例
     *
     * @param context 安卓环境
     * @return AdMediaControl 原生广告view，可能为 null
     */
    private AdMediaControl getMsgViewByOpentype(Context context, AdRequest request, NativeAdView nativeAd) {

        // Stays null when no open type matches and in the branch that starts AdSplashActivity, so
        // callers must handle null.
        AdMediaControl adView = null;
        String openType = request.getOpenType();
        int adType = request.getAdType();
        if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 250))) {
            adView = new OverlayAdView(context, nativeAd);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 226))) {
            adView = new NativeBannerView(context, nativeAd);
        } else if (openType.equals(Base64DecryptUtils.decrypt(new byte[]{}, 85))) {
            // Ad type 5 gives a feed view, 6 to 8 a plain AdView, and any other value the overlay
            // view.
            switch (adType) {
                case 5:
                    adView = new FeedAdView(context, nativeAd);
                    break;
                case 6:
                case 7:
                case 8:
                    adView = new AdView(context, nativeAd);
                    break;
                default:
                    adView = new NativeAdOverlayView(context, nativeAd);
                    break;
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 56))) {
            adView = new SplashAdView(context, nativeAd);
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 171))) {
            switch (adType) {
                case 16:
                case 17:
                case 18:
                    adView = new ImageNativeAdView(context, nativeAd);
                    break;
                case 27:
                    // An id from the request extras is parsed into requests: a non-empty id with
                    // exactly two gives a PopupCard built from the id alone, fewer than two gives
                    // a banner, and an empty id with two, or any count above two, leaves the view
                    // null.
                    String adId = request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 135));
                    List<AdRequest> reqList = AdManager2.getInstance4().parseRequests(adId);
                    if (!TextUtils.isEmpty(adId) && reqList.size() == 2) {
                        adView = new PopupCard(context, adId);
                    } else if (reqList != null && reqList.size() < 2) {
                        adView = new BannerAdView(context, nativeAd);
                    }
                    break;
                default:
                    adView = new BannerAdView(context, nativeAd);
                    break;
            }
        } else if (openType.equals(HexDecryptUtils.decrypt(new byte[]{}, 48))) {
            // Starts AdSplashActivity with the request id as an extra; no view is made, so this
            // branch returns null.
            Intent intent = new Intent(context, AdSplashActivity.class);
            intent.putExtra(HexDecryptUtils.decrypt(new byte[]{}, 132), request.getId());
            context.startActivity(intent);
        }
        return adView;
    }

    /**
     * 将原生广告view放入容器并绑定视图容器，关闭时移除对应的本地数据
     *
     * @param request  原生广告对象
     * @param host    视图容器
     * @param adView 原生广告view，根据展示方式创建
     */
    private void show(final AdRequest request, final AdViewHost host, final AdMediaControl adView) {
        // Runs when the view closes: for an id other than -1 it removes the view and content
        // entries so later lookups for that id find nothing; for -1 it drops the splash reference.
        adView.setOnCloseListener(new CloseListener() {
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
        // Stored before binding, so from here eventCallBack and closeNativeAdById can reach the
        // view; ids below zero are skipped by putBaseNativeView.
        putBaseNativeView(request.getId(), adView);

        if (host != null) {
            adView.bindAd(host);
        } else {
            // With no host passed in, AdManager2 builds one from the request.
            AdViewHost defaultHost = AdManager2.getInstance4().createCallback(request);
            adView.bindAd(defaultHost);
        }
    }

    /**
     * 关闭原生广告
     *
     * @param request 原生广告request实例
     */
    public boolean closeEmbeddedAd(AdRequest request) {
        // Looks up a request under the same id in AdManager2; only when one is found is the child
        // detached from it and the view stored under that id closed.
        AdRequest parentRequest = AdManager2.getInstance4().getRequest(request.getId());
        if (parentRequest != null) {
            parentRequest.removeChild(request);
            AdMediaControl adView = nativeViewArray.get(request.getId());
            if (adView != null) {
                adView.close();
            }
        }
        // Returns false on every path, whether or not a view was closed.
        return false;
    }

    /**
     * 按广告位id关闭对应的原生广告view
     *
     * @param slotId 广告位id
     */
    public void closeNativeAD(String slotId) {
        try {
            // Scans stored content in key order and closes only the first entry whose slot id
            // matches and which still has a view, so one call closes at most one ad.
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
        AdMediaControl adView = getBaseNativeViewById(id);
        // close fires the listener set in show, which removes both entries for this id.
        if (adView != null) {
            adView.close();
        }
    }

    /**
     * 调度显示原生广告
     *
     * @param request 广告实例
     */
    public boolean dispatchNativeAd(final AdRequest request, final AdViewHost host) {
    	LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 184) + request.getId());
        String type = request.getDisplayType();
        AdMediaControl adView;

        // Content comes from AdManager2 and is cast to NativeAdView because every view constructor
        // below takes that type.
        AdContent adResult = AdManager2.getInstance4().getAdResult(request);
        Application context = AdManager.getDefault().getApplication();
        NativeAdView nativeAd = (NativeAdView) adResult;
        String placement = request.getPlacement();
        // 判断广告返回结果是否为空
        if (adResult == null) {
        	LogUtils.info(TAG, HexDecryptUtils.decrypt(new byte[]{}, 60));
            return false;
        }

        // Display type decides: one type builds a gif view unless the open type matches, in which
        // case the open-type mapping chooses; another builds a splash view; a third always uses
        // the open-type mapping; any other records an event, drops cached content and returns
        // false.
        if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 236))) {
            if (request.getOpenType().equals(HexDecryptUtils.decrypt(new byte[]{}, 64))) {
                adView = getMsgViewByOpentype(context, request, nativeAd);
            } else {
                adView = new GifNativeAdView(context, nativeAd);
                // For the gif view, one request extra is copied under a second key and a fixed
                // value is set under a third.
                request.addExtra(Base64DecryptUtils.decrypt(new byte[]{}, 199), request.getExtra(HexDecryptUtils.decrypt(new byte[]{}, 111)));
                request.addExtra(HexDecryptUtils.decrypt(new byte[]{}, 61), Base64DecryptUtils.decrypt(new byte[]{}, 99));
            }
        } else if (type.equals(Base64DecryptUtils.decrypt(new byte[]{}, 12))) {
            adView = new SplashAdView(context, nativeAd);
        } else if (type.equals(HexDecryptUtils.decrypt(new byte[]{}, 220))) {
            adView = getMsgViewByOpentype(context, request, nativeAd);
            // A null view counts as success only for one open type; any other open type falls
            // through to the failure path below.
            if( adView == null ) {
                if( HexDecryptUtils.decrypt(new byte[]{}, 175).equals( request.getOpenType() ) ) {
                    return true;
                }
            }
        } else {
            request.addEvent(Base64DecryptUtils.decrypt(new byte[]{}, 52), Base64DecryptUtils.decrypt(new byte[]{}, 203)+placement);
            LogUtils.info(TAG,Base64DecryptUtils.decrypt(new byte[]{}, 58)+placement);
            removeNativeData(request.getId());
            return false;
        }
        // No view: an event is recorded and cached content removed, and false tells the caller the
        // ad was not shown.
        if (adView==null) {
        	request.addEvent(Base64DecryptUtils.decrypt(new byte[]{}, 165), Base64DecryptUtils.decrypt(new byte[]{}, 192));
        	LogUtils.info(TAG,HexDecryptUtils.decrypt(new byte[]{}, 171));
        	removeNativeData(request.getId());
            return false;
		}
        final AdMediaControl view = adView;

        // show runs on the main thread 200 ms later, so true is returned before the view is stored
        // or bound; closeNativeAdById in that gap finds nothing.
        MainThreadUtils.postDelayedOnMain(new Runnable() {
            @Override
            public void run() {
                show(request, host, view);
            }
        }, 200L);

        return true;
    }

    /**
     * 事件处理回调
     *
     * @param adId    原生广告id
     * @param event   点击事件
     * @param extra 点击扩充事件
     */
    public void eventCallBack(int adId, int event, Object extra) {
        // Only event 1 is handled, passing a click to the stored view; other event values do
        // nothing and extra is not read.
        AdMediaControl adView = nativeViewArray.get(adId);
        switch (event) {
            case 1:
                adView.onClick();
                break;
        }
    }

    public AdMediaControl getBaseNativeViewById(int id) {
        // Ids below zero return null without touching the array.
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
     * @param content 父广告
     * @param host  视图容器
     */
    public boolean openEmbeddedAd(AdContent content, AdViewHost host) {
        try {
            // Wraps the content in a BannerAdLayout and shows it at once on the calling thread;
            // any throwable, including a failed cast to NativeAdView, is printed and reported as
            // false.
            this.show(content.getRequest(), host, new BannerAdLayout(AdManager.getDefault().getApplication(), (NativeAdView) content));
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
     * @param adView 原生广告view
     */
    public void putBaseNativeView(int id, AdMediaControl adView) {
        // Negative ids are ignored, so such views are never reachable by id.
        if (id >= 0) {
            nativeViewArray.put(id, adView);
        }
    }

    /**
     * 原生广告数据加入容器中
     *
     * @param id   原生广告Id
     * @param data 原生广告数据
     */
    public void putNativeData(int id, Object data) {
        if (id >= 0) {
            // A second put for an id already present is ignored; the cast throws when data is not
            // AdContent.
            if (nativeDataArray.get(id) == null) {
                nativeDataArray.put(id, (AdContent) data);
            }
        }
    }

    public void removeBaseNativeView(int id) {
        // Called from the close listener; negative ids are ignored.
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
     * @param content 原生广告数据
     */
    public void showNatSplash(AdContent content) {
        // An existing splash is closed before the field is replaced, so only one splash view is
        // held at a time.
        if (nativeSplashView != null) {
            nativeSplashView.close();
        }
        AdRequest request = content.getRequest();
        // The splash view goes through the same show path, with a host always made by AdManager2.
        nativeSplashView = new SplashAdView(AdManager.getDefault().getApplication(), (NativeAdView) content);
        AdViewHost host = AdManager2.getInstance4().createCallback(request);
        show(request, host, nativeSplashView);

    }

    // 检查各请求的展示方式，目前总是返回 null
    private AdMediaControl getMsgViewByOpentype(Context context, List<AdRequest> reqs, List<NativeAdView> nativeAds){
        for(int i = 0; i < reqs.size(); i++ ) {
            if( !reqs.get(i).getOpenType().equals(Base64DecryptUtils.decrypt(new byte[]{}, 86)))
            return null;
        }
        return null;
    }
}
