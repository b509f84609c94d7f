package ad.manager;

/**
 * 扩展的广告渲染宿主
 */
public interface ExtendedAdViewHost extends AdViewHost {

}
