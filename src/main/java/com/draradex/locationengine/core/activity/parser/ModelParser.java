/*
 * Reads a forest token by token from a DataReader. The header gives the class count and the tree
 * count, each tree gives its node count, and then each node is read as a split or a leaf. Nodes
 * are appended in read order, so a node's list index is the number that children refer to. Any
 * unexpected keyword, out-of-range child or out-of-range class aborts the whole parse with an
 * IOException.
 */
package com.draradex.locationengine.core.activity.parser;

import com.draradex.io.DataReader;
import com.draradex.locationengine.core.activity.model.DecisionTree;
import com.draradex.locationengine.core.activity.model.Forest;
import com.draradex.locationengine.core.activity.model.TreeNode;

import java.io.IOException;

/**
 * Parses the activity model, a forest of decision trees, from its text form:
 * <pre>
 * forest &lt;classes&gt; &lt;trees&gt;
 * tree &lt;nodes&gt;
 * split &lt;feature&gt; &lt;threshold&gt; &lt;left&gt; &lt;right&gt;     (below the threshold: right)
 * leaf &lt;class&gt; &lt;probability of each class&gt;
 * </pre>
 * Nodes are numbered in their order in the tree, from 0, the root.
 */
public final class ModelParser {

    private ModelParser() {
    }

    public static Forest parse(DataReader reader) throws IOException {
        expect(reader, "forest");
        Forest forest = new Forest();
        // The class count is read before any leaf because leaf validation and distribution size
        // depend on it.
        forest.numClasses = reader.nextInt();
        int numTrees = reader.nextInt();
        for (int t = 0; t < numTrees; t++) {
            expect(reader, "tree");
            DecisionTree tree = new DecisionTree();
            int numNodes = reader.nextInt();
            // A zero or negative count leaves the tree empty.
            for (int n = 0; n < numNodes; n++) {
                TreeNode node = new TreeNode();
                String kind = reader.require();
                if ("split".equals(kind)) {
                    node.featureIndex = reader.nextInt();
                    node.threshold = reader.nextDouble();
                    // child() accepts only 1 to numNodes-1. Node 0, the root, can never be a
                    // child, and a one-node tree cannot hold a split.
                    node.leftChild = child(reader, numNodes);
                    node.rightChild = child(reader, numNodes);
                } else if ("leaf".equals(kind)) {
                    node.isLeaf = true;
                    node.classIndex = reader.nextInt();
                    if (node.classIndex < 0 || node.classIndex >= forest.numClasses) {
                        throw new IOException("bad class: " + node.classIndex);
                    }
                    // Exactly numClasses probabilities follow: with 3 classes, "leaf 1 0.1 0.7
                    // 0.2" gives class 1 and {0.1, 0.7, 0.2}.
                    node.distribution = new double[forest.numClasses];
                    for (int c = 0; c < forest.numClasses; c++) {
                        node.distribution[c] = reader.nextDouble();
                    }
                } else {
                    throw new IOException("bad node: " + kind);
                }
                tree.nodes.add(node);
            }
            forest.trees.add(tree);
        }
        return forest;
    }

    static void expect(DataReader reader, String word) throws IOException {
        String read = reader.require();
        if (!word.equals(read)) {
            throw new IOException("expected " + word + ", read " + read);
        }
    }

    static int child(DataReader reader, int numNodes) throws IOException {
        int child = reader.nextInt();
        // For numNodes 5, children 1 to 4 pass, while 0 or 5 throws.
        if (child <= 0 || child >= numNodes) {
            throw new IOException("bad child: " + child);
        }
        return child;
    }
}
