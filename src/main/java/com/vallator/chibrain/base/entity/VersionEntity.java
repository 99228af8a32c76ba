/*
 * Serializable version info from getVersion, including the forceUpdate and isNewestVersion flags.
 */
package com.vallator.chibrain.base.entity;

import java.io.Serializable;

public class VersionEntity implements Serializable {
    public String edition;
    public String headerValue;
    public boolean forceUpdate;
    public boolean isNewestVersion;
    public String name;
    public String remark;
}
