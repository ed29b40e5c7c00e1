package io.gitee.mightlin.common.domain;

import com.baomidou.mybatisplus.core.conditions.Wrapper;
import com.baomidou.mybatisplus.extension.service.IService;

import java.util.Optional;

/**
 * 持久化逻辑
 *
 * @param <D> DO
 * @param <P> PO
 */
public interface PersistService<D, P> extends IService<P> {

    /**
     * 转换为 PO
     *
     * @param domain
     * @return
     */
    P convertToPO(D domain);

    /**
     * 转换为 DO
     *
     * @param po
     * @return
     */
    D convertToDO(P po);

    /**
     * 创建领域实体
     *
     * @param domain
     */
    void createDomain(D domain);

    /**
     * 更新领域实体
     *
     * @param domain
     */
    void updateDomain(D domain);

    /**
     * 删除领域实体
     *
     * @param domain
     */
    void deleteDomain(D domain);

    /**
     * 查询一个
     *
     * @param wrapper
     * @return
     */
    Optional<D> getOneDomain(Wrapper<P> wrapper);

}
