// Stand-in for the ad SDK's dynamic layout engine's context (com.qq.e.dl.data.DlContext).
package com.qq.e.dl.data;

public class DlContext {
}
