// Stand-in for the GPC SDK's app conf backup: the last conf that loaded and when it was kept.
package com.garbelix.sdk.bean;

public class GPCPrimaryAppConfigBackup {
    public GPCPrimaryAppConfig appConf;
    public long backupsTimeStamp;

    public GPCPrimaryAppConfigBackup(GPCPrimaryAppConfig appConf, long backupsTimeStamp) {
        this.appConf = appConf;
        this.backupsTimeStamp = backupsTimeStamp;
    }
}
