/*
 * Unchecked exception that carries a ResultCode with its message; tests expect repository
 * duplicate checks to throw it with CONFLICT.
 */
package io.gitee.mightlin.common.response;

import io.gitee.mightlin.common.model.ResultCode;

import lombok.Getter;

/**
 * 业务异常
 */
@Getter
public class BusinessException extends RuntimeException {

    /**
     * 响应码
     */
    private final ResultCode resultCode;

    public BusinessException(ResultCode resultCode, String message) {
        super(message);
        this.resultCode = resultCode;
    }
}
