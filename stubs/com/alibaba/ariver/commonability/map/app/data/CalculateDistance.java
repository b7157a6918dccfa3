package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/** Stand-in for the mini-app container kernel (ariver) SDK: CalculateDistance, with what the app calls. */
public class CalculateDistance {
    public boolean exportPolylines;
    public boolean exportTotalDistance;
    public List<Point> points;
    public int requestType;
    public int responseType;
    public Object targetDistances;
    public Object wktPoints;
}
