/*
 * Represents the model as a class count plus its trees; as parsed, every leaf holds numClasses
 * probabilities.
 */
package com.draradex.locationengine.core.activity.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity model: a forest of decision trees over the window features.
 */
public class Forest {

    public int numClasses;

    public List<DecisionTree> trees = new ArrayList<DecisionTree>();
}
