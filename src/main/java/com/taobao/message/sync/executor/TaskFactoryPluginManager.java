/*
 * Keeps the registered task factories and turns a list of BizModels into tasks by grouping
 * consecutive models handled by the same factory. Each run of models goes to that factory's
 * createTasks, and every resulting task is stamped with the account identifiers, the sync data
 * type and that run's model list. Factories are searched in registration order, and the first one
 * that supports a model wins.
 */
package com.taobao.message.sync.executor;

import com.taobao.message.sync.executor.inter.BaseTask;
import com.taobao.message.sync.executor.inter.BaseTaskFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class TaskFactoryPluginManager {

    private List<BaseTaskFactory> taskFactories;

    public TaskFactoryPluginManager() {
        // Copy-on-write lets registration happen while getTasks is iterating over the factories.
        taskFactories = new CopyOnWriteArrayList<>();
    }

    public List<BaseTask> getTasks( int namespace, int accountType, String userId, String syncDataType, List<BizModel> models){
        // null, not an empty list, for no input; TaskExecutor checks for both.
        if(models == null || models.isEmpty()){
            return null;
        }
        // Works on a copy, so the caller's list can change during grouping without affecting it.
        models = new ArrayList<>(models);

        List<BaseTask> tasks = new ArrayList<BaseTask>();

        List<BizModel> temp = new ArrayList<>();
        BaseTaskFactory find = null;
        // Example: factory F1 supports A and B, F2 supports C. A selects F1 and B joins its run. C
        // fails F1, so [A, B] is flushed to F1, then C selects F2. The final run [C] is flushed
        // after the loop. A model that no factory supports is dropped.
        for(BizModel model:models){
            // The current factory is asked first, so a model stays in the open run even if an
            // earlier-registered factory would also accept it.
            if (find != null) {
                if (find.isSupportType( namespace, accountType, userId, model)) {
                    temp.add(model);
                    continue;
                } else {
                    List<BaseTask> finded = find.createTasks(temp);
                    if (finded != null && !finded.isEmpty()) {
                        for(BaseTask task:finded){
                            task.setNamespace(namespace);
                            task.setAccountType(accountType);
                            task.setAccountId(userId);
                            task.setSyncDataType(syncDataType);
                            // Every task from one run shares the same list instance; a fresh list
                            // is started below so later runs never change it.
                            task.setBizModels(temp);
                        }
                        tasks.addAll(finded);
                    }
                    temp = new ArrayList<>();
                    find = null;
                }
            }

            if (find == null) {
                for (BaseTaskFactory taskFactory : taskFactories) {
                    if(taskFactory.isSupportType( namespace, accountType, userId, model)){
                        find = taskFactory;
                        break;
                    }
                }
            }
            if (find != null) {
                temp.add(model);
            }
        }

        // Flushes the last open run, which the loop itself never closes.
        if(find != null && !temp.isEmpty()){
            List<BaseTask> finded = find.createTasks(temp);
            if (finded != null && !finded.isEmpty()) {
                for(BaseTask task:finded){
                    task.setNamespace(namespace);
                    task.setAccountType(accountType);
                    task.setAccountId(userId);
                    task.setSyncDataType(syncDataType);
                    task.setBizModels(temp);
                }
                tasks.addAll(finded);
            }
        }

        return tasks;
    }

    public void registerTaskFactory(BaseTaskFactory taskFactory){
        if(taskFactory == null){
            return;
        }
        taskFactories.add(taskFactory);
    }

}
