package app.video.player.listener;

/**
 * Hears of the pages of a ViewPagerLayoutManager: the first page shown, the page that settles
 * and a page that leaves.
 */
public interface PlayerEventListener {

    /**
     * 页面离开
     */
    void onPageRelease(boolean isNext, int position);

    /**
     * 首个页面显示
     */
    void onInitComplete();

    /**
     * 页面选中
     */
    void onPageSelected(int position, boolean isBottom);

}
