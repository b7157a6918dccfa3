/*
 * Tracks one pick-and-pack job on the device. It holds the JobDetail, works out which items still
 * need picking, and checks each scan before moving a unit into the open container. refreshPickList
 * subtracts what the containers already hold from each item's ordered quantity. packItem and
 * packItemQuantity then move units from pickList to packedItems. getItemsInContainer should run
 * before packing, because it makes packedItems and the chosen container's item list one shared
 * list. The job is saved by Java serialization to a private app file named from the prefix and job
 * id, and setJobDetail merges server refreshes with the local containers.
 */
package app.pnp;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.global.seller.center.middleware.kit.pool.Coordinator;
import com.global.seller.center.rssseller.beans.JobContainer;
import com.global.seller.center.rssseller.beans.JobDetail;
import com.global.seller.center.rssseller.beans.JobItem;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.context.AppContext2;
import result.CommonResult;

public class PnpJobManager {

    public final String tag = "PNPJobManager";

    public final String fileNamePrefix = "rss_pnp_job_";

    /**
     * Current job. addContainer, containerExists, isSkuId and runSaveJobDetail dereference it
     * without a null check, so setJobDetail or loadJobDetail must set it first.
     */
    public JobDetail jobDetail;
    /**
     * Holds the same JobItem objects as jobDetail.items, so qtyFulfilled changes made through
     * pickList also show in the job.
     */
    public List<JobItem> pickList = new ArrayList<>();
    /**
     * One entry per SKU for the container being filled; after getItemsInContainer it is that
     * container's own item list.
     */
    public List<JobItem> packedItems = new ArrayList<>();

    /**
     * Names the file removed by deleteJobFile; saveJobDetail uses jobDetail.jobId and
     * loadJobDetail its argument instead, so they agree only when the ids match.
     */
    public String jobId;


    /**
     * 构造
     *
     * @param jobId
     */
    public PnpJobManager(String jobId) {
        this.jobId = jobId;
    }

    /**
     * 初始化拣选清单
     *
     * @return
     */
    public List<JobItem> refreshPickList() {
        // A new list is built on every call, so anyone holding the previous pickList keeps a stale
        // copy.
        pickList = new ArrayList<>();
        if (jobDetail == null) {
            return pickList;
        }
        List<JobItem> items = jobDetail.items;
        if (items == null || items.isEmpty()) {
            return pickList;
        }
        for (JobItem item : items) {
            // Reset before summing so that repeated refreshes do not count the container contents
            // twice.
            item.qtyFulfilled = 0;
            accumulateFulfilled(item, jobDetail.containers);
            // Example: qty 60 with containers holding 15 and 10 of this SKU gives qtyFulfilled 25,
            // so 35 remain and the item stays; at 60 or more it is left out.
            if ((item.qty - item.qtyFulfilled) > 0) {
                pickList.add(item);
            }
        }
        return pickList;
    }

    /**
     * 累计SKU包裹数
     *
     * @param item
     * @param containers
     */
    public final void accumulateFulfilled(JobItem item, List<JobContainer> containers) {
        if (containers == null || containers.isEmpty()) {
            return;
        }
        // Every container and every matching entry is added, so a SKU split across containers is
        // summed, e.g. 3 in one and 4 in another adds 7.
        for (JobContainer container : containers) {
            List<JobItem> containerItems = container.items;
            if (containerItems == null || containerItems.isEmpty()) {
                continue;
            }

            for (JobItem containerItem : container.items) {
                if (item.sku.equals(containerItem.sku)) {
                    item.qtyFulfilled += containerItem.qtyFulfilled;
                }
            }
        }
    }


    /**
     * 按包裹分组
     *
     * @param jobDetail
     */
    public static void groupItemsByContainer(JobDetail jobDetail) {
        // Rebuilds jobDetail.containers from each item's JSON "containers" array, where each entry
        // carries an "id" and a "qtyFulfilled".
        if (jobDetail == null) {
            return;
        }
        List<JobItem> items = jobDetail.items;
        if (items == null || items.isEmpty()) {
            return;
        }

        // Keyed by container id so that entries for one container coming from different items
        // merge into a single JobContainer.
        Map<String, JobContainer> containerMap = new HashMap<>();
        for (JobItem item : items) {
            String sku = item.sku;
            JSONArray containers = item.containers;
            if (containers == null || containers.isEmpty()) {
                continue;
            }
            for (int i = 0; i < containers.size(); i++) {
                JSONObject obj = containers.getJSONObject(i);
                String containerId = obj.getString("id");
                int qtyFulfilled = obj.getIntValue("qtyFulfilled");

                // Entries without an id are skipped and add nothing.
                if (TextUtils.isEmpty(containerId)) {
                    continue;
                }

                JobContainer container = null;
                if (containerMap.containsKey(containerId)) {
                    container = containerMap.get(containerId);
                }
                if (container == null) {
                    container = new JobContainer(containerId);
                    containerMap.put(containerId, container);
                }

                if (container.items == null) {
                    container.items = new ArrayList<>();
                }

                JobItem containerItem = null;

                // Linear search by SKU inside the container, so an item that lists the same
                // container twice adds both amounts to one entry, e.g. 3 and 2 add 5.
                for (int j = 0; j < container.items.size(); j++) {
                    JobItem it = container.items.get(j);
                    if (TextUtils.equals(sku, it.sku)) {
                        containerItem = it;
                        break;
                    }
                }

                if (containerItem == null) {
                    // The container entry is a copy made from the job item, not the job item
                    // itself.
                    containerItem = JobItem.newJobItem(item);
                    container.items.add(containerItem);
                }
                containerItem.qtyFulfilled += qtyFulfilled;
            }
        }
        // When no item lists any container, the job's existing containers are kept rather than
        // cleared.
        if (!containerMap.isEmpty()) {
            // HashMap values come in no set order, so the container order need not match the
            // input.
            jobDetail.containers = new ArrayList<>(containerMap.values());
        }
    }

    /**
     * 打包一个item
     *
     * @param skuId
     * @return
     */
    public CommonResult packItem(String skuId) {
        // Takes the first pick list entry with this SKU; SKUs missing from pickList, including
        // fully picked ones, return UNKNOWN_SKU.
        JobItem pickingItem = null;
        for (JobItem item : pickList) {
            if (item.sku.equals(skuId)) {
                pickingItem = item;
                break;
            }
        }
        if (pickingItem == null) {
            return new CommonResult(false, "UNKNOWN_SKU", String.format("SKU %s is not in the To pick list", skuId));
        }

        //检查是否装入的是大件
        if (pickingItem.isBulky() && !packedItems.isEmpty()) {
            // A bulky item may go only into an empty container. This check runs first, so a bulky
            // scan into a non-empty container reports BULKY_FIT rather than CONTAINER_FULL.
            return new CommonResult(false, "BULKY_FIT", "Cannot fit bulky product into container");
        }

        // Checking only the first entry is enough, because the rule above keeps a bulky item alone
        // in its container.
        if (!packedItems.isEmpty() && packedItems.get(0).isBulky()) {
            return new CommonResult(false, "CONTAINER_FULL", "Container is full. Please use a new container");
        }

        //“如果容器中已经存在一个 SKU，并且该 SKU 的数量已经达到或超过 15 个，那么新的 SKU 无法被添加到容器中。”
        if (packedItems.size() == 1 && (packedItems.get(0).qtyFulfilled) >= 15 && !skuId.equals(packedItems.get(0).sku)) {
            // Example: one SKU with 15 packed; a different SKU is refused, while the same SKU may
            // go on.
            return new CommonResult(false, "CONTAINER_FULL", "Container is full. Please use a new container");
        }

        //"如果容器中已经只有一个 SKU，而且该 SKU 的数量已经达到或超过 50 个，则无法再向该容器中添加任何商品
        if (packedItems.size() == 1 && (packedItems.get(0).qtyFulfilled) >= 50) {
            // Together with the rule above, a single SKU can grow from 15 up to 50 units.
            return new CommonResult(false, "CONTAINER_FULL", "Container is full. Please use a new container");
        }
        //如果容器中已经存在多个 SKU，那么所有 SKU 的总数不能超过 15 个。如果超过了这个限制，新的 SKU 将无法被添加到容器中。
        if (packedItems.size() > 1) {
            // Example: two SKUs with 10 and 5 give 15, so every further scan is refused, even of a
            // SKU already in the container.
            int sum = 0;
            for (JobItem item : packedItems) {
                sum += item.qtyFulfilled;
            }
            if (sum >= 15) {
                return new CommonResult(false, "CONTAINER_FULL", "Container is full. Please use a new container");
            }
        }

        // The pick item and the packed entry are counted apart: the first tracks the job total,
        // the second this container only.
        pickingItem.qtyFulfilled++;
        if (pickingItem.qty == pickingItem.qtyFulfilled) {
            // Removing the item here is what turns later scans of this SKU into UNKNOWN_SKU
            // instead of over-packing.
            pickList.remove(pickingItem);
        }

        JobItem packedItem = null;
        for (JobItem item : packedItems) {
            if (item.sku.equals(pickingItem.sku)) {
                packedItem = item;
                break;
            }
        }
        if (packedItem == null) {
            packedItem = JobItem.newJobItem(pickingItem);
            packedItems.add(packedItem);
        }
        packedItem.qtyFulfilled++;
        return new CommonResult(true, null, null);
    }


    /**
     * Packs several units of one SKU at once. Unlike packItem, it applies no bulky or
     * container-size rule, only the item's remaining quantity.
     */
    public CommonResult packItemQuantity(String skuId, int scanQty) {
        JobItem pickingItem = null;
        for (JobItem item : pickList) {
            if (item.sku.equals(skuId)) {
                pickingItem = item;
                break;
            }
        }
        if (pickingItem == null) {
            return new CommonResult(false, "UNKNOWN_SKU", String.format("SKU %s is not in the To pick list", skuId));
        }
        int qty = pickingItem.qty;
        int qtyFulfilled = pickingItem.qtyFulfilled;
        // Example: qty 20, 18 fulfilled, scanQty 3 gives 21 > 20, so SKU_EXCEEDED with "Only 2
        // required"; a scanQty of 2 fills it exactly and removes it from pickList.
        if (qty < qtyFulfilled + scanQty) {
            return new CommonResult(false, "SKU_EXCEEDED", String.format("Quantity exceeded. Only %s required", (qty - qtyFulfilled)));
        }
        pickingItem.qtyFulfilled = (qtyFulfilled + scanQty);
        if (pickingItem.qty == pickingItem.qtyFulfilled) {
            pickList.remove(pickingItem);
        }

        JobItem packedItem = null;
        for (JobItem item : packedItems) {
            if (item.sku.equals(pickingItem.sku)) {
                packedItem = item;
                break;
            }
        }
        if (packedItem == null) {
            packedItem = JobItem.newJobItem(pickingItem);
            packedItems.add(packedItem);
        }
        // Same packed-entry lookup as packItem, adding scanQty instead of one.
        packedItem.qtyFulfilled += scanQty;
        return new CommonResult(true, null, null);
    }

    /**
     * 添加箱子
     *
     * @param containerId
     * @return
     */
    public CommonResult addContainer(String containerId) {
        // The checks run in this order, so an ID that is both malformed and in use reports
        // CONTAINER_ID_INVALID.
        if (!isValidContainerId(containerId)) {
            return new CommonResult(false, "CONTAINER_ID_INVALID", "Invalid ID. Please scan a valid container ID");
        }
        // Needs jobDetail to be set, since containerExists reads jobDetail.containers.
        if (containerExists(containerId)) {
            return new CommonResult(false, "CONTAINER_ID_EXIST", String.format("Container ID %s is already in use.Please scan another container", containerId));
        }
        // An all-digit SKU of eight or more digits passes the format check, so this check rejects
        // an item barcode scanned as a container.
        if (isSkuId(containerId)) {
            return new CommonResult(false, "CONTAINER_ID_IS_SKU", "Invalid ID. Please scan a valid container ID");
        }
        if (jobDetail.containers == null) {
            jobDetail.containers = new ArrayList<>();
        }
        JobContainer container = new JobContainer(containerId);
        jobDetail.containers.add(container);
        // Saved on the calling thread, so the new container is on disk when this returns, unless
        // the write fails, which saveJobDetail only logs and reports.
        saveJobDetail(jobDetail);
        return new CommonResult(true, null, null);
    }

    public final boolean isValidContainerId(String containerId) {
        if (containerId == null) {
            return false;
        }
        // matches needs the whole string to be eight or more digits: 12345678 passes, while
        // 1234567 and A1234567 fail.
        return containerId.matches("^\\d{8,}$");
    }

    /**
     * 存在性check
     *
     * @param containerId
     * @return
     */
    public final boolean containerExists(String containerId) {
        if (jobDetail.containers == null) {
            return false;
        }
        for (JobContainer container : jobDetail.containers) {
            if (container.id.equals(containerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * sku check
     *
     * @param skuId
     * @return
     */
    public final boolean isSkuId(String skuId) {
        // Compares against all job items, not only those still in pickList, so fully picked SKUs
        // are still rejected as container IDs.
        List<JobItem> items = jobDetail.items;
        if (items == null || items.isEmpty()) {
            return false;
        }
        for (JobItem item : jobDetail.items) {
            if (item.sku.equals(skuId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 删除本地任务文件
     */
    public final void deleteJobFile() {
        Context context = AppContext2.getApplication();
        String name = fileNamePrefix + jobId;
        context.deleteFile(name);
    }

    /**
     * 异步删除
     */
    public void deleteJobFileAsync() {
        // Runs on a Coordinator worker, so the call returns before the file is gone.
        Coordinator.executeParallel(() -> runDeleteJobFile());
    }

    /**
     * 删除本地任务文件
     */
    private void runDeleteJobFile() {
        deleteJobFile();
    }

    /**
     * 保存任务详情数据
     *
     * @param jobDetail
     */
    public final void saveJobDetail(JobDetail jobDetail) {
        try {
            String message = "saveJobDetail " + jobDetail.jobId;
            Context context = AppContext2.getApplication();
            String name = fileNamePrefix + jobDetail.jobId;
            // MODE_PRIVATE replaces any earlier file of that name, so each save rewrites the whole
            // job. JobDetail and everything it references must be Serializable, or the write
            // throws and is caught below.
            try (FileOutputStream fos = context.openFileOutput(name, Context.MODE_PRIVATE);
                 ObjectOutputStream oos = new ObjectOutputStream(fos)) {
                oos.writeObject(jobDetail);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // Callers are not told the save failed; the failure is only printed and sent as a
                // monitoring alarm.
                AppMonitor.Alarm.commitFail("Page_pnp_job_detail", "pnp_job_save_exception",
                        e.getClass().getSimpleName(), e.getMessage());
            } catch (Exception ex) {
                // The report is guarded too, so a failing alarm cannot escape this method.
                ex.printStackTrace();
            }
        }
    }

    /**
     * 异步保存任务详情数据
     */
    public void saveJobDetailAsync() {
        // The lambda reads the jobDetail field when it runs, not when this is called, so a
        // setJobDetail made before the task starts changes what is saved.
        Coordinator.executeParallel(() -> runSaveJobDetail());
    }

    /**
     * 保存任务详情数据
     */
    private void runSaveJobDetail() {
        saveJobDetail(jobDetail);
    }

    /**
     * 加载任务详情数据
     *
     * @param jobId
     * @return
     */
    public JobDetail loadJobDetail(String jobId) {
        // Any failure, including a missing file, a changed class or a corrupt stream, returns null
        // and leaves the current jobDetail as it was.
        try {
            Context context = AppContext2.getApplication();
            String name = fileNamePrefix + jobId;
            JobDetail detail;
            try (FileInputStream fis = context.openFileInput(name);
                 ObjectInputStream ois = new ObjectInputStream(fis)) {
                // The cast expects the object written by saveJobDetail; anything else throws
                // ClassCastException, which is caught.
                detail = (JobDetail) ois.readObject();
            }
            this.jobDetail = detail;
            return detail;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 删除容器
     *
     * @param containerId
     */
    public void removeContainer(String containerId) {
        // Does not save; the caller must persist the job for the removal to survive a reload.
        if (jobDetail != null) {
            List<JobContainer> containers = jobDetail.containers;
            if (containers == null || containers.isEmpty()) {
                return;
            }
            for (JobContainer container : jobDetail.containers) {
                if (container.id.equals(containerId)) {
                    // Breaking right after the remove avoids the ConcurrentModificationException
                    // that continuing a for-each over the list would raise; only the first
                    // matching container is removed.
                    jobDetail.containers.remove(container);
                    break;
                }
            }
        }
    }


    /**
     * 获取容器包裹数据
     *
     * @param containerId
     * @return
     */
    public List<JobItem> getItemsInContainer(String containerId) {
        // Ties packedItems to the chosen container by sharing one list, so packItem updates the
        // container directly.
        if (jobDetail != null && jobDetail.containers != null && !jobDetail.containers.isEmpty()) {
            for (JobContainer container : jobDetail.containers) {
                if (container.id.equals(containerId)) {
                    List<JobItem> items = container.items;
                    if (items == null) {
                        // A container with no items takes on the current packedItems list object.
                        container.items = packedItems;
                        break;
                    } else {
                        // An existing container's list becomes packedItems, so the capacity rules
                        // in packItem count what it already holds.
                        packedItems = items;
                        break;
                    }
                }
            }
        }
        // With no job or no matching ID, packedItems is returned as it was.
        return packedItems;
    }

    /**
     * 获取container列表
     *
     * @return
     */
    public List<JobContainer> getContainers() {
        // A new list on each call, so adding or removing here leaves the job's containers alone,
        // though the JobContainer objects are shared.
        List<JobContainer> containers = new ArrayList<>();
        if (jobDetail != null && jobDetail.containers != null && !jobDetail.containers.isEmpty()) {
            containers.addAll(jobDetail.containers);
        }
        return containers;
    }

    public JobDetail getJobDetail() {
        return jobDetail;
    }

    public void setJobDetail(JobDetail jobDetail) {
        // The first job is taken as given, without merging.
        if (this.jobDetail == null) {
            this.jobDetail = jobDetail;
            return;
        }

        // For a job still pending pick, the local containers are carried onto the incoming job so
        // that packing done on the device survives a refresh.
        if (jobDetail.isPendingToPick()) {
            jobDetail.containers = this.jobDetail.containers;
        } else {
            // Otherwise the containers come from the items' own container data; if none is listed,
            // the incoming job's containers are kept.
            groupItemsByContainer(jobDetail);
        }

        // pickList is not rebuilt here, so it reflects the previous job until refreshPickList is
        // called.
        this.jobDetail = jobDetail;
    }
}
