/*
 * Stands in for TwinklingRefreshLayout's refresh listener (com.lcodecore.tkrefreshlayout), which no
 * registry the build uses serves.
 */
package refresh;

import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

public class RefreshCallback {

    /** A refresh started: by a pull down or by {@link TwinklingRefreshLayout#startRefresh()}. */
    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }
}
