// Stand-in for the ad SDK's file provider (com.miui.zeus.mimo.sdk.FileProvider): the AndroidX one.
package com.miui.zeus.mimo.sdk;

public class FileProvider extends androidx.core.content.FileProvider {
}
