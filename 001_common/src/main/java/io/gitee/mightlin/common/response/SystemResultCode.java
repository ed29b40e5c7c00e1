/*
 * Shared result codes with HTTP-like numbers: 404 for missing resources and 409 for conflicts such
 * as duplicate records.
 */
package io.gitee.mightlin.common.response;

import io.gitee.mightlin.common.model.ResultCode;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * 系统响应码
 */
@Getter
@AllArgsConstructor
public enum SystemResultCode implements ResultCode {

    NOT_FOUND(404, "资源不存在"),
    CONFLICT(409, "资源冲突");

    private final Integer code;

    private final String message;
}
