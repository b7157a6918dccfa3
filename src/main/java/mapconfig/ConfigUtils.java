package mapconfig;

/** The map's switches under the name the SDK config uses; see config.ConfigUtils. */
public class ConfigUtils extends config.ConfigUtils {
}
