// Stand-in for the ad SDK's dynamic layout engine's lifecycle (com.qq.e.dl.DlLifecycle).
package com.qq.e.dl;

public interface DlLifecycle {
    void onResume();

    void onPause();
}
