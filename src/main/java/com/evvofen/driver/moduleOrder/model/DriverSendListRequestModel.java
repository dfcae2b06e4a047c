/*
 * Request body carrying a client, an environment and a list of transport order numbers; only
 * setters exist, so the fields are written but not read here.
 */
package com.evvofen.driver.moduleOrder.model;

import java.util.List;

public class DriverSendListRequestModel {

    private String client;
    private String environment;
    private List<String> transOrderNos;

    public void setClient(String client) {
        this.client = client;
    }

    public void setEnvironment(String environment) {
        this.environment = environment;
    }

    public void setTransOrderNos(List<String> transOrderNos) {
        this.transOrderNos = transOrderNos;
    }
}
