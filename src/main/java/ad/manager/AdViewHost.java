package ad.manager;

import android.app.Activity;
import android.view.View;

/**
 * 广告渲染宿主
 * 由调用方实现，负责将广告视图挂载到容器中。
 */
public interface AdViewHost {

    /**
     * 获取当前上下文的 Activity 实例。
     */
    Activity getActivity();

    /**
     * 将广告视图附加到对应的广告容器布局中
     *
     * @param child 需展示的广告视图
     */
    void attachView(View child, String uuid);
}
