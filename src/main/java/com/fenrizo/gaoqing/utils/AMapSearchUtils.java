/*
 * Runs AMap POI searches either by keyword in a city or around a center point, with results paged
 * at a fixed page size. Both entry points build a query through buildQuery and hand it to
 * executeSearch, which starts an asynchronous search. Results and failures arrive through
 * OnPoiSearchListener, together with the page number that was requested. Failures found locally,
 * such as a null center or a successful response with no POI list, are reported as -1. A null
 * context or listener produces no callback at all.
 */
package com.fenrizo.gaoqing.utils;

import android.content.Context;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.poisearch.PoiResult;
import com.amap.api.services.poisearch.PoiSearch;

import java.util.List;

/**
 * 高德地图POI搜索工具类
 * 支持关键字搜索和分页
 */
public class AMapSearchUtils {

    /**
     * POI搜索结果监听接口
     */
    public interface OnPoiSearchListener {
        /**
         * 搜索成功回调
         * @param poiList 搜索结果列表
         * @param pageNum 当前页码
         */
        void onPoiSearched(List<PoiItem> poiList, int pageNum);

        /**
         * 搜索失败回调
         * @param errorCode 错误码
         */
        void onPoiSearchFailed(int errorCode);
    }

    /**
     * Every page requests 20 items; callers can only choose the page number.
     */
    private static final int DEFAULT_PAGE_SIZE = 20;

    /**
     * 执行POI关键字搜索
     * @param context 上下文
     * @param keyword 搜索关键字
     * @param city 搜索城市
     * @param pageNum 页码
     * @param listener 搜索监听器
     */
    public static void searchPoi(Context context, String keyword, String city,
                                 int pageNum, OnPoiSearchListener listener) {
        // A null center leaves out location and distance sorting.
        PoiSearch.Query query = buildQuery(keyword, city, pageNum, null);
        executeSearch(context, query, null, listener);
    }

    /**
     * 执行附近 POI 搜索。
     */
    public static void searchNearbyPoi(Context context, String keyword, LatLonPoint center, String city,
                                       int pageNum, int radiusMeter, OnPoiSearchListener listener) {
        // Fails at once, without a search, and reports -1; with a null listener nothing is
        // reported.
        if (center == null) {
            if (listener != null) {
                listener.onPoiSearchFailed(-1);
            }
            return;
        }
        PoiSearch.Query query = buildQuery(keyword, city, pageNum, center);
        // The radius is clamped to at least 1 metre, so 0 or -50 becomes 1.
        executeSearch(context, query, new PoiSearch.SearchBound(center, Math.max(radiusMeter, 1), true), listener);
    }

    private static PoiSearch.Query buildQuery(String keyword, String city, int pageNum, LatLonPoint center) {
        PoiSearch.Query query = new PoiSearch.Query(keyword, "", city);
        query.setPageSize(DEFAULT_PAGE_SIZE);
        query.setPageNum(pageNum);
        if (center != null) {
            query.setLocation(center);
            // Distance sorting is turned on only for nearby searches.
            query.setDistanceSort(true);
        }
        return query;
    }

    private static void executeSearch(Context context, PoiSearch.Query query,
                                      PoiSearch.SearchBound bound, OnPoiSearchListener listener) {
        // Returns with no callback, so a caller passing a null context is never told the search
        // did not run.
        if (context == null || query == null || listener == null) {
            return;
        }

        // Captured before the async call so the callback reports the page that was requested.
        final int currentPage = query.getPageNum();
        try {
            PoiSearch poiSearch = new PoiSearch(context, query);
            if (bound != null) {
                poiSearch.setBound(bound);
            }
            poiSearch.setOnPoiSearchListener(new PoiSearch.OnPoiSearchListener() {
                @Override
                public void onPoiSearched(PoiResult poiResult, int errorCode) {
                    if (errorCode == AMapException.CODE_AMAP_SUCCESS) {
                        // A success code without a POI list is reported as -1, the same code used
                        // for a null center.
                        if (poiResult != null && poiResult.getPois() != null) {
                            listener.onPoiSearched(poiResult.getPois(), currentPage);
                        } else {
                            listener.onPoiSearchFailed(-1);
                        }
                    } else {
                        listener.onPoiSearchFailed(errorCode);
                    }
                }

                @Override
                public void onPoiItemSearched(PoiItem poiItem, int errorCode) {
                    // 单个POI搜索回调，这里不需要处理
                }
            });

            // 执行异步搜索
            poiSearch.searchPOIAsyn();
        } catch (AMapException e) {
            e.printStackTrace();
            // A constructor failure is reported synchronously, before executeSearch returns, using
            // AMap's own error code.
            listener.onPoiSearchFailed(e.getErrorCode());
        }
    }
}
