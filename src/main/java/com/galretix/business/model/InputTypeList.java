/*
 * Serializable holder for a list of InputTypeParent; it starts as an empty ArrayList and the
 * setter swaps in the caller's list reference.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class InputTypeList implements Serializable {
    private List<InputTypeParent> inputTypeParents = new ArrayList<>();

    public List<InputTypeParent> getInputTypes() {
        return inputTypeParents;
    }

    public void setInputTypes(List<InputTypeParent> inputTypeParents) {
        this.inputTypeParents = inputTypeParents;
    }
}
