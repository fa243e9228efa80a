/*
 * Read-only holder of a pass flag and a message: it has getters only, with no setters or
 * constructor arguments.
 */
package com.ixdelin.mobile.module.common.models;

/** 实名认证结果 */
public class Certification {

    private boolean passed;
    private String message;

    public boolean isPassed() {
        return passed;
    }

    public String getMessage() {
        return message;
    }
}
