/*
 * Constructs through an empty initialisation and holds no state or behaviour.
 */
package com.libs.view.optional.controller;

public class StockListDataController {

    public StockListDataController() {
        initParams();
    }

    private void initParams() {

    }
}
