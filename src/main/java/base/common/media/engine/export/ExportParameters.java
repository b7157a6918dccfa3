package base.common.media.engine.export;

/**
 * The settings of one export.
 */
public class ExportParameters {
}
