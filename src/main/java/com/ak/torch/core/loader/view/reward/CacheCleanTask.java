/*
 * Background named task that prunes the reward video cache folder. It takes the base directory and
 * today's date folder from the owner's path helper, which resolves both lazily on first use.
 */
package com.ak.torch.core.loader.view.reward;

import com.ak.base.file.FileUtils;
import com.ak.concurrent.task.NamedTask;

final class CacheCleanTask extends NamedTask {
    private RewardVideoCache owner;

    CacheCleanTask(RewardVideoCache owner,String name) {
        super(name, 99);
        this.owner = owner;
    }

    @Override
    public final Object call() {
        // 清理缓存根目录中不属于当天的缓存
        FileUtils.clearExpired(owner.pathHelper.getBaseDir(), owner.pathHelper.getDateDir());
        return null;
    }
}
