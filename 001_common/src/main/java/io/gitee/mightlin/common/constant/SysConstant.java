/*
 * Holds the platform line separator, read once from System.lineSeparator().
 */
package io.gitee.mightlin.common.constant;

public interface SysConstant {

    /**
     * 换行符
     */
    String LINE_SEPARATOR = System.lineSeparator();

}
