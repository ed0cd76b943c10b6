/*
 * Split fields apply when isLeaf is false, and classIndex and distribution apply when it is true.
 * Children are indices into the owning tree's node list.
 */
package com.draradex.locationengine.core.activity.model;

/**
 * A node of a decision tree: a split of one feature at a threshold, or a leaf with its class
 * distribution.
 */
public class TreeNode {

    public boolean isLeaf;

    public int featureIndex;

    public double threshold;

    public int leftChild;

    public int rightChild;

    public int classIndex;

    public double[] distribution;
}
