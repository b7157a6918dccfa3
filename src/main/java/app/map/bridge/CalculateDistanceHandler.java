/*
 * Measures a polyline for a map bridge call and finds the points that lie at requested distances
 * along it. handle runs the work on an URGENT background executor, or on the caller's thread when
 * async is false. The work parses params into a CalculateDistance and takes the line's vertices
 * from WKT text or from a point list. It then walks the line segment by segment, adding up the
 * lengths, and places each target distance on the segment where the running sum first passes it.
 * For each target it can also export the part of the polyline leading up to that point.
 */
package app.map.bridge;

import android.text.TextUtils;

import com.alibaba.ariver.commonability.map.app.core.k_2;
import com.alibaba.ariver.commonability.map.app.data.CalculateDistance;
import com.alibaba.ariver.commonability.map.app.data.ExportPoint;
import com.alibaba.ariver.commonability.map.app.data.ExportPolyline;
import com.alibaba.ariver.commonability.map.app.data.Point;
import com.alibaba.ariver.commonability.map.app.ui.H5MapContainer;
import com.alibaba.ariver.commonability.map.app.utils.WKT;
import com.alibaba.ariver.commonability.map.sdk.api.model.RVLatLng;
import com.alibaba.ariver.commonability.map.sdk.utils.MapSDKHolder;
import com.alibaba.ariver.commonability.map.sdk.utils.c_2;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import talrenor.map.wrapper.MapDistance;
import bridge.ResultCallback2;
import maputil.BearingCalculator;
import maputil.TargetDistance;

import java.util.ArrayList;
import java.util.List;

public class CalculateDistanceHandler extends MapBridgeHandler {

    @Override
    public void handle(final H5MapContainer container, final JSONObject params, final ResultCallback2 callback) {
        // async defaults to true, so a caller must pass false to have the reply computed on its
        // own thread before handle returns.
        boolean async = JSONUtils.getBoolean(params, "async", true);
        Runnable run = new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d("RVEmbedMapView", "calculateDistance begin");
                    CalculateDistance calculateDistance = JSON.toJavaObject(params, CalculateDistance.class);
                    List<Point> points;
                    // requestType 1 or any non-empty wktPoints makes the WKT text the source, so a
                    // filled points list is ignored whenever wktPoints is also set.
                    if (calculateDistance.requestType == 1 || !TextUtils.isEmpty(calculateDistance.wktPoints)) {
                        points = WKT.a(calculateDistance.wktPoints, k_2.a);
                    } else {
                        points = calculateDistance.points;
                    }

                    JSONObject ret = new JSONObject();

                    if (container.h) {
                        ret.put("mapApiStart", System.currentTimeMillis());
                    }

                    ret.put("success", true);
                    // A null point list counts as empty. Both reply with success and, if
                    // requested, a total distance of 0, and leave out targetPoints even when
                    // targets were asked for.
                    int count = points != null ? points.size() : 0;
                    if (count == 0) {
                        if (calculateDistance.exportTotalDistance) {
                            ret.put("distance", 0);
                        }

                        callback.succeed(ret);
                        RVLogger.d("RVEmbedMapView", "calculateDistance end");
                        return;
                    }

                    List<ExportPoint> exportPoints = new ArrayList();
                    List<ExportPolyline> exportPolylines = new ArrayList();
                    List<TargetDistance> targetDistances;
                    // Without targetDistances the target list is empty, so the walk below runs
                    // only when exportTotalDistance is set.
                    if (calculateDistance.targetDistances != null) {
                        targetDistances = TargetDistance.fromList(calculateDistance.targetDistances);
                    } else {
                        targetDistances = new ArrayList();
                    }

                    MapSDKHolder mapSdkHolder = new MapSDKHolder(c_2.d());
                    double distance = 0.0;

                    int i;
                    // The walk continues while the total is wanted or some target is still
                    // unplaced. With exportTotalDistance false it stops once the last target is
                    // placed, and distance stays a partial sum that is never reported.
                    for(i = 0; calculateDistance.exportTotalDistance || exportPoints.size() < targetDistances.size(); ++i) {
                        // Segment i joins points i and i+1, so the walk stops at the last vertex.
                        // With a single point no segment is measured and every target falls
                        // through to the last-point fallback below.
                        if (i >= count || i == count - 1) {
                            break;
                        }

                        Point point = points.get(i);
                        Point next = points.get(i + 1);
                        double segment = (double)MapDistance.calculateDistance(point.getLatLng(mapSdkHolder), next.getLatLng(mapSdkHolder));
                        distance += segment;
                        int size = exportPoints.size();
                        int tSize = targetDistances.size();

                        // Scanning starts at exportPoints.size(). This relies on targets being in
                        // ascending distance order, so that the first size targets are exactly the
                        // ones already placed. One segment can place several targets.
                        for(int j = size; j < tSize; ++j) {
                            TargetDistance entry = targetDistances.get(j);
                            // entry.distance must hold a Double; any other type throws inside the
                            // try and the whole request fails.
                            double td = (Double)entry.distance;
                            // The comparison is strict. With segments 100 and 50, a target of
                            // exactly 100 lands on the second segment at offset 0, and a target of
                            // exactly 150 is placed by the fallback below.
                            if (td < distance) {
                                // The offset passed is the target's distance from the segment start.
                                // For segments of 100 and 50 with target 120, it is 120 - 100 = 20.
                                RVLatLng latlng = BearingCalculator.pointAlongLine(point.getLatLng(mapSdkHolder), next.getLatLng(mapSdkHolder), td - (distance - segment));
                                ExportPoint exportPoint = new ExportPoint();
                                exportPoint.targetDistance = td;
                                exportPoint.index = entry.index;
                                // targetLineIndex is the index of the segment's start vertex,
                                // which is also the last original vertex kept in the exported
                                // polyline.
                                exportPoint.targetLineIndex = i;
                                exportPoint.latitude = latlng.getLatitude();
                                exportPoint.longitude = latlng.getLongitude();
                                exportPoints.add(exportPoint);
                                if (calculateDistance.exportPolylines) {
                                    // The prefix copies vertices 0 to targetLineIndex into a new
                                    // list and appends the target point, so a target on segment 2
                                    // gets vertices 0, 1, 2 and then the target.
                                    List<Point> polylinePoints = new ArrayList(points.subList(0, exportPoint.targetLineIndex + 1));
                                    polylinePoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                    ExportPolyline exportPolyline = new ExportPolyline();
                                    exportPolyline.index = entry.index;
                                    exportPolyline.targetDistance = td;
                                    // Polylines are returned as point lists unless responseType is
                                    // 1 or wktPoints was non-empty; in those cases WKT.b turns
                                    // them into wktPoints.
                                    if (calculateDistance.responseType != 1 && TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                        if (calculateDistance.responseType == 0) {
                                            exportPolyline.points = polylinePoints;
                                        } else {
                                            exportPolyline.points = polylinePoints;
                                        }
                                    } else {
                                        exportPolyline.wktPoints = WKT.b(polylinePoints);
                                    }

                                    exportPolylines.add(exportPolyline);
                                }
                            }
                        }
                    }

                    // Targets not reached along the line are placed on its last point.
                    if (exportPoints.size() != targetDistances.size() && count != 0) {
                        int size = exportPoints.size();
                        int tSize = targetDistances.size();

                        while (size < tSize) {
                            TargetDistance entry = targetDistances.get(size);
                            double td = (Double)entry.distance;
                            ExportPoint exportPoint = new ExportPoint();
                            exportPoint.targetDistance = td;
                            exportPoint.index = entry.index;
                            // Each unplaced target gets the last vertex as its position and count
                            // - 1 as its line index, so its polyline is the whole line with the
                            // last vertex repeated at the end.
                            exportPoint.targetLineIndex = count - 1;
                            exportPoint.latitude = ((Point)points.get(exportPoint.targetLineIndex)).latitude;
                            exportPoint.longitude = ((Point)points.get(exportPoint.targetLineIndex)).longitude;
                            exportPoints.add(exportPoint);
                            if (calculateDistance.exportPolylines) {
                                List<Point> polylinePoints = new ArrayList(points.subList(0, exportPoint.targetLineIndex + 1));
                                polylinePoints.add(new Point(exportPoint.latitude, exportPoint.longitude));
                                ExportPolyline exportPolyline = new ExportPolyline();
                                exportPolyline.index = entry.index;
                                exportPolyline.targetDistance = td;
                                if (calculateDistance.responseType != 1 && TextUtils.isEmpty(calculateDistance.wktPoints)) {
                                    if (calculateDistance.responseType == 0) {
                                        exportPolyline.points = polylinePoints;
                                    } else {
                                        exportPolyline.points = polylinePoints;
                                    }
                                } else {
                                    exportPolyline.wktPoints = WKT.b(polylinePoints);
                                }

                                exportPolylines.add(exportPolyline);
                            }

                            ++size;
                        }
                    }

                    if (calculateDistance.exportTotalDistance) {
                        ret.put("distance", distance);
                    }

                    // targetPoints is sent whenever targetDistances was given, even as an empty
                    // list. targetPolylines is sent only when exportPolylines is also set.
                    if (calculateDistance.targetDistances != null) {
                        ret.put("targetPoints", exportPoints);
                        if (calculateDistance.exportPolylines) {
                            ret.put("targetPolylines", exportPolylines);
                        }
                    }

                    if (container.h) {
                        ret.put("mapApiEnd", System.currentTimeMillis());
                    }

                    callback.succeed(ret);
                    RVLogger.d("RVEmbedMapView", "calculateDistance success");
                } catch (Throwable e) {
                    // Any Throwable, including a failed parse or cast, ends as fail code 3 with
                    // message unknown, and -1 with the exception message is also passed to
                    // container.R.j.
                    callback.fail(3, "unknown");
                    RVLogger.e("RVEmbedMapView", e);
                    container.R.j("calculateDistance", -1, e.getMessage());
                }

            }
        };
        if (async) {
            ExecutorUtils.runNotOnMain(ExecutorType.URGENT, run);
        } else {
            run.run();
        }

    }
}
