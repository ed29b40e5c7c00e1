/*
 * Tree node base: subclasses supply the ID and parent ID, and children start as an empty list.
 */
package io.gitee.mightlin.common.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 树形节点
 */
public abstract class AbstractTreeNode<T> {

    /**
     * 节点 ID
     *
     * @return
     */
    public abstract Long getId();

    /**
     * 父节点ID
     *
     * @return
     */
    public abstract Long getParentId();

    /**
     * 子节点
     */
    private List<T> children = new ArrayList<>();

    /**
     * Returns the live list, so callers add children to it directly.
     */
    public List<T> getChildren() {
        return children;
    }

}
