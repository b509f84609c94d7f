package ad.analytics.report;

/**
 * 上报时携带的触摸位置与尺寸参数（像素）。
 */
public class AdTrackingParams {

	// 按下时的参考宽
	public int downWidth;

	// 按下时的参考高
	public int downHeight;

	// 松开时的参考宽
	public int upWidth;

	// 松开时的参考高
	public int upHeight;

	// 按下时的x 松开时的x
	public int downX, upX;

	// 按下时的y 松开时的y
	public int downY, upY;
}
