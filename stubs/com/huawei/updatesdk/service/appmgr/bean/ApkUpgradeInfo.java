// Stand-in for HUAWEI Mobile Services (a sign-in, billing and app-store service): see README.
package com.huawei.updatesdk.service.appmgr.bean;

import java.io.Serializable;

/**
 * Empty here, while the update SDK's bean carries the new version's details.
 */
public class ApkUpgradeInfo implements Serializable {
}
