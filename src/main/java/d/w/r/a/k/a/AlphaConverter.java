package d.w.r.a.k.a;

/**
 * Turns a chart alpha given from 0 to 1 into the 0–255 alpha the chart library takes.
 */
public final class AlphaConverter {

    private AlphaConverter() {
    }

    public static int toAlpha(float alpha) {
        return Math.round(Math.max(0f, Math.min(1f, alpha)) * 255);
    }
}
