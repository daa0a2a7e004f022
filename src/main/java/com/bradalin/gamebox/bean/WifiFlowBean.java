package com.bradalin.gamebox.bean;

/**
 * Download setting: data "1" allows downloads on mobile data without asking.
 */
public class WifiFlowBean {

    private String data;

    public String getData() {
        return data;
    }
}
