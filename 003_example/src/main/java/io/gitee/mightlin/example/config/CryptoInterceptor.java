/*
 * Wraps MyBatis Executor update and query calls. Before the statement runs, MpCryptoUtil encrypts
 * the crypto fields in the parameter. Afterwards the parameter is turned back to plain text and
 * the result is decrypted. MpCryptoUtil's thread-local state is cleared whether or not the
 * statement throws.
 */
package io.gitee.mightlin.example.config;

import io.gitee.mightlin.persist.crypto.MpCryptoUtil;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;

/**
 * 字段加解密拦截器：执行前加密参数，执行后还原参数并解密结果
 */
@Intercepts({
        // Executor.update carries MyBatis inserts, updates and deletes, so this one signature
        // covers all writes; query is matched only in its four-argument form.
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})
})
public class CryptoInterceptor implements Interceptor {

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        Object parameter = invocation.getArgs()[1];
        try {
            MpCryptoUtil.handledParamEncrypt(ms, parameter);
            Object result = invocation.proceed();
            // The caller's own objects get their plain values back.
            MpCryptoUtil.handledParamDecrypt(parameter);
            MpCryptoUtil.handledResultDecrypt(result);
            return result;
        } finally {
            MpCryptoUtil.removeThreadLocal();
        }
    }
}
