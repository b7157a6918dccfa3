/*
 * Holds how a face detector lays out one frame's result, and cannot be changed once built. For
 * each section (base info, points, point array, face action, hand action) it keeps a key and a
 * byte size, plus a point count and the whole frame's size. A Builder gathers the values through
 * chainable with calls, and build copies them into the final fields; any section never set stays
 * 0.
 */
package shared.media.capture.vision.face;

/**
 * How a face detector lays out one frame's result: for each section its key and size in bytes, and the
 * whole frame's size.
 */
public class DetectConfig {
    public final int baseInfoKey;
    public final int baseInfoSize;
    public final int pointsKey;
    /**
     * Set together with pointsKey and pointsSize by withPoints, so the three always come from one
     * call.
     */
    public final int pointCount;
    public final int pointsSize;
    public final int pointArrayKey;
    public final int pointArraySize;
    public final int faceActionKey;
    public final int faceActionSize;
    public final int handActionKey;
    public final int handActionSize;
    /**
     * Stored as given by withSize, independent of the section sizes.
     */
    public final int size;

    /**
     * Private, so instances come only from Builder.build; the int copies mean later builder calls
     * do not change a built config.
     */
    private DetectConfig(Builder b) {
        baseInfoKey = b.baseInfoKey;
        baseInfoSize = b.baseInfoSize;
        pointsKey = b.pointsKey;
        pointCount = b.pointCount;
        pointsSize = b.pointsSize;
        pointArrayKey = b.pointArrayKey;
        pointArraySize = b.pointArraySize;
        faceActionKey = b.faceActionKey;
        faceActionSize = b.faceActionSize;
        handActionKey = b.handActionKey;
        handActionSize = b.handActionSize;
        size = b.size;
    }

    /**
     * Each with method overwrites its values and returns this for chaining; calling one twice
     * keeps the last values.
     */
    public static class Builder {
        private int baseInfoKey;
        private int baseInfoSize;
        private int pointsKey;
        private int pointCount;
        private int pointsSize;
        private int pointArrayKey;
        private int pointArraySize;
        private int faceActionKey;
        private int faceActionSize;
        private int handActionKey;
        private int handActionSize;
        private int size;

        public Builder withBaseInfo(int key, int size) {
            baseInfoKey = key;
            baseInfoSize = size;
            return this;
        }

        public Builder withPoints(int key, int count, int size) {
            pointsKey = key;
            pointCount = count;
            pointsSize = size;
            return this;
        }

        public Builder withPointArray(int key, int size) {
            pointArrayKey = key;
            pointArraySize = size;
            return this;
        }

        public Builder withFaceAction(int key, int size) {
            faceActionKey = key;
            faceActionSize = size;
            return this;
        }

        public Builder withHandAction(int key, int size) {
            handActionKey = key;
            handActionSize = size;
            return this;
        }

        public Builder withSize(int size) {
            this.size = size;
            return this;
        }

        /**
         * May be called repeatedly; each call gives a new config from the builder's current
         * values.
         */
        public DetectConfig build() {
            return new DetectConfig(this);
        }
    }
}
