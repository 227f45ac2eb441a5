/*
 * Read-only holder for a server reply's integer status and tishi text; it has getters only.
 */
package com.symevo.symevo.chongxie.city;

/**
 * 服务器的提示回复 {status, tishi}
 */
public class ResTishi {
    private String tishi;
    private int status;

    public String getTishi() {
        return tishi;
    }

    public int getStatus() {
        return status;
    }
}
