// Stand-in for the AMap SDK (maps, location and route search), which no registry serves: the route search, an online service.
// This machine has no route service: each search answers its listener, on the main thread, with no result and the
// code NO_SERVICE.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

/**
 * Keeps one listener and answers every search by posting to the main looper, while the context and
 * each query are ignored; the SDK instead sends the query to its online route service and answers
 * with the routes it finds.
 */
public class RouteSearch {
    /** The error code of every search here: there is no route service to ask. */
    public static final int NO_SERVICE = -1;

    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int errorCode);

        void onDriveRouteSearched(DriveRouteResult result, int errorCode);

        void onWalkRouteSearched(WalkRouteResult result, int errorCode);

        void onRideRouteSearched(RideRouteResult result, int errorCode);
    }

    public static class FromAndTo {
        private final LatLonPoint from;
        private final LatLonPoint to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) {
            this.from = from;
            this.to = to;
        }

        public LatLonPoint getFrom() {
            return from;
        }

        public LatLonPoint getTo() {
            return to;
        }
    }

    public static class WalkRouteQuery {
        private final FromAndTo fromAndTo;

        public WalkRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class RideRouteQuery {
        private final FromAndTo fromAndTo;

        public RideRouteQuery(FromAndTo fromAndTo) {
            this.fromAndTo = fromAndTo;
        }
    }

    public static class BusRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final String city;
        private final int nightFlag;

        public BusRouteQuery(FromAndTo fromAndTo, int mode, String city, int nightFlag) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.city = city;
            this.nightFlag = nightFlag;
        }
    }

    public static class DriveRouteQuery {
        private final FromAndTo fromAndTo;
        private final int mode;
        private final List<LatLonPoint> passedByPoints;
        private final List<List<LatLonPoint>> avoidPolygons;
        private final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedByPoints,
                List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo;
            this.mode = mode;
            this.passedByPoints = passedByPoints;
            this.avoidPolygons = avoidPolygons;
            this.avoidRoad = avoidRoad;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) {
    }

    public void setRouteSearchListener(OnRouteSearchListener listener) {
        this.listener = listener;
    }

    public void calculateWalkRouteAsyn(WalkRouteQuery query) {
        answer(l -> l.onWalkRouteSearched(null, NO_SERVICE));
    }

    public void calculateRideRouteAsyn(RideRouteQuery query) {
        answer(l -> l.onRideRouteSearched(null, NO_SERVICE));
    }

    public void calculateBusRouteAsyn(BusRouteQuery query) {
        answer(l -> l.onBusRouteSearched(null, NO_SERVICE));
    }

    public void calculateDriveRouteAsyn(DriveRouteQuery query) {
        answer(l -> l.onDriveRouteSearched(null, NO_SERVICE));
    }

    private void answer(final java.util.function.Consumer<OnRouteSearchListener> call) {
        final OnRouteSearchListener target = listener;
        if (target != null) {
            handler.post(() -> call.accept(target));
        }
    }
}
