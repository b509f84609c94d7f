/*
 * Builds and runs a feed video ad for one ad record. appContext(BaseAdInfo) inflates the layout,
 * binds the video view and reports a VIEW event. workHandler(...) then binds the host activity,
 * container and listener, hooks the activity's lifecycle, and posts a render task to the main
 * thread whose show callback notifies the listener and reports an impression. Taps and the close
 * action from the video view become listener callbacks and dispatched events, and closing clears
 * the container and tears everything down. All of these steps share the ad info, listener, view
 * and handler fields.
 */
package CyreZo.ads.sdk.impl.core.feed.template;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lib.string.decrypt.Base64DecryptUtils;
import com.android.lib.string.decrypt.HexDecryptUtils;
import com.miui.zeus.mimo.sdk.FeedAd;
import com.miui.zeus.mimo.sdk.click.ClickAreaType;
import com.miui.zeus.mimo.sdk.server.api.BaseAdInfo;
import com.miui.zeus.mimo.sdk.utils.analytics.AdEvent;
import com.miui.zeus.mimo.sdk.utils.error.MimoAdError;
import com.miui.zeus.mimo.sdk.video.feed.FeedVideoView;
import com.miui.zeus.mimo.sdk.view.EventRecordFrameLayout;

import CyreZo.ads.sdk.impl.core.click.ClickController;
import CyreZo.ads.sdk.impl.core.common.AdItem;
import CyreZo.ads.sdk.impl.core.event.EventDispatcher;
import CyreZo.ads.sdk.impl.core.render.RenderTask;
import CyreZo.ads.sdk.impl.core.utils.AppContextHolder;
import CyreZo.ads.sdk.impl.core.utils.ViewFinder;
import CyreZo.ads.sdk.impl.core.utils.Logger3;
import CyreZo.ads.sdk.impl.core.utils.ResourceIds;
import CyreZo.ads.sdk.impl.core.utils.tracker.AdTracker;

public class CDKeyDialog {

    public Activity rootView;
    public BaseAdInfo workHandler;
    public FeedAd.FeedInteractionListener uuid;
    public View adInfo;
    public FeedVideoView eventReporter;
    public ViewGroup logoLayout;
    /**
     * The mute choice is kept here so a video view created later in mainHandler starts with it; it
     * defaults to muted.
     */
    public boolean closeButton = true;
    public EventRecordFrameLayout enabled;
    public Handler templateType;
    public EventDispatcher<BaseAdInfo> mainHandler;
    public ClickController<BaseAdInfo> appContext;
    public RenderTask getUuid;

    /**
     * Once set, this stays true, so later calls to registerLifecycle skip registration even after
     * unregisterLifecycle has run.
     */
    public boolean lifecycleBound = false;
    public Application.ActivityLifecycleCallbacks dismissRunnable;

    /**
     * The dispatcher and click controller share the application context, and the handler is bound
     * to the main looper so the posted render task runs on the UI thread.
     */
    public CDKeyDialog() {
        Context context = AppContextHolder.enabled();
        this.mainHandler = new EventDispatcher<>(context,
                Base64DecryptUtils.decrypt(new byte[]{}, 192));
        this.appContext = new ClickController<>(context, this.mainHandler);
        this.templateType = new Handler(Looper.getMainLooper());
    }

    /**
     * Needs workHandler to be set, and for CLICK also the root layout found by mainHandler, or
     * this throws a NullPointerException.
     */
    public final void enabled(AdEvent adEvent) {
        Logger3.enabled(HexDecryptUtils.decrypt(new byte[]{}, 73));
        // Click events also carry the touch info recorded by the root layout
        if (adEvent == AdEvent.CLICK) {
            this.mainHandler.uuid(adEvent, this.workHandler, this.enabled.getViewEventInfo());
        } else {
            this.mainHandler.enabled(adEvent, this.workHandler);
        }
    }

    /**
     * Shared teardown for the close path and activity destruction: it releases the click
     * controller, drops any pending render task so onAdShow cannot fire afterwards, removes the
     * lifecycle hook and drops the activity reference.
     */
    public void getUuid() {
        if (this.appContext != null) {
            this.appContext.rootView();
        }
        if (this.getUuid != null) {
            this.templateType.removeCallbacks(this.getUuid);
        }
        unregisterLifecycle();
        this.rootView = null;
    }

    /**
     * Failure path for appContext: it logs and reports error 3001 to the listener if one is set.
     */
    public final void logoLayout() {
        Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 30), Base64DecryptUtils.decrypt(new byte[]{}, 218));
        if (this.uuid != null) {
            this.uuid.onRenderFail(MimoAdError.ERROR_3001.ERROR_CODE, MimoAdError.ERROR_3001.ERROR_MSG);
        }
    }

    /**
     * Order matters: the listener hears about the close first, then the container is emptied and
     * CLOSE is reported while workHandler is still set, and only then is the state torn down.
     */
    public final void rootView() {
        Logger3.workHandler(HexDecryptUtils.decrypt(new byte[]{}, 29), Base64DecryptUtils.decrypt(new byte[]{}, 198));
        if (this.uuid != null) {
            this.uuid.onAdClosed();
        }
        if (this.logoLayout != null) {
            this.logoLayout.removeAllViews();
        }
        enabled(AdEvent.CLOSE);
        getUuid();
    }

    /**
     * Applies the mute at once if the video view exists, and remembers it for a view created
     * later.
     */
    public void uuid(boolean z) {
        if (this.eventReporter != null) {
            this.eventReporter.setVideoMute(z);
        }
        this.closeButton = z;
    }

    /**
     * Fields are set before registerLifecycle because it reads rootView's class name and
     * workHandler's video flag.
     */
    public void workHandler(Activity activity, ViewGroup viewGroup, BaseAdInfo baseAdInfo, FeedAd.FeedInteractionListener feedInteractionListener) {
        Logger3.enabled(HexDecryptUtils.decrypt(new byte[]{}, 207), HexDecryptUtils.decrypt(new byte[]{}, 252), baseAdInfo == null ? "" : baseAdInfo.getUpId());
        this.workHandler = baseAdInfo;
        this.rootView = activity;
        this.logoLayout = viewGroup;
        this.uuid = feedInteractionListener;
        registerLifecycle();
        RenderTask mainThread = new RenderTask(this.templateType, viewGroup, new RenderTask.RenderListener() {
            @Override
            public void onAdShow() {
                notifyAdShow();
            }
        });
        this.getUuid = mainThread;
        this.templateType.removeCallbacks(mainThread);
        // Posting rather than running directly makes rendering happen on the main looper after the
        // current message finishes.
        this.templateType.post(this.getUuid);
    }

    /**
     * Needs a non-null workHandler; the impression report uses the current wall-clock time in
     * milliseconds.
     */
    public final void notifyAdShow() {
        Logger3.workHandler(Base64DecryptUtils.decrypt(new byte[]{}, 139), HexDecryptUtils.decrypt(new byte[]{}, 207));
        if (this.uuid != null) {
            this.uuid.onAdShow();
        }
        String upId = this.workHandler.getUpId();
        BaseAdInfo info = this.workHandler;
        long currentTimeMillis = System.currentTimeMillis();
        AdTracker.report(upId, info, Base64DecryptUtils.decrypt(new byte[]{}, 245),
                Base64DecryptUtils.decrypt(new byte[]{}, 45), currentTimeMillis, "");
    }

    /**
     * Hooks in only for video ads, or when no ad info has been set yet.
     */
    public final void registerLifecycle() {
        // Follow the host activity: pause/resume the video with it and release on destroy
        if (!lifecycleBound && (workHandler == null || workHandler.isVideoAd())) {
            lifecycleBound = true;
            Application application = AppContextHolder.debugOn();
            if (application == null) {
                // The flag is already set at this point, so a missing Application is not retried
                // on later calls.
                Logger3.logError(HexDecryptUtils.decrypt(new byte[]{}, 234), Base64DecryptUtils.decrypt(new byte[]{}, 109));
                return;
            }
            // Matching is by class name, so any instance of the same activity class triggers these
            // callbacks, not just the one passed in.
            final String canonicalName = rootView.getClass().getCanonicalName();
            // An existing callback object is reused, so it is not created twice.
            if (dismissRunnable == null) {
                dismissRunnable = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityPaused(Activity activity) {
                        // Acts only when the paused activity has the host's class name and a video
                        // view is bound.
                        if (eventReporter != null && workHandler.isVideoAd() && TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            eventReporter.i();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (eventReporter != null && workHandler.isVideoAd() && TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            eventReporter.l();
                        }
                    }

                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        // Destroying the host runs the full teardown, which also unregisters this
                        // callback object.
                        if (TextUtils.equals(canonicalName, activity.getClass().getCanonicalName())) {
                            getUuid();
                        }
                    }
                };
            }
            application.registerActivityLifecycleCallbacks(dismissRunnable);
        }
    }

    public void unregisterLifecycle() {
        Application application = AppContextHolder.debugOn();
        if (application == null) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 222), HexDecryptUtils.decrypt(new byte[]{}, 104));
        } else if (dismissRunnable != null) {
            application.unregisterActivityLifecycleCallbacks(dismissRunnable);
            // Clearing the reference lets a later registration build a fresh callback object.
            this.dismissRunnable = null;
        }
    }

    /**
     * Returns null for a null ad after reporting a render failure. If a step throws, the failure
     * is reported and whatever adInfo holds at that point is returned, which may be null.
     */
    public View appContext(BaseAdInfo baseAdInfo) {
        if (baseAdInfo == null) {
            Logger3.logError(Base64DecryptUtils.decrypt(new byte[]{}, 22), Base64DecryptUtils.decrypt(new byte[]{}, 168));
            logoLayout();
            return null;
        }
        try {
            this.workHandler = baseAdInfo;
            baseAdInfo.setLaunchActivity(AdItem.workHandler().requestAd());
            mainHandler();
            enabled(AdEvent.VIEW);
        } catch (Exception e) {
            Logger3.getUuid(Base64DecryptUtils.decrypt(new byte[]{}, 198), HexDecryptUtils.decrypt(new byte[]{}, 66), e);
            logoLayout();
        }
        return this.adInfo;
    }

    public final void mainHandler() {
        // The layout and view ids are looked up by resource name, and the casts below throw
        // ClassCastException on a layout mismatch, which appContext catches.
        this.adInfo = ViewFinder.workHandler(AppContextHolder.enabled(), ResourceIds.uuid(Base64DecryptUtils.decrypt(new byte[]{}, 172)));
        this.enabled = (EventRecordFrameLayout) ViewFinder.uuid(this.adInfo, ResourceIds.getId(Base64DecryptUtils.decrypt(new byte[]{}, 110)));
        this.eventReporter = (FeedVideoView) ViewFinder.uuid(this.adInfo, ResourceIds.getId(HexDecryptUtils.decrypt(new byte[]{}, 152)));
        // Mute is applied before the ad is bound, so playback starts in the chosen state.
        this.eventReporter.setVideoMute(this.closeButton);
        this.eventReporter.a(this.workHandler);
        // Bridges video view interactions to the controller, the event dispatcher and the host
        // listener.
        this.eventReporter.setInteractionListener(new FeedVideoView.f() {
            @Override
            public void a(View view) {
                ClickAreaType closeContainer = ViewFinder.closeContainer(view);
                // The click controller decides from the tapped area whether the click counts. If
                // it does not, nothing is handled, reported or forwarded.
                if (CDKeyDialog.this.appContext.checkClick(CDKeyDialog.this.workHandler, closeContainer)) {
                    Logger3.workHandler(Base64DecryptUtils.decrypt(new byte[]{}, 148), HexDecryptUtils.decrypt(new byte[]{}, 94));
                    CDKeyDialog.this.appContext.uuid(CDKeyDialog.this.workHandler, closeContainer);
                    CDKeyDialog.this.enabled(AdEvent.CLICK);
                    if (CDKeyDialog.this.uuid != null) {
                        CDKeyDialog.this.uuid.onAdClick();
                    }
                }
            }

            @Override
            public void onVideoPause() {
                if (CDKeyDialog.this.uuid != null) {
                    CDKeyDialog.this.uuid.onVideoPause();
                }
            }

            @Override
            public void a() {
                // The video view's close action takes the same path as any other close.
                CDKeyDialog.this.rootView();
            }

            @Override
            public void onVideoResume() {
                if (CDKeyDialog.this.uuid != null) {
                    CDKeyDialog.this.uuid.onVideoResume();
                }
            }

            @Override
            public void onVideoStart() {
                if (CDKeyDialog.this.uuid != null) {
                    CDKeyDialog.this.uuid.onVideoStart();
                }
            }
        });
    }
}
