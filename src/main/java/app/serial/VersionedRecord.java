package app.serial;

import e10.b_2;

public class VersionedRecord extends b_2 {
    public VersionedRecord() {
        // Every instance passes this same fixed long to the superclass constructor.
        super(-4005623008116801286L);
    }
}
