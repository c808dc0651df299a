package net.sydevia.sydevia.business.data.common.loaddata;

import net.sydevia.sydevia.business.data.user.User;

/**
 * 加载数据
 *
 */

public interface ILoad {

    /**
     * 加载附近停车点
     * @param cityId 城市
     * @param longitude  经度
     * @param latitude 纬度
     * @param listener 加载回调
     */
    void loadNearbyPark(String cityId, double longitude, double latitude, User.RequestListener listener);
}
