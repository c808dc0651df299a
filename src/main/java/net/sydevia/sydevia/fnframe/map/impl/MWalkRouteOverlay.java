/*
 * Draws a walking route on an AMap map as one polyline with a custom width and color, and turns
 * off the start, end and station markers of the base overlay. The private helpers fill a single
 * PolylineOptions in order: initPolylineOptions creates it, addWalkPolyLines appends a step's
 * points, addWalkPolyLine can join one step's end to the next step's start, and showPolyline hands
 * the result to the inherited addPolyLine.
 */
package net.sydevia.sydevia.fnframe.map.impl;

import android.content.Context;
import android.graphics.Color;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkStep;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.fnframe.tools.DensityUtil;

/**
 * 一个用于显示一条步行路线的覆盖物类。
 */

public class MWalkRouteOverlay extends WalkRouteOverlay {

  private WalkPath walkPath;
  private PolylineOptions mPolylineOptions;
  private Context context;

  public MWalkRouteOverlay(Context context, AMap amap,
    WalkPath path, LatLonPoint start, LatLonPoint end) {
    super(context, amap, path, start, end);
    this.walkPath = path;
    this.context = context;
  }


  /**
   * 获取每一步行路段的第一个点对应的坐标
   *
   * @param walkStep 步行路段
   * @return 第一个点对应的坐标
   */
  private LatLonPoint getFirstWalkPoint(WalkStep walkStep) {
    // Throws if the step's polyline is empty; getLastWalkPoint does the same.
    return walkStep.getPolyline().get(0);
  }

  /**
   * 获取每一步行路段的最后一个点对应的坐标
   *
   * @param walkStep 步行路段
   * @return 最后一个点对应的坐标
   */
  private LatLonPoint getLastWalkPoint(WalkStep walkStep) {
    return walkStep.getPolyline().get(walkStep.getPolyline().size() - 1);
  }

  /**
   * 将两个LatLonPoint对象转换为LatLng对象后连线。
   */
  private void addWalkPolyLine(LatLonPoint latLonPoint,
                               LatLonPoint latLonPoint2) {
    addWalkPolyLine(convertToLatLng(latLonPoint),
      convertToLatLng(latLonPoint2));
  }

  /**
   * 路段之间首尾相接
   */
  private void addWalkPolyLine(LatLng latlng,
                               LatLng latlng2) {
    // initPolylineOptions must run first, or mPolylineOptions is still null; addWalkPolyLines and
    // showPolyline share this rule.
    mPolylineOptions.add(latlng, latlng2);
  }

  /**
   * 添加每一个步行的polyline
   */
  private void addWalkPolyLines(WalkStep walkStep) {
    mPolylineOptions.addAll(convertArrList(walkStep
      .getPolyline()));
  }

  /**
   * 初始化PolylineOptions
   */
  private void initPolylineOptions() {
    // Each call starts with fresh options, so points from an earlier build are not drawn again.
    mPolylineOptions = null;
    mPolylineOptions = new PolylineOptions();
    mPolylineOptions.color(getWalkColor()).width((getRouteWidth()));
  }

  /**
   * 显示PolylineOptions
   */
  private void showPolyline() {
    addPolyLine(mPolylineOptions);
  }

  /**
   * 自定义路线宽度
   */
  @Override
  protected float getRouteWidth() {
    // The width is given as 30 dp and converted to pixels for the current screen.
    return DensityUtil.dip2px(context, 30);
  }

  /**
   * 自定义路线颜色
   */
  @Override
  protected int getWalkColor() {
    // A six-digit hex string gives a fully opaque color.
    return Color.parseColor("#4694d1");
  }


  /**
   * 不显示起终点标记
   */
  @Override
  protected void addStartAndEndMarker() {
  }

  /**
   * 不显示公交站标记
   */
  @Override
  protected void addStationMarker(MarkerOptions options) {
  }

  /**
   * 经纬度转换
   */
  private LatLng convertToLatLng(LatLonPoint latLonPoint) {
    return new LatLng(latLonPoint.getLatitude(),
      latLonPoint.getLongitude());
  }

  /**
   * 转换
   */
  private ArrayList<LatLng> convertArrList(
    List<LatLonPoint> shapes) {
    // Points keep their input order, and an empty input gives an empty list.
    ArrayList<LatLng> lineShapes = new ArrayList<LatLng>();
    for (LatLonPoint point : shapes) {
      LatLng latLngTemp = convertToLatLng(point);
      lineShapes.add(latLngTemp);
    }
    return lineShapes;
  }
}
