/*
 * Holds one job as a Serializable record: its source address and time window, its item and
 * container lists, and integer type and status codes. The methods only read these fields.
 * getDurationTime turns the source time window into a display string, and isFBR and
 * isPendingToPick test the codes against fixed values.
 */
package com.global.seller.center.rssseller.beans;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class JobDetail implements Serializable {
    private static final long serialVersionUID = -7869550594743687872L;

    public Source source;

    public Destination destination;

    public String jobId;

    public String displayId;

    public String wmsReceiptType;

    public List<JobItem> items;

    public List<JobContainer> containers;

    public String erpNo;

    public int deliveryInstruction;

    public boolean isCutoff;

    public long amendabilityCutOffDate;

    public boolean newCustomer;

    public int type;

    public int status;

    public int seq;

    /**
     * Returns null when source or its jobTime is missing. Otherwise it formats the start and the
     * start plus length minutes in 12-hour "hh:mm a" form, using the device's default time zone
     * and locale. For example, a start at 9:00 and a length of 90 gives "09:00 AM - 10:30 AM".
     */
    public String getDurationTime() {
        if (this.source != null) {
            if (this.source.jobTime != null) {
                long startTimeInMillis = this.source.jobTime.time;
                // length counts minutes, so it is multiplied by 60,000 to get milliseconds. All
                // operands are long, so the product does not overflow int.
                long endTimeInMillis = (this.source.jobTime.length * 60 * 1000) + startTimeInMillis;
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");

                return simpleDateFormat.format(new Date(startTimeInMillis)) + " - " + simpleDateFormat.format(new Date(endTimeInMillis));
            }
        }

        return null;
    }

    public boolean isFBR() {
        // Only type code 4 counts.
        return this.type == 4;
    }

    /**
     * True for exactly four status codes, 0, 1, 2 and 11. Any other status, including a status
     * that was never set and so is 0, is decided by this list alone.
     */
    public boolean isPendingToPick() {
        return this.status == 0
                || this.status == 1
                || this.status == 2
                || this.status == 11;
    }

    public static class Source implements Serializable {
        private static final long serialVersionUID = 5053077604621963462L;

        public String addressType;

        public String name;

        public String addr1;

        public String addr2;

        public String postcode;

        public String email;

        public String zone;

        public String subZone;

        public String mobileNumber;

        public String companyName;

        public String companyLogo;

        public JobTime jobTime;

        public static class JobTime implements Serializable {
            private static final long serialVersionUID = -7580803638181941607L;

            /**
             * getDurationTime reads time as epoch milliseconds and length as minutes.
             */
            public long time;

            public long length;

            public long hourId;
        }
    }

    /**
     * Has no fields, so serializing it carries no data.
     */
    public static class Destination implements Serializable {
        private static final long serialVersionUID = 7073800459894571597L;
    }
}
