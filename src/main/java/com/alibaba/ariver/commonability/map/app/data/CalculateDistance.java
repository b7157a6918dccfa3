package com.alibaba.ariver.commonability.map.app.data;

import java.util.List;

/** The parameters of a map distance request: the points of the line, what to export and the target distances. */
public class CalculateDistance {
    public boolean exportPolylines;
    public boolean exportTotalDistance;
    public List<Point> points;
    public int requestType;
    public int responseType;
    public Object targetDistances;
    public Object wktPoints;
}
