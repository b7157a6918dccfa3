package mapconfig;

/** Trace ids under the name the map view uses; see config.TraceUtils. */
public class TraceUtils extends config.TraceUtils {
}
