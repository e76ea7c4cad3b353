/*
 * Serializable wrapper around a list of ServerModel; the list starts empty and the setter replaces
 * it with the caller's reference, null included.
 */
package com.galretix.business.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 项服务
 */

public class ServerModelList implements Serializable {
    private List<ServerModel> serverModels = new ArrayList<>();

    public List<ServerModel> getServerModels() {
        return serverModels;
    }

    public void setServerModels(List<ServerModel> serverModels) {
        this.serverModels = serverModels;
    }

}
