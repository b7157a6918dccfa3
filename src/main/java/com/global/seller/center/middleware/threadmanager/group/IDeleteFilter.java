/*
 * Predicate that decides whether a given task may be deleted from a group.
 */
package com.global.seller.center.middleware.threadmanager.group;

import com.global.seller.center.middleware.threadmanager.task.ITask;

public interface IDeleteFilter {
    boolean canDelete(ITask task);
}
