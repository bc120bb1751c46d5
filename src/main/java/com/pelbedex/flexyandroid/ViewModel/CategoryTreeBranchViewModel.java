/*
 * Holds a public categories array for a category tree branch and returns two fixed lists of five
 * animal names. The second list differs from the first only in that its first three names end with
 * " OK".
 */
package com.pelbedex.flexyandroid.ViewModel;

import androidx.lifecycle.ViewModel;

import com.pelbedex.flexyandroid.model.Category;

import java.util.ArrayList;

public class CategoryTreeBranchViewModel extends ViewModel {

    public Category[] categories;

    public ArrayList<String> getList(){
        // Each call builds a new list, so a caller may change the one it gets without affecting
        // later calls.
        ArrayList<String> animalNames = new ArrayList<>();
        animalNames.add("Horse");
        animalNames.add("Cow");
        animalNames.add("Camel");
        animalNames.add("Sheep");
        animalNames.add("Goat");
        return animalNames;
    }

    public ArrayList<String> getListAfter(){
        ArrayList<String> animalNames = new ArrayList<>();
        animalNames.add("Horse OK");
        animalNames.add("Cow OK");
        animalNames.add("Camel OK");
        animalNames.add("Sheep");
        animalNames.add("Goat");
        return animalNames;
    }
}
