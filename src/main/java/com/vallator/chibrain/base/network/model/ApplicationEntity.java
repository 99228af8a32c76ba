/*
 * Holds one named plate and the applications listed under it, each application with its id, name,
 * type, label, icon address, link address and a label flag.
 */
package com.vallator.chibrain.base.network.model;

import java.util.List;

public  class ApplicationEntity {

    public String plateName;
    public List<ApplicationInfoDTO> applicationInfo;

    public static class ApplicationInfoDTO {

        public String appId;
        public String appName;
        public String appType;
        public String appLabel;
        public String iconUrl;
        public String linkAddr;
        public String plateName;
        public boolean labelFlag;
    }
}
