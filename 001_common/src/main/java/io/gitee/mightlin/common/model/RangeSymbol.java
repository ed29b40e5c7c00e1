/*
 * Symbol strings compared with a RangeQuery's start and end symbols.
 */
package io.gitee.mightlin.common.model;

public interface RangeSymbol {

    String LE = "le";

    String LT = "lt";

    String GE = "ge";

    String GT = "gt";
}
