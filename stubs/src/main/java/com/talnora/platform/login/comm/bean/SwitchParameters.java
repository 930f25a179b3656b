/*
 * Stand-in for the efun login SDK's switch result: holds the service switch entry (or null).
 */
package com.talnora.platform.login.comm.bean;

public class SwitchParameters {
    private final SwitchKRplatformBean switchServiceBean;

    public SwitchParameters(SwitchKRplatformBean switchServiceBean) {
        this.switchServiceBean = switchServiceBean;
    }

    public SwitchKRplatformBean getSwitchServiceBean() {
        return switchServiceBean;
    }
}
