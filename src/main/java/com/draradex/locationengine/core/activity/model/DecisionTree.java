/*
 * Stores a tree as a list of nodes; the child fields of each node are indices into this list.
 */
package com.draradex.locationengine.core.activity.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A decision tree; node 0 is its root.
 */
public class DecisionTree {

    public List<TreeNode> nodes = new ArrayList<TreeNode>();
}
