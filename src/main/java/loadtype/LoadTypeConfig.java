package loadtype;

/**
 * How an image is to be loaded, given with a load's options; 4 reads the disk cache only.
 */
public class LoadTypeConfig {

    public int loadType;
}
