/*
 * Builds a fixed in-memory JobDetail for trying the pick-and-pack flow without a server. It holds
 * three items with quantities 60, 20 and 5 and nothing fulfilled, plus one empty container whose
 * id equals the job id.
 */
package app.pnp;

import com.alibaba.fastjson.JSONArray;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobDetail;
import com.global.seller.center.rssseller.beans.JobItem;

import java.util.ArrayList;
import java.util.List;

public class SampleJobProvider {

    public static JobDetail createSampleJob() {
        JobDetail job = new JobDetail();
        job.displayId = "20240613";
        job.jobId = "20240613";
        job.type = 1;
        job.status = 2;
        job.amendabilityCutOffDate = 1696823700000L;

        List<JobItem> itemList = new ArrayList<>();

        JobItem itemA = new JobItem();
        itemA.name = "Pop Up Wine Georges Duboeuf Chardonnay Pays D'Oc Blanc Igp 2020 - Burgundy France";
        itemA.rpc = "479806";
        itemA.sku = "33333300";
        itemA.qty = 60;
        itemA.qtyFulfilled = 0;

        // The first two items carry a "TreatAsLoose" picking constraint; the third has none.
        JSONArray cs1 = new JSONArray();
        cs1.add("TreatAsLoose");
        itemA.pickingConstraints = cs1;
        itemA.imageUrl = "https://media.shop.example/newmedia/65x/i/m/1111111890226_2_1692704512280.jpg";

        JobItem itemB = new JobItem();
        itemB.name = "Pop Up Wine Langlet Brut Grande Reserve Champagne - Champagne France";
        itemB.rpc = "479822";
        itemB.sku = "33333301";
        itemB.qty = 20;
        itemB.qtyFulfilled = 0;

        JSONArray cs2 = new JSONArray();
        cs2.add("TreatAsLoose");
        itemB.pickingConstraints = cs2;
        itemB.imageUrl = "https://media.shop.example/newmedia/65x/i/m/1111111890211_2_1692704586090.jpg";

        JobItem itemC = new JobItem();
        itemC.name = "Bulky Item";
        itemC.rpc = "4798223";
        itemC.sku = "33333302";
        itemC.qty = 5;
        itemC.qtyFulfilled = 0;
        itemC.imageUrl = "https://media.shop.example/newmedia/65x/i/m/1111111890211_2_1692704586090.jpg";


        itemList.add(itemA);
        itemList.add(itemB);
        itemList.add(itemC);

        job.items = itemList;

        List<JobContainer> containerList = new ArrayList<>();
        // The container has no items, so refreshPickList adds nothing back and all three items
        // start in the pick list with 60, 20 and 5 units remaining.
        JobContainer defaultContainer = new JobContainer();
        // This eight-digit id passes isValidContainerId, and because it already exists,
        // addContainer with the same id returns CONTAINER_ID_EXIST.
        defaultContainer.id = "20240613";
        containerList.add(defaultContainer);
        job.containers = containerList;

        return job;
    }
}
