/*
 * Plain bean pairing a SkinCode with an integer priority and mode; the setters store values as
 * given, with no checks or ordering.
 */
package skin;

public class SkinCodeState {
    public SkinCode code;
    public int priority;//活动优先级
    public int mode;
    public int getMode() {
        return mode;
    }

    public SkinCode getCode() {
        return code;
    }

    public int getPriority() {
        return priority;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setCode(SkinCode code) {
        this.code = code;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }
}
