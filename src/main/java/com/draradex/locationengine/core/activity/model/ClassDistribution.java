/*
 * Pairs a voted class with its probability array, which is stored as given. numClasses comes from
 * the array's length, so a null array throws.
 */
package com.draradex.locationengine.core.activity.model;

/**
 * A class vote with the probabilities of all classes.
 */
public class ClassDistribution {

    public int classIndex;

    public int numClasses;

    public double[] probabilities;

    public ClassDistribution(int classIndex, double[] probabilities) {
        this.classIndex = classIndex;
        this.probabilities = probabilities;
        this.numClasses = probabilities.length;
    }
}
