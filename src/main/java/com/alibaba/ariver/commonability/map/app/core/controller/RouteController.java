/*
 * Plans a route between two coordinates with the AMap RouteSearch service, draws the first
 * returned path onto an RVAMap as polylines and markers, and reports distance and duration through
 * a ResultCallback2. setRouteParams must run first with non-null params, because searchRoute and
 * createRoutePolyline read routeParams without a null check. searchRoute picks walk, ride, drive
 * or bus from the "searchType" key and starts an async query. Each listener callback clears the
 * previous drawing and hands off to the matching on...RouteSearched method. That method builds
 * Polyline data, renders it through mapContainer.polylineController, adds markers and fits the
 * camera. The fields it fills are what restoreRoute redraws and clearRoute removes.
 */
package com.alibaba.ariver.commonability.map.app.core.controller;

import android.content.Context;
import android.text.TextUtils;

import androidx.core.util.Pair;

import bridge.ResultCallback2;
import talrenor.map.wrapper.CameraUpdateHelper;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.data.Polyline;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.sdk.api.RVAMap;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVBitmapDescriptorFactory;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLngBounds;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarker;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVMarkerOptions;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVPolyline;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.busline.BusStationItem;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RailwayStationItem;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteRailwayItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.TMC;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.shop.sellercenter.R;
import geo.BearingCalculator;
import geo.CoordinateTransform.GeoPoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the current request and everything drawn for it in public fields, which are shared by the
 * search callbacks, the marker helpers, restoreRoute and clearRoute.
 */
public class RouteController extends BaseMapController {
    private static final String TAG = "RVEmbedMapView";

    /**
     * Passed to the RouteSearch constructor; it must be set before searchRoute runs.
     */
    public Context context;

    /**
     * Start and end are parsed from routeParams in setRouteParams. upPoint and downPoint are set
     * only while a bus result is drawn, and clearRoute resets them to null.
     */
    public GeoPoint startPoint;
    public GeoPoint endPoint;
    public GeoPoint upPoint;
    public GeoPoint downPoint;
    /**
     * Each marker reference is kept so that clearRoute can remove it from the map and null it.
     */
    public RVMarker startMarker;
    public RVMarker endMarker;
    public RVMarker upMarker;
    public RVMarker downMarker;
    public JSONObject routeParams;
    public RVAMap map;
    /**
     * routePolylines holds the rendered map objects, used for camera fitting and removal.
     * polylines holds the Polyline data behind them, which restoreRoute renders again.
     */
    public List<RVPolyline> routePolylines = new ArrayList<>(1);
    public List<Polyline> polylines = new ArrayList<>(1);
    /**
     * Filled only while drawing a bus result: switchPoints collects transfer coordinates and
     * pointTitles maps station coordinates to a title/snippet pair for marker popups. Lookups
     * match only when GeoPoint equality treats the coordinates as equal.
     */
    public List<GeoPoint> switchPoints = new ArrayList<>(1);
    public Map<GeoPoint, Pair<String, String>> pointTitles = new HashMap<>(1);
    public List<RVMarker> throughMarkers = new ArrayList<>();
    public List<RVMarker> switchMarkers = new ArrayList<>();
    /**
     * Receives one JSON result per finished search; searchRoute captures it so that results
     * arriving after it was replaced can be recognised.
     */
    public ResultCallback2 callback;

    public RouteController(H5MapContainer container) {
        super(container);
    }

    /**
     * Each argument replaces the stored value only when it is non-null, so a partial call keeps
     * earlier values. For example, passing only a new callback leaves the map, params and points
     * as they were. Start and end points are re-parsed only when routeParams is supplied.
     */
    public void setRouteParams(Context context, RVAMap map, JSONObject routeParams,
                               ResultCallback2 callback) {
        if (map != null) {
            this.map = map;
        }
        if (routeParams != null) {
            this.routeParams = routeParams;
            this.startPoint = parseStartLatLng(routeParams);
            this.endPoint = parseEndLatLng(routeParams);
        }
        if (context != null) {
            this.context = context;
        }
        if (callback != null) {
            this.callback = callback;
        }
    }

    /**
     * 开始搜索路径规划方案
     */
    public void searchRoute() {
        // Captured at search start; each listener compares it with the current field to detect
        // that setRouteParams installed a different callback in the meantime.
        final ResultCallback2 savedCallback = callback;
        // Both an empty value and any unrecognised value end in the walk query, because the switch
        // below has walk share the default branch.
        String searchType = routeParams.getString("searchType");
        if (TextUtils.isEmpty(searchType)) {
            searchType = "walk";
        }
        RVLogger.d(TAG, "showRoute type = " + searchType);

        // If the RouteSearch constructor throws, the trace is printed and the method returns
        // without ever invoking the callback.
        RouteSearch search = null;
        try {
            search = new RouteSearch(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (search == null) {
            return;
        }

        // Built from the fields as they are now, so later changes to startPoint or endPoint do not
        // affect this query.
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(
                toLatLonPoint(startPoint), toLatLonPoint(endPoint));
        search.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
                // A result is dropped only when both conditions hold: the callback was replaced
                // since the search began, and the config controller asks for stale results to be
                // ignored. Otherwise an older search can still redraw the map and report to the
                // new callback.
                if (savedCallback != callback && mapContainer.configController.shouldIgnoreStaleRouteResult()) {
                    return;
                }
                // Removes the previous route's lines and markers and empties the shared lists, so
                // the new result does not stack on the old one. The bus drawing also relies on
                // this, since it appends to switchPoints and pointTitles without clearing them
                // itself.
                clearRoute();
                RouteController.this.onBusRouteSearched(busRouteResult, errorCode);
            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int errorCode) {
                if (savedCallback != callback && mapContainer.configController.shouldIgnoreStaleRouteResult()) {
                    return;
                }
                clearRoute();
                RouteController.this.onDriveRouteSearched(driveRouteResult, errorCode);
            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                if (savedCallback != callback && mapContainer.configController.shouldIgnoreStaleRouteResult()) {
                    return;
                }
                clearRoute();
                RouteController.this.onRideRouteSearched(rideRouteResult, errorCode);
            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
                if (savedCallback != callback && mapContainer.configController.shouldIgnoreStaleRouteResult()) {
                    return;
                }
                clearRoute();
                RouteController.this.onWalkRouteSearched(walkRouteResult, errorCode);
            }
        });
        switch (searchType) {
            case "bus":
                // Bus queries read "mode", "city" and "nightBus" from routeParams; a missing
                // "city" passes null to the query.
                RouteSearch.BusRouteQuery busRouteQuery = new RouteSearch.BusRouteQuery(
                        fromAndTo, getMode(routeParams), getCity(routeParams),
                        getNightBus(routeParams));
                search.calculateBusRouteAsyn(busRouteQuery);
                break;
            case "drive":
                // Drive queries add "mode" and the "throughPoints" coordinates as waypoints. An
                // absent array yields an empty waypoint list, and null and an empty string fill
                // the remaining query arguments.
                RouteSearch.DriveRouteQuery driveRouteQuery =
                        new RouteSearch.DriveRouteQuery(fromAndTo,
                                getMode(routeParams), toLatLonPoints(parseThroughPoints(routeParams)),
                                null, "");
                search.calculateDriveRouteAsyn(driveRouteQuery);
                break;
            // Ride and walk queries take only the start and end points; no other routeParams keys
            // affect them.
            case "ride":
                RouteSearch.RideRouteQuery rideRouteQuery =
                        new RouteSearch.RideRouteQuery(fromAndTo);
                search.calculateRideRouteAsyn(rideRouteQuery);
                break;
            case "walk":
            default:
                RouteSearch.WalkRouteQuery walkRouteQuery =
                        new RouteSearch.WalkRouteQuery(fromAndTo);
                search.calculateWalkRouteAsyn(walkRouteQuery);
                break;
        }
    }

    /**
     * 步行路线协议回调形式
     *
     * @param walkRouteResult 所述搜索结果
     * @param errorCode       错误码
     */
    public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int errorCode) {
        // Unlike the other modes, walking sums step values rather than reading path totals, and it
        // reports extra keys instead of calling callbackResult.
        RVLogger.d(TAG, "walkRouteSearched errorCode = " + errorCode);
        boolean success = false;
        int pathCount = 0;
        float walkDistance = 0;
        float walkDuration = 0;
        try {
            // Only error code 1000 leads to drawing; any other code, or any missing piece below,
            // leaves success false and the code is reported back.
            if (errorCode == 1000) {
                if (walkRouteResult != null && walkRouteResult.getPaths() != null) {
                    int pathSize = walkRouteResult.getPaths().size();
                    if (pathSize > 0) {
                        WalkPath walkPath = walkRouteResult.getPaths().get(0);
                        // Success additionally requires the result's start and target positions to
                        // be present, even though drawing uses the requested startPoint and
                        // endPoint.
                        if (walkRouteResult.getStartPos() != null
                                && walkRouteResult.getTargetPos() != null) {
                            success = true;
                            // Counts every returned path, although only the first one is summed
                            // and drawn.
                            pathCount = walkRouteResult.getPaths().size();
                            List<WalkStep> steps = walkPath.getSteps();
                            // Example: steps of 120 m / 90 s and 80 m / 60 s give walkDistance 200
                            // and walkDuration 150.
                            if (!(steps == null || steps.size() <= 0)) {
                                // 累加耗时和距离
                                for (WalkStep step : steps) {
                                    walkDistance += step.getDistance();
                                    walkDuration += step.getDuration();
                                }
                            }
                            // 绘制路线

                            List<Polyline> lines = new ArrayList<>(1);
                            // The whole walk is drawn as one styled polyline; gaps between steps
                            // are closed inside its point list instead of with separate lines.
                            Polyline routeLine = createRoutePolyline();
                            lines.add(routeLine);

                            List<Point> pointList = new ArrayList<>();

                            List<WalkStep> steps1 = walkPath.getSteps();
                            // When the path has no steps the line keeps an empty point list but is
                            // still passed on for rendering.
                            if (steps1 != null && steps1.size() > 0) {
                                // 连通起点和第一步的起点
                                pointList.add(latLngToPoint(startPoint));

                                WalkStep lastStep = null;
                                for (WalkStep step : steps1) {
                                    // On every step after the first, adds a jump from the previous
                                    // step's end to this step's start when they differ, before
                                    // appending this step's own points.
                                    addWalkStepConnection(pointList, lastStep, step);
                                    addPoints(pointList, step.getPolyline());

                                    lastStep = step;
                                }

                                // 路线链接到endPoint
                                pointList.add(latLngToPoint(endPoint));
                                routeLine.points.addAll(pointList);
                            }

                            // The rendered objects are appended to routePolylines, which
                            // clearRoute has already emptied, and the data list is replaced so
                            // restoreRoute can redraw it.
                            routePolylines.addAll(mapContainer.polylineController.toRVPolylines(
                                    mapContainer.polylineController.addPolylines(map, lines, true)));
                            polylines.clear();
                            polylines.addAll(lines);

                            addStartAndEndMarker();

                            // Runs after rendering so that the bounds include every point of the
                            // new polylines.
                            zoomToSpan();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }

        // distance and duration repeat walkDistance and walkDuration, so callers can read the same
        // keys as for the other modes.
        JSONObject resultJson = new JSONObject();
        if (success) {
            resultJson.put("success", true);
            resultJson.put("pathCount", pathCount);
            resultJson.put("walkDistance", walkDistance);
            resultJson.put("walkDuration", walkDuration);
            resultJson.put("distance", walkDistance);
            resultJson.put("duration", walkDuration);
            RVLogger.d(TAG, "walkDistance = " + walkDistance + " walkDuration"
                    + walkDuration + " pathCount =" + pathCount);
        } else {
            resultJson.put("success", false);
            resultJson.put("errorCode", errorCode);
        }

        // Reports to the callback installed now, not the one captured when the search started.
        if (this.callback != null) {
            this.callback.onResult(resultJson);
        }
    }

    /**
     * Uses the first path's totals. Step polylines are appended back to back with no bridging of
     * gaps between steps.
     */
    public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
        RVLogger.d(TAG, "rideRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0;
        float duration = 0;

        try {
            if (errorCode == 1000) {
                if (rideRouteResult != null) {
                    List<RidePath> paths = rideRouteResult.getPaths();
                    if (paths != null && paths.size() > 0) {
                        RidePath path = paths.get(0);
                        if (path != null) {
                            distance += path.getDistance();
                            duration += path.getDuration();
                            success = true;

                            List<Polyline> lines = new ArrayList<>(1);
                            Polyline routeLine = createRoutePolyline();
                            lines.add(routeLine);

                            List<Point> pointList = new ArrayList<>();
                            // 添加起点
                            pointList.add(latLngToPoint(startPoint));

                            List<RideStep> steps = path.getSteps();
                            // With a null step list, the start point collected above is never
                            // copied into the line, so the line stays empty.
                            if (steps != null) {
                                for (RideStep step : steps) {
                                    addPoints(pointList, step.getPolyline());
                                }
                                pointList.add(latLngToPoint(endPoint));
                                routeLine.points.addAll(pointList);
                            }
                            routePolylines.addAll(mapContainer.polylineController.toRVPolylines(
                                    mapContainer.polylineController.addPolylines(map, lines, true)));
                            polylines.clear();
                            polylines.addAll(lines);

                            addStartAndEndMarker();

                            zoomToSpan();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        // Runs after the try block, so the callback fires even when drawing threw; success keeps
        // whatever value it had reached.
        callbackResult(success, distance, duration, errorCode);
    }

    /**
     * Draws a public transport plan made of steps that may each hold walking, a bus line, a
     * railway or a taxi. It adds connector lines where one leg ends away from where the next
     * begins, and records boarding, alighting and transfer points for markers.
     */
    public void onBusRouteSearched(BusRouteResult busRouteResult, int errorCode) {
        RVLogger.d(TAG, "busRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0;
        float duration = 0;
        try {
            if (errorCode == 1000) {
                if (busRouteResult != null) {
                    List<BusPath> paths = busRouteResult.getPaths();
                    if (paths != null && paths.size() > 0) {
                        BusPath path = paths.get(0);
                        if (path != null) {
                            distance += path.getDistance();
                            duration += path.getDuration();
                            success = true;

                            // 绘制路线
                            List<Polyline> lines = new ArrayList<>(1);
                            // The step list is used without a null check; any exception in the
                            // loop is caught below and logged.
                            List<BusStep> busSteps = path.getSteps();
                            boolean upDownPointSet = false;
                            // For each step, the first block adds connectors to the next step and
                            // records transfer points, then the leg drawing below draws the step's
                            // own legs. The last step only checks its internal walk-to-bus joint.
                            for (int i = 0; i < busSteps.size(); i++) {
                                BusStep busStep = busSteps.get(i);
                                // Each transition pattern is checked independently, so one step
                                // pair can match several of them. For example, bus followed by
                                // railway also triggers the railway checks whenever the current
                                // step itself has a railway.
                                if (i < busSteps.size() - 1) {
                                    BusStep nextBusStep = busSteps.get(i + 1);
                                    // 当前步骤存在步行和公交
                                    if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0
                                            && busStep.getBusLine() != null) {
                                        addPolylineIfNotNull(lines, createWalkToBusPolyline(busStep));
                                        switchPoints.add(busStepStartPoint(busStep));
                                    }
                                    // 当前步骤存在公交和下一步为步行
                                    if (busStep.getBusLine() != null
                                            && nextBusStep.getWalk() != null
                                            && nextBusStep.getWalk().getSteps().size() > 0) {
                                        addPolylineIfNotNull(lines, createBusToWalkPolyline(busStep,
                                                nextBusStep));
                                        switchPoints.add(busStepEndPoint(busStep));
                                    }
                                    // 当前步骤存在公交和下一步为公交且中间没有步行
                                    if (busStep.getBusLine() != null
                                            && nextBusStep.getWalk() == null
                                            && nextBusStep.getBusLine() != null) {
                                        addPolylineIfNotNull(lines, createBusToBusPolyline(busStep,
                                                nextBusStep));
                                        switchPoints.add(busStepEndPoint(busStep));
                                        switchPoints.add(busStepStartPoint(nextBusStep));
                                    }
                                    // 当前步骤存在公交和下一步为火车站
                                    if (busStep.getBusLine() != null
                                            && nextBusStep.getRailway() != null) {
                                        addPolylineIfNotNull(lines, createBusToRailwayPolyline(busStep,
                                                nextBusStep));
                                        switchPoints.add(busStepEndPoint(busStep));
                                        switchPoints.add(toLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                                    }
                                    // 当前步骤为火车，下一步为步行
                                    if (nextBusStep.getWalk() != null
                                            && nextBusStep.getWalk().getSteps().size() > 0
                                            && busStep.getRailway() != null) {
                                        addPolylineIfNotNull(lines, createRailwayToWalkPolyline(busStep,
                                                nextBusStep));
                                        switchPoints.add(toLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                    }
                                    // 当前步骤为火车，下一步为火车
                                    if (nextBusStep.getRailway() != null
                                            && busStep.getRailway() != null) {
                                        addPolylineIfNotNull(lines,
                                                createRailwayToRailwayPolyline(busStep,
                                                        nextBusStep));
                                        switchPoints.add(toLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                        switchPoints.add(toLatLng(nextBusStep.getRailway().getDeparturestop().getLocation()));
                                    }
                                    // 当前步骤为火车，下一步为打车
                                    if (busStep.getRailway() != null
                                            && nextBusStep.getTaxi() != null) {
                                        addPolylineIfNotNull(lines,
                                                createRailwayToTaxiPolyline(busStep,
                                                        nextBusStep));
                                        switchPoints.add(toLatLng(busStep.getRailway().getArrivalstop().getLocation()));
                                        switchPoints.add(toLatLng(nextBusStep.getTaxi().getOrigin()));
                                    }
                                } else {
                                    // 当前步骤是最后一步
                                    if (busStep.getWalk() != null && busStep.getWalk().getSteps().size() > 0
                                            && busStep.getBusLine() != null) {
                                        addPolylineIfNotNull(lines, createWalkToBusPolyline(busStep));
                                        switchPoints.add(busStepStartPoint(busStep));
                                    }
                                }
                                // 如果当前步骤是步行
                                if (busStep.getWalk() != null && busStep.getWalk().getSteps().size()
                                        > 0) {
                                    lines.addAll(createWalkPolylines(busStep.getWalk().getSteps()));
                                } else if (busStep.getBusLine() == null
                                        && busStep.getRailway() == null
                                        && busStep.getTaxi() == null) {
                                    RVLogger.d(TAG, "无规划信息，直接连接起点和终点");
                                    addPolylineIfNotNull(lines, createDottedPolyline(startPoint,
                                            endPoint));
                                }
                                if (busStep.getBusLine() != null) {
                                    // 如果当前步骤是公交
                                    RouteBusLineItem busline = busStep.getBusLine();
                                    // upPoint is fixed by the first bus or railway leg with a
                                    // point, while downPoint is overwritten by every later leg.
                                    // For bus, walk, bus, the markers therefore sit at the first
                                    // bus's start and the second bus's end.
                                    if (!upDownPointSet) {
                                        List<LatLonPoint> polyline = busline.getPolyline();
                                        if (polyline != null && polyline.size() > 0) {
                                            upPoint = toLatLng(polyline.get(0));
                                            upDownPointSet = true;
                                        }
                                    }
                                    downPoint = busStepEndPoint(busStep);
                                    // 绘制公交路线
                                    addPolylineIfNotNull(lines, createPolylineFromPoints(busline.getPolyline()));

                                    // After a final bus leg, a dotted line closes the gap to the
                                    // requested end point.
                                    if (i == busSteps.size() - 1) {
                                        addPolylineIfNotNull(lines, createDottedPolyline(busStepEndPoint(busStep), endPoint));
                                    }

                                    // The popup title is the line name; the snippet comes from
                                    // busLineDescription and is keyed by the departure station's
                                    // coordinate.
                                    BusStationItem busStationItem = busline.getDepartureBusStation();
                                    Pair<String, String> titlePair = new Pair<>(busline.getBusLineName(),
                                            busLineDescription(busline));
                                    pointTitles.put(toLatLng(busStationItem.getLatLonPoint()), titlePair);

                                }
                                // Railway legs follow the same up/down rules as bus legs. The line
                                // runs through departure, via and arrival stations.
                                if (busStep.getRailway() != null) {
                                    RouteRailwayItem railway = busStep.getRailway();
                                    if (!upDownPointSet) {
                                        upPoint = toLatLng(railway.getDeparturestop().getLocation());
                                        upDownPointSet = true;
                                    }
                                    downPoint = toLatLng(railway.getArrivalstop().getLocation());
                                    addPolylineIfNotNull(lines, createRailwayPolyline(busStep.getRailway()));
                                    if (i == busSteps.size() - 1) {
                                        addPolylineIfNotNull(lines, createDottedPolyline(toLatLng(railway.getArrivalstop().getLocation()), endPoint));
                                    }

                                    // Both the departure and arrival stations get titles: the
                                    // station name plus a fixed suffix, with the railway name as
                                    // snippet.
                                    Pair<String, String> titlePair = new Pair<>(railway.getDeparturestop().getName() + "上车", railway.getName());
                                    pointTitles.put(toLatLng(railway.getDeparturestop().getLocation()), titlePair);
                                    Pair<String, String> titlePair2 = new Pair<>(railway.getArrivalstop().getName() + "下车", railway.getName());
                                    pointTitles.put(toLatLng(railway.getArrivalstop().getLocation()), titlePair2);
                                }
                                // A taxi leg is a solid straight line from origin to destination,
                                // titled at its origin.
                                if (busStep.getTaxi() != null) {
                                    addPolylineIfNotNull(lines, createLinePolyline(toLatLng(busStep.getTaxi().getOrigin()), toLatLng(busStep.getTaxi().getDestination())));
                                    Pair<String, String> titlePair = new Pair<>(busStep.getTaxi().getmSname() + "打车", "到终点");
                                    pointTitles.put(toLatLng(busStep.getTaxi().getOrigin()), titlePair);
                                }
                            }
                            routePolylines.addAll(mapContainer.polylineController.toRVPolylines(
                                    mapContainer.polylineController.addPolylines(map, lines, true)));
                            polylines.clear();
                            polylines.addAll(lines);

                            addStartAndEndMarker();
                            addUpAndDownMarker();

                            // 从switchPoints中移除上下车点
                            switchPoints.remove(upPoint);
                            switchPoints.remove(downPoint);
                            addSwitchPointMarker();


                            zoomToSpan();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        callbackResult(success, distance, duration, errorCode);
    }

    /**
     * Draws the first driving path. When TMC traffic data is present, the main line is coloured
     * per segment by traffic status; otherwise it is one colour. Through points get markers.
     */
    public void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
        RVLogger.d(TAG, "driveRouteSearched errorCode = " + errorCode);
        boolean success = false;
        float distance = 0;
        float duration = 0;
        try {
            if (errorCode == 1000) {
                if (result != null && result.getPaths() != null) {
                    if (result.getPaths().size() > 0) {
                        DrivePath drivePath = result.getPaths().get(0);
                        if (drivePath != null) {
                            success = true;
                            distance += drivePath.getDistance();
                            duration += drivePath.getDuration();

                            List<Polyline> lines = new ArrayList<>(1);

                            Polyline startRoutePolyline = null;
                            Polyline endRoutePolyline = null;

                            // With the option on, the legs from the requested start to the road
                            // and from the road to the requested end are separate dotted lines.
                            // With it off, those legs are part of the main line.
                            boolean dottedLineEnabled = mapContainer.configController.isRouteDottedLineEnabled();
                            if (dottedLineEnabled) {
                                startRoutePolyline = createRoutePolyline();
                            }
                            if (dottedLineEnabled) {
                                endRoutePolyline = createRoutePolyline();
                            }
                            if (startRoutePolyline != null) {
                                startRoutePolyline.dottedLine = true;
                                lines.add(startRoutePolyline);
                            }

                            if (endRoutePolyline != null) {
                                endRoutePolyline.dottedLine = true;
                                lines.add(endRoutePolyline);
                            }

                            // Main line carrying the road geometry; its colorList is filled only
                            // in the TMC branch.
                            Polyline connectPolyline = createRoutePolyline();
                            lines.add(connectPolyline);

                            // 绘制路线
                            List<DriveStep> drivePaths = drivePath.getSteps();

                            List<Point> pointList = new ArrayList<>();
                            List<LatLonPoint> tmcPoints = new ArrayList<>();
                            List<TMC> tmcs = new ArrayList<>();
                            // Gathers every step's geometry and TMC segments into flat lists in
                            // step order.
                            if (drivePaths != null) {
                                for (DriveStep drivePathItem : drivePaths) {
                                    tmcPoints.addAll(drivePathItem.getPolyline());
                                    tmcs.addAll(drivePathItem.getTMCs());
                                }
                                Point tmcConnectPoint = null;
                                // Without dotted lines the colour count is one less than the point
                                // count. Example: two TMCs of 3 and 2 points give start, t0[0],
                                // t0[1], t0[2], t1[1], end (6 points) and default, two t0 colours,
                                // one t1 colour, default (5 colours).
                                if (!tmcs.isEmpty()) {
                                    // 起点到路况折线连线
                                    if (startRoutePolyline != null) {
                                        startRoutePolyline.points.add(latLngToPoint(startPoint));
                                        // The dotted start line ends at the first TMC point, and
                                        // the main line begins there.
                                        startRoutePolyline.points.add(toPointFromLatLonPoint(tmcs.get(0).getPolyline().get(0)));
                                        pointList.add(toPointFromLatLonPoint(tmcs.get(0).getPolyline().get(0)));
                                        connectPolyline.colorList.add(getDefaultColor());
                                    } else {
                                        pointList.add(latLngToPoint(startPoint));
                                        pointList.add(toPointFromLatLonPoint(tmcs.get(0).getPolyline().get(0)));
                                        connectPolyline.colorList.add(getDefaultColor());
                                    }
                                    // 绘制TMC折线
                                    for (int i = 0; i < tmcs.size(); i++) {
                                        TMC tmc = tmcs.get(i);
                                        String tmcColor = trafficColor(tmc.getStatus());
                                        List<LatLonPoint> points = tmc.getPolyline();
                                        // Starts at index 1, so the first point of each TMC
                                        // polyline is not appended; each added point comes with
                                        // that TMC's colour.
                                        for (int j = 1; j < points.size(); j++) {
                                            LatLonPoint point = points.get(j);
                                            tmcConnectPoint = toPointFromLatLonPoint(point);
                                            pointList.add(tmcConnectPoint);
                                            connectPolyline.colorList.add(tmcColor);
                                        }
                                    }
                                    // 路况折线连线到终点
                                    if (endRoutePolyline != null) {
                                        // Begins the dotted end line at the last appended TMC
                                        // point, if any was appended.
                                        if (tmcConnectPoint != null) {
                                            endRoutePolyline.points.add(tmcConnectPoint);
                                        }
                                        endRoutePolyline.points.add(latLngToPoint(endPoint));
                                    } else {
                                        pointList.add(latLngToPoint(endPoint));
                                        connectPolyline.colorList.add(getDefaultColor());
                                    }
                                } else {
                                    // Without TMC data the raw step geometry is used and no
                                    // colours are listed. The dotted lines attach to the first and
                                    // last geometry points, which requires that geometry to be
                                    // non-empty.
                                    if (startRoutePolyline != null) {
                                        startRoutePolyline.points.add(latLngToPoint(startPoint));
                                        startRoutePolyline.points.add(toPointFromLatLonPoint(tmcPoints.get(0)));
                                    } else {
                                        pointList.add(latLngToPoint(startPoint));
                                    }
                                    addPoints(pointList, tmcPoints);
                                    if (endRoutePolyline != null) {
                                        endRoutePolyline.points.add(toPointFromLatLonPoint(tmcPoints.get(tmcPoints.size() - 1)));
                                        endRoutePolyline.points.add(latLngToPoint(endPoint));
                                    } else {
                                        pointList.add(latLngToPoint(endPoint));
                                    }
                                }
                                connectPolyline.points.addAll(pointList);
                            }
                            routePolylines.addAll(mapContainer.polylineController.toRVPolylines(
                                    mapContainer.polylineController.addPolylines(map, lines, true)));
                            polylines.clear();
                            polylines.addAll(lines);

                            addStartAndEndMarker();
                            // Through-point markers are added only for drive results, apart from
                            // restoreRoute.
                            addThroughPointMarker();

                            zoomToSpan();
                        }
                    }
                }
            }
        } catch (Throwable e) {
            RVLogger.e(TAG, e);
        }
        callbackResult(success, distance, duration, errorCode);
    }

    /**
     * 将LatLng转换成Point
     */
    public Point latLngToPoint(GeoPoint latLng) {
        // Converts the route's GeoPoint type into the Polyline point type, keeping latitude and
        // longitude.
        Point point = new Point(latLng.getLatitude(), latLng.getLongitude());
        return point;
    }

    /**
     * 公交线路描述：起止站点和经过的站数
     *
     * @param routeBusLineItem 公交信息实例
     */
    public String busLineDescription(RouteBusLineItem routeBusLineItem) {
        // Adds one to the passed-station count; for example, a count of 3 produces the text for 4
        // stations.
        return ("(" + routeBusLineItem.getDepartureBusStation().getBusStationName()
                + "-->" + routeBusLineItem.getArrivalBusStation().getBusStationName() + ")"
                + " 经过" + (routeBusLineItem.getPassStationNum() + 1) + "站");
    }

    public String getCity(JSONObject params) {
        return params.getString("city");
    }

    /**
     * Read through BearingCalculator.getInt and passed unchanged as the query's mode argument.
     */
    public int getMode(JSONObject params) {
        return BearingCalculator.getInt(params, "mode");
    }

    public int getNightBus(JSONObject params) {
        return BearingCalculator.getInt(params, "nightBus");
    }

    /**
     * Each coordinate is read with BearingCalculator.getDouble from the "startLat"/"startLng"
     * keys.
     */
    public GeoPoint parseStartLatLng(JSONObject routeParams) {
        double lat = BearingCalculator.getDouble(routeParams, "startLat");
        double lng = BearingCalculator.getDouble(routeParams, "startLng");
        GeoPoint point = new GeoPoint(lat, lng);
        return point;
    }

    public GeoPoint parseEndLatLng(JSONObject routeParams) {
        double lat = BearingCalculator.getDouble(routeParams, "endLat");
        double lng = BearingCalculator.getDouble(routeParams, "endLng");
        GeoPoint point = new GeoPoint(lat, lng);
        return point;
    }

    /**
     * Boarding coordinate of a bus leg: the first point of its polyline. It requires a bus line
     * with a non-empty polyline.
     */
    public GeoPoint busStepStartPoint(BusStep busStep) {
        RouteBusLineItem busline = busStep
                .getBusLine();
        List<LatLonPoint> polyline = busline.getPolyline();
        return toLatLng(polyline.get(0));
    }

    /**
     * First point of the first walk step; the walk must have at least one step with geometry.
     */
    public GeoPoint busStepWalkStartPoint(BusStep busStep) {
        WalkStep walkStep = busStep
                .getWalk().getSteps().get(0);
        List<LatLonPoint> polyline = walkStep.getPolyline();
        return toLatLng(polyline.get(0));
    }

    /**
     * Returns null for a null or empty polyline, which makes addWalkStepConnection skip the
     * bridge.
     */
    public LatLonPoint walkStepStartPoint(WalkStep walkStep) {
        List<LatLonPoint> polyline = walkStep.getPolyline();
        if (polyline != null && polyline.size() > 0) {
            return polyline.get(0);
        }
        return null;
    }

    /**
     * Alighting coordinate of a bus leg: the last point of its polyline.
     */
    public GeoPoint busStepEndPoint(BusStep busStep) {
        RouteBusLineItem busline;
        LatLonPoint bTemPoint;
        GeoPoint endPoint;
        busline = busStep
                .getBusLine();
        List<LatLonPoint> polyline = busline.getPolyline();
        bTemPoint = polyline.get(polyline.size() - 1);
        endPoint = toLatLng(bTemPoint);
        return endPoint;
    }

    public LatLonPoint walkStepEndPoint(WalkStep walkStep) {
        List<LatLonPoint> polyline = walkStep.getPolyline();
        if (polyline != null && polyline.size() > 0) {
            return polyline.get(polyline.size() - 1);
        }
        return null;
    }

    /**
     * 公交步骤中步行路段的结束坐标点
     *
     * @param busStep 公交路线实例
     */
    public GeoPoint busStepWalkEndPoint(BusStep busStep) {
        // Last point of the last walk step in the step's walk; used as the joint to that step's
        // bus.
        WalkStep walkStep = busStep.getWalk().getSteps()
                .get(busStep.getWalk().getSteps().size() - 1);
        List<LatLonPoint> polyline = walkStep.getPolyline();
        return toLatLng(polyline.get(polyline.size() - 1));
    }

    /**
     * Returns an empty list when the key is missing or the array is empty, so the drive query then
     * has no waypoints and no through markers are drawn.
     */
    public List<GeoPoint> parseThroughPoints(JSONObject routeParams) {
        JSONArray array = routeParams.getJSONArray("throughPoints");
        List<GeoPoint> points = new ArrayList<>();
        if (array != null && array.size() > 0) {
            for (int i = 0; i < array.size(); i++) {
                JSONObject object = array.getJSONObject(i);
                GeoPoint point = new GeoPoint(BearingCalculator.getDouble(object, "lat"),
                        BearingCalculator.getDouble(object, "lng"));
                points.add(point);
            }
        }
        return points;
    }

    public boolean isShowMarkers() {
        boolean showMarkers = true;
        // Markers are shown unless "showMarkers" is present and reads false.
        if (routeParams != null && routeParams.containsKey("showMarkers")) {
            showMarkers = routeParams.getBooleanValue("showMarkers");
        }
        return showMarkers;
    }

    /**
     * 高德路径规划轮廓线路添加
     */
    public Polyline createRoutePolyline() {
        // Every route line is built from this template. routeColor falls back to the default
        // colour, zIndex defaults to -1 unless a "zIndex" key is present, and the width fields are
        // read with 8 passed to the helper. Points and colorList start empty for callers to fill.
        Polyline polylineData = new Polyline();
        polylineData.color = routeParams.getString("routeColor");
        if (TextUtils.isEmpty(polylineData.color)) {
            polylineData.color = getDefaultColor();
        }
        polylineData.zIndex = -1;
        if (routeParams.containsKey("zIndex")) {
            polylineData.zIndex = BearingCalculator.getInt(routeParams, "zIndex");
        }
        polylineData.width = BearingCalculator.getFloat(routeParams, "routeWidth", 8);
        polylineData.iconWidth = BearingCalculator.getFloat(routeParams, "iconWidth", 8);
        polylineData.iconPath = routeParams.getString("iconPath");

        polylineData.points = new ArrayList<>();
        polylineData.colorList = new ArrayList<>();
        return polylineData;
    }

    /**
     * 将LatLonPoint转换成Point
     */
    public Point toPointFromLatLonPoint(LatLonPoint latLonPoint) {
        return new Point(latLonPoint.getLatitude(), latLonPoint.getLongitude());
    }

    /**
     * Lets the connector builders return null when two legs already meet, so nothing is added.
     */
    public void addPolylineIfNotNull(List<Polyline> polylines, Polyline polylineData) {
        if (polylineData != null) {
            polylines.add(polylineData);
        }
    }

    /**
     * 添加点到pointList中
     */
    public void addPoints(List<Point> pointList, List<LatLonPoint> points) {
        // A null list adds nothing, so callers can pass step geometry without checking it.
        if (points != null) {
            for (LatLonPoint point : points) {
                pointList.add(toPointFromLatLonPoint(point));
            }
        }
    }

    /**
     * 相邻两个步行路段不相接时，连接上一段的终点和下一段的起点
     */
    public void addWalkStepConnection(List<Point> pointList, WalkStep lastStep, WalkStep step) {
        // Example: a previous step ending at A and a next step starting at B≠A appends A then B,
        // giving a straight jump across the gap. If A equals B, or either step has no geometry,
        // nothing is added.
        if (lastStep != null && step != null) {
            LatLonPoint endWalkPoint = walkStepEndPoint(lastStep);
            LatLonPoint startWalkPoint = walkStepStartPoint(step);
            if (endWalkPoint != null && startWalkPoint != null
                    && !endWalkPoint.equals(startWalkPoint)) {
                pointList.add(toPointFromLatLonPoint(endWalkPoint));
                pointList.add(toPointFromLatLonPoint(startWalkPoint));
            }
        }
    }

    /**
     * 用虚线连接两个点
     *
     * @param pointFrom 起点
     * @param pointTo   终点
     * @return 划线形状的PolylineData对象
     */
    public Polyline createDottedPolyline(GeoPoint pointFrom,
                                         GeoPoint pointTo) {
        // Two-point dotted line used for the connectors and for links from a leg to the end point.
        RVLogger.d(TAG, "addWalkPolyLineByLatLonPoints");
        Polyline polyline = createRoutePolyline();
        polyline.points.add(latLngToPoint(pointFrom));
        polyline.points.add(latLngToPoint(pointTo));
        polyline.dottedLine = true;
        return polyline;
    }

    /**
     * 用实线连接两个点
     *
     * @param pointFrom 起始位置
     * @param pointTo   结束位置
     * @return 划线形状的PolylineData对象
     */
    public Polyline createLinePolyline(GeoPoint pointFrom,
                                       GeoPoint pointTo) {
        // Two-point solid line, used for bus-to-bus joints and taxi legs.
        RVLogger.d(TAG, "addBusPolyLineByLatLonPoints pointFrom = " + pointFrom.getLatitude() + "," + pointFrom.getLongitude() + " pointTo:" + pointTo.getLatitude() + "," + pointTo.getLongitude());
        Polyline polyline = createRoutePolyline();
        polyline.points.add(latLngToPoint(pointFrom));
        polyline.points.add(latLngToPoint(pointTo));
        return polyline;
    }

    /**
     * 根据地理坐标点集合绘制折线
     *
     * @param busLinePoints 折线点集合
     */
    public Polyline createPolylineFromPoints(List<LatLonPoint> busLinePoints) {
        // A null list gives a styled line with no points, which is still returned.
        RVLogger.d(TAG, "addBusPolyLineByLatLonPoints list");
        Polyline polyline = createRoutePolyline();
        if (busLinePoints != null) {
            for (LatLonPoint latLonPoint : busLinePoints) {
                polyline.points.add(toPointFromLatLonPoint(latLonPoint));
            }
        }
        return polyline;
    }

    public Polyline createRailwayPolyline(RouteRailwayItem item) {
        // The railway is drawn as straight segments between station locations in order: departure,
        // every via stop, then arrival.
        List<RailwayStationItem> viastops = new ArrayList<>();
        viastops.add(item.getDeparturestop());
        viastops.addAll(item.getViastops());
        viastops.add(item.getArrivalstop());

        List<LatLonPoint> points = new ArrayList<>();
        for (RailwayStationItem stationItem : viastops) {
            points.add(stationItem.getLocation());
        }
        return createPolylineFromPoints(points);
    }

    /**
     * 公交转公交时判断是否连接
     *
     * @param nextBusStep 下一段公交路线
     */
    public Polyline createBusToBusPolyline(BusStep busStep,
                                           BusStep nextBusStep) {
        RVLogger.d(TAG, "checkBusEndToNextBusStart");
        GeoPoint busEndponit = null;
        GeoPoint busStartponit = null;
        Polyline polyline = null;

        // Bus-to-bus joints use a solid line, whereas the other connectors here are dotted; null
        // means the legs already meet.
        busEndponit = busStepEndPoint(busStep);
        busStartponit = busStepStartPoint(nextBusStep);
        if (!busEndponit.equals(busStartponit)) {
            RVLogger.d(TAG, "checkBusEndToNextBusStart connect");
            polyline = createLinePolyline(busEndponit,
                    busStartponit);
        }

        return polyline;
    }

    /**
     * 公交转步行时判断是否连接
     */
    public Polyline createBusToWalkPolyline(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d(TAG, "checkBusLineToNextWalk");
        GeoPoint busEndponit = null;
        GeoPoint walkStartponit = null;
        Polyline polyline = null;

        // Compares the bus's last point with the first walk point of the following step.
        busEndponit = busStepEndPoint(busStep);
        walkStartponit = busStepWalkStartPoint(nextBusStep);
        if (!busEndponit.equals(walkStartponit)) {
            RVLogger.d(TAG, "checkBusLineToNextWalk connect");
            polyline = createDottedPolyline(busEndponit, walkStartponit);
        }

        return polyline;
    }

    /**
     * 公交转火车时判断是否连接
     *
     * @param busStep     当前公交路线
     * @param nextBusStep 下一段转车路线
     */
    public Polyline createBusToRailwayPolyline(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d(TAG, "checkBusLineToNextRailway");
        Polyline polyline = null;
        GeoPoint busStartponit = null;
        GeoPoint railwayponit = null;

        // The bus end is compared with the next railway's departure station.
        busStartponit = busStepEndPoint(busStep);
        RouteRailwayItem railway = nextBusStep.getRailway();
        railwayponit = toLatLng(railway.getDeparturestop().getLocation());

        if (!busStartponit.equals(railwayponit)) {
            RVLogger.d(TAG, "checkBusLineToNextRailway connect");
            polyline = createDottedPolyline(busStartponit, railwayponit);
        }

        return polyline;
    }

    /**
     * 步行转公交时判断是否连接
     */
    public Polyline createWalkToBusPolyline(BusStep busStep) {
        RVLogger.d(TAG, "checkWalkToBusline");
        GeoPoint busStartponit = null;
        GeoPoint walkEndponit = null;
        Polyline polyline = null;

        // Both points come from the same step: the end of its walk and the start of its bus line.
        walkEndponit = busStepWalkEndPoint(busStep);
        busStartponit = busStepStartPoint(busStep);

        if (!walkEndponit.equals(busStartponit)) {
            RVLogger.d(TAG, "checkWalkToBusline connect");
            polyline = createDottedPolyline(walkEndponit, busStartponit);
        }
        return polyline;
    }

    /**
     * 火车转步行时判断是否连接
     *
     * @param busStep     当前火车路线
     * @param nextBusStep 下一段转车路线
     */
    public Polyline createRailwayToWalkPolyline(BusStep busStep, BusStep nextBusStep) {
        RVLogger.d(TAG, "checkRailwayToNextWalk");
        GeoPoint railwayponit;
        GeoPoint walkStartponit = null;
        Polyline polyline = null;

        // The arrival station location is compared with the first walk point of the next step.
        railwayponit = toLatLng(busStep.getRailway().getArrivalstop().getLocation());
        walkStartponit = busStepWalkStartPoint(nextBusStep);

        if (!railwayponit.equals(walkStartponit)) {
            RVLogger.d(TAG, "checkRailwayToNextWalk connect");
            polyline = createDottedPolyline(railwayponit, walkStartponit);
        }
        return polyline;
    }

    /**
     * 当前路段为火车时判断与下一段火车路线是否需要连接
     *
     * @param busStep     当前火车路线
     * @param nextBusStep 下一段转车路线
     */
    public Polyline createRailwayToRailwayPolyline(BusStep busStep,
                                                   BusStep nextBusStep) {
        RVLogger.d(TAG, "checkRailwayToNextRailway");
        GeoPoint railwayponit;
        GeoPoint nextRailwayponit = null;
        Polyline polyline = null;

        // The current arrival station is joined to the next departure station when they differ.
        railwayponit = toLatLng(busStep.getRailway().getArrivalstop().getLocation());
        RouteRailwayItem nextRailway = nextBusStep.getRailway();
        nextRailwayponit = toLatLng(nextRailway.getDeparturestop().getLocation());

        if (!railwayponit.equals(nextRailwayponit)) {
            RVLogger.d(TAG, "checkRailwayToNextRailway connect");
            polyline = createDottedPolyline(railwayponit, nextRailwayponit);
        }
        return polyline;
    }

    /**
     * 当前路段为火车时判断与下一段打车路线是否需要连接
     *
     * @param busStep     当前火车路线
     * @param nextBusStep 下一段转车路线
     */
    public Polyline createRailwayToTaxiPolyline(BusStep busStep,
                                                BusStep nextBusStep) {
        RVLogger.d(TAG, "checkRailwayToNextTaxi");
        GeoPoint lastPoint;
        GeoPoint nextStartPoint;
        Polyline polyline = null;

        // The arrival station is joined to the taxi origin when they differ.
        lastPoint = toLatLng(busStep.getRailway().getArrivalstop().getLocation());
        nextStartPoint = toLatLng(nextBusStep.getTaxi().getOrigin());

        if (!lastPoint.equals(nextStartPoint)) {
            RVLogger.d(TAG, "checkRailwayToNextTaxi connect");
            polyline = createDottedPolyline(lastPoint, nextStartPoint);
        }
        return polyline;
    }

    /**
     * 根据步行路段集合生成多个折线
     *
     * @param walkSteps 步行路段信息
     */
    public List<Polyline> createWalkPolylines(List<WalkStep> walkSteps) {
        RVLogger.d(TAG, "addWalkPolyLinesByWalkSteps");
        List<Polyline> polylines = new ArrayList<>();

        // Produces one dotted polyline per walk step, so gaps between steps show as breaks rather
        // than being bridged.
        for (WalkStep walkStep : walkSteps) {
            List<LatLonPoint> walkPoints = walkStep.getPolyline();

            Polyline polyline = createRoutePolyline();
            polyline.dottedLine = true;
            for (LatLonPoint latLonPoint : walkPoints) {
                polyline.points.add(toPointFromLatLonPoint(latLonPoint));
            }
            polylines.add(polyline);
        }
        return polylines;
    }

    public String trafficColor(String status) {
        String color;
        // Each of four known status strings maps to a fixed hex colour; any other status uses the
        // default route colour.
        if (status.equals("畅通")) {
            color = "#00FF00";
        } else if (status.equals("缓行")) {
            color = "#FFFF00";
        } else if (status.equals("拥堵")) {
            color = "#FF0000";
        } else if (status.equals("严重拥堵")) {
            color = "#990033";
        } else {
            // 默认
            color = getDefaultColor();
        }
        return color;
    }

    /*---------------------------------------Marker--------------------------------------------*/

    /**
     * 添加起终点标志点
     */
    public void addStartAndEndMarker() {
        // Both markers are added only when start and end are known; the references are kept for
        // clearRoute.
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addStartAndEndMarker");
            return;
        }
        RVLogger.d(TAG, "addStartAndEndMarker");
        if (startPoint != null && endPoint != null) {
            // 添加起点标志点
            startMarker = map.addMarker(new RVMarkerOptions(map)
                    .position(new RVLatLng(map, startPoint.getLatitude(), startPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_start)));

            // 添加终点标志点
            endMarker = map.addMarker(new RVMarkerOptions(map)
                    .position(new RVLatLng(map, endPoint.getLatitude(), endPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_end)));
        } else {
            RVLogger.d(TAG, "addStartAndEndMarker 起点或终点为null");
        }
    }

    /**
     * 添加换乘标志点
     */
    public void addSwitchPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addSwitchPointMarker");
            return;
        }
        // Only the switchMarkers list is cleared here; markers it referenced earlier are removed
        // from the map by clearRoute.
        if (switchPoints != null && switchPoints.size() > 0) {
            switchMarkers.clear();
            for (int i = 0; i < switchPoints.size(); i++) {
                GeoPoint switchPoint = switchPoints.get(i);
                if (switchPoint != null) {
                    boolean containsSwitchPoint = pointTitles.containsKey(switchPoint);
                    // A titled station at the same coordinate supplies the popup text; otherwise a
                    // fixed default title and an empty snippet are used.
                    String title = containsSwitchPoint ? pointTitles.get(switchPoint).first : "换乘点";
                    String snippet = containsSwitchPoint ? pointTitles.get(switchPoint).second : "";
                    switchMarkers.add(map.addMarker(new RVMarkerOptions(map)
                            .position(new RVLatLng(map, switchPoint.getLatitude(), switchPoint.getLongitude()))
                            .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_switch))
                            .title(title)
                            .snippet(snippet)));
                }
            }
        }
    }

    /**
     * 添加经过点
     */
    public void addThroughPointMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addThroughPointMarker");
            return;
        }

        // Re-parsed from routeParams on every call, so the markers follow the current params
        // rather than the params of the drawn search.
        List<GeoPoint> throughPointList = parseThroughPoints(routeParams);
        if (throughPointList != null && throughPointList.size() > 0) {
            throughMarkers.clear();
            for (int i = 0; i < throughPointList.size(); i++) {
                GeoPoint marker = throughPointList.get(i);
                if (marker != null) {
                    throughMarkers.add(map.addMarker(new RVMarkerOptions(map)
                                  .position(new RVLatLng(map, marker.getLatitude(), marker.getLongitude()))
                                  .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_through))));
                }
            }
        }
    }

    /**
     * 添加公交上下车点
     */
    public void addUpAndDownMarker() {
        if (!isShowMarkers()) {
            RVLogger.d(TAG, "showMarkers is false for addUpAndDownMarker");
            return;
        }
        RVLogger.d(TAG, "addUpAndDownMarker");
        // Both points must be set, which happens only after a bus result with at least one bus or
        // railway leg.
        if (upPoint != null && downPoint != null) {

            String upTitle = "上车点";
            String upSnippet = "";
            boolean containsUpPoint = pointTitles.containsKey(upPoint);
            String downTitle = "下车点";
            String downSnippet = "";
            boolean containsDownPoint = pointTitles.containsKey(downPoint);
            if (containsUpPoint) {
                upTitle = pointTitles.get(upPoint).first;
                upSnippet = pointTitles.get(upPoint).second;
            }
            if (containsDownPoint) {
                downTitle = pointTitles.get(downPoint).first;
                downSnippet = pointTitles.get(downPoint).second;
            }

            // 添加上车点标志点
            upMarker = map.addMarker(new RVMarkerOptions(map)
                    .position(new RVLatLng(map, upPoint.getLatitude(), upPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_up))
                    .title(upTitle)
                    .snippet(upSnippet));

            // 添加下车点标志点
            downMarker = map.addMarker(new RVMarkerOptions(map)
                    .position(new RVLatLng(map, downPoint.getLatitude(), downPoint.getLongitude()))
                    .icon(RVBitmapDescriptorFactory.fromResource(map, R.drawable.amap_down))
                    .title(downTitle)
                    .snippet(downSnippet));

        } else {
            RVLogger.d(TAG, "addUpAndDownMarker 上下车位置null");
        }
    }

    /*---------------------------------------其他--------------------------------------------*/

    public void callbackResult(boolean success, float distance, float duration, int errorCode) {
        // Failure sends only the error code. When drawing threw after success was set, success is
        // still reported.
        JSONObject result = new JSONObject();
        if (success) {
            result.put("success", true);
            result.put("distance", distance);
            result.put("duration", duration);
            RVLogger.d(TAG, "distance = " + distance + " duration" + duration);
        } else {
            result.put("success", false);
            result.put("errorCode", errorCode);
        }

        if (this.callback != null) {
            this.callback.onResult(result);
        }
    }

    public String getDefaultColor() {
        return "#537edc";
    }

    /**
     * 移动地图视野，使起终点和整条路线都可见
     */
    public void zoomToSpan() {
        // Fitting needs both end points and a map. Each point of every rendered polyline widens
        // the bounds, so a detour beyond start and end stays visible.
        if (startPoint != null && endPoint != null) {
            if (map == null) {
                return;
            }
            try {
                RVLatLngBounds.Builder builder = new RVLatLngBounds.Builder(map);
                builder.include(new RVLatLng(map, startPoint.getLatitude(), startPoint.getLongitude()));
                builder.include(new RVLatLng(map, endPoint.getLatitude(), endPoint.getLongitude()));
                for (RVPolyline rvPolyline : routePolylines) {
                    for (RVLatLng latLng : rvPolyline.getPoints()) {
                        builder.include(latLng);
                    }
                }
                RVLatLngBounds bounds = builder.build();
                map.moveCamera(CameraUpdateHelper.newLatLngBoundsRect(bounds, 50, 50, 150, 50));
            } catch (Throwable e) {
                RVLogger.e(TAG, e);
            }
        }
    }

    /**
     * 重新绘制已保存的路线和标志点
     */
    public void restoreRoute() {
        // Replaces routePolylines with map objects rendered from the stored Polyline data, then
        // re-adds all four marker kinds, each subject to its own checks.
        RVLogger.d(TAG, "restoreRoute size = " + polylines.size());
        if (!polylines.isEmpty()) {
            routePolylines.clear();
            routePolylines.addAll(
                    mapContainer.polylineController.toRVPolylines(
                            mapContainer.polylineController.addPolylines(map, polylines,
                                    true)));
        }
        addStartAndEndMarker();
        addUpAndDownMarker();
        addThroughPointMarker();
        addSwitchPointMarker();
    }

    /**
     * 清理绘制的所有的路线和marker，清空各种临时list、set之类的容器
     */
    public void clearRoute() {
        // Rendered lines and markers are removed from the map before their lists are emptied.
        // routeParams, startPoint and endPoint are kept, so a later search or restore can reuse
        // them.
        RVLogger.d(TAG, "clearRoute size = " + routePolylines.size());
        for (RVPolyline rvPolyline : routePolylines) {
            rvPolyline.remove();
        }
        routePolylines.clear();
        switchPoints.clear();
        pointTitles.clear();
        polylines.clear();

        // Nulled so that addUpAndDownMarker draws nothing until a new bus result sets them.
        upPoint = null;
        downPoint = null;

        if (startMarker != null) {
            startMarker.remove();
            startMarker = null;
        }
        if (endMarker != null) {
            endMarker.remove();
            endMarker = null;
        }
        if (upMarker != null) {
            upMarker.remove();
            upMarker = null;
        }
        if (downMarker != null) {
            downMarker.remove();
            downMarker = null;
        }

        for (RVMarker rvMarker : throughMarkers) {
            rvMarker.remove();
        }
        throughMarkers.clear();

        for (RVMarker rvMarker : switchMarkers) {
            rvMarker.remove();
        }
        switchMarkers.clear();
    }

    /**
     * 经纬度转换
     */
    public GeoPoint toLatLng(LatLonPoint latLonPoint) {
        // Field-for-field copy from the AMap LatLonPoint into GeoPoint, used for all coordinates
        // read from results.
        GeoPoint latLng = new GeoPoint(latLonPoint.getLatitude(), latLonPoint.getLongitude());
        return latLng;
    }

    public LatLonPoint toLatLonPoint(GeoPoint latLng) {
        LatLonPoint latLonPoint = new LatLonPoint(latLng.latitude, latLng.longitude);
        return latLonPoint;
    }

    public List<LatLonPoint> toLatLonPoints(List<GeoPoint> points) {
        List<LatLonPoint> latLonPoints = new ArrayList<>();
        // A null or empty input gives an empty list rather than null.
        if (points != null && points.size() != 0) {
            for (GeoPoint marker : points) {
                latLonPoints.add(toLatLonPoint(marker));
            }
        }
        return latLonPoints;
    }

}
