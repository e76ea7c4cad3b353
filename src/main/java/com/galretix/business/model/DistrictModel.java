package com.galretix.business.model;

/**
 * 区县: a district of the region tree, its name and region id.
 */
public class DistrictModel {
    private String name;
    private String id;

    public DistrictModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }
}
