package com.velmerex.debugegg;

/**
 * 环境的变更监听
 */
public interface EnvironmentListener {

    /**
     * 环境值变更的回调
     * @param useTestEnv
     */
    void onEnvironmentChanged(boolean useTestEnv);
  
}
