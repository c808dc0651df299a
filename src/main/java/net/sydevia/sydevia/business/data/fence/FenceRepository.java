/*
 * Lazily created single point for loading city fences through a remote data source. It also keeps
 * a static list of map polygons that callers can show, hide or empty.
 */
package net.sydevia.sydevia.business.data.fence;

import com.amap.api.maps.model.Polygon;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.sydevia.sydevia.business.data.common.IDataSource;
import net.sydevia.sydevia.business.data.fence.source.remote.FenceRemoteDataSource;

public class FenceRepository {
    /**
     * Reset to null by destroyInstance, so the next getInstance builds a fresh repository and a
     * fresh data source.
     */
    private static FenceRepository INSTANCE = null;
    private IDataSource mRemoteDataSource;

    /**
     * Static, so it belongs to the class rather than to INSTANCE and survives destroyInstance.
     */
    public static List<Polygon> currentPolygon = new ArrayList<>();

    private FenceRepository() {
        mRemoteDataSource = new FenceRemoteDataSource();
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }

    public static FenceRepository getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FenceRepository();
        }
        return INSTANCE;
    }

    public void cancelLoad(){
        mRemoteDataSource.cancel();
    }

    public void refreshPolygon() {
        // Only empties the list; the Polygon objects themselves are neither hidden nor removed.
        currentPolygon.clear();
    }

    public void changePolygonShow(boolean show) {
        for (int i = 0; i < currentPolygon.size(); i++) {
            Polygon polygon = currentPolygon.get(i);
            if (show) {
                polygon.setVisible(true);
            } else {
                polygon.setVisible(false);
            }
        }
    }

    public void loadFence(String city, IDataSource.LoadDataCallback<List<CityFence>> callback) {
        HashMap<String, String> params = new HashMap<>();
        // The city is sent as the only parameter.
        params.put("city", city);
        mRemoteDataSource.loadData(params, callback);
    }
}
