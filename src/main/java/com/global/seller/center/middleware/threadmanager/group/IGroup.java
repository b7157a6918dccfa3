/*
 * Named collection of tasks with a priority. Tasks are added and popped, the count is checked,
 * tasks an IDeleteFilter accepts are deleted, and the whole group can be released.
 */
package com.global.seller.center.middleware.threadmanager.group;

import com.global.seller.center.middleware.threadmanager.task.ITask;

public interface IGroup {

    String getName();

    void setName(String name);

    boolean add(ITask task);

    ITask pop();

    boolean isEmpty();

    int getCount();

    void delete(IDeleteFilter filter);

    void release();

    int getPriority();

    void setPriorityOffset(int priorityOffset);
}
