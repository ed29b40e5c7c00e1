package io.gitee.mightlin.common.lock;

/**
 * 领域锁
 */
public interface DomainLock {

    /**
     * 获取锁
     *
     * @param id
     */
    void lock(Long id);

    /**
     * 获取锁
     *
     * @param id
     */
    void tryLock(Long id);

    /**
     * 获取锁
     *
     * @param id
     * @param timeout
     */
    void tryLock(Long id, long timeout) throws InterruptedException;

    /**
     * 解锁
     *
     * @param id
     */
    void unlock(Long id);
}
