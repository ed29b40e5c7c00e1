package io.gitee.mightlin.common.model;

/**
 * 响应码
 */
public interface ResultCode {

    /**
     * 获取响应码
     *
     * @return
     */
    Integer getCode();

    /**
     * 获取响应信息
     *
     * @return
     */
    String getMessage();
}
