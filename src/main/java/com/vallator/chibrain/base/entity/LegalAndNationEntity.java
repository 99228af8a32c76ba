/*
 * Response envelope whose data object holds two lookup lists: legal certificate types and nations.
 * The envelope also reports a code, a message, an ok flag and a traceId. The nested DTO classes
 * are inner classes that mirror the JSON shape level by level.
 */
package com.vallator.chibrain.base.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class LegalAndNationEntity implements Serializable {

    public int code;
    public DataDTO data;
    public String message;
    public boolean ok;
    public String traceId;

    public class DataDTO implements Serializable {
        /**
         * Gson reads the upper-case JSON key LEGAL_CERT_TYPE into this camel-case field; without
         * the annotation it would look for a key named legalCertType.
         */
        @SerializedName("LEGAL_CERT_TYPE")
        public List<LEGALCERTTYPEDTO> legalCertType;
        /**
         * Maps the JSON key NATION onto the lower-case field name.
         */
        @SerializedName("NATION")
        public List<NATIONDTO> nation;

        public class NATIONDTO implements Serializable {
            public String id;
            public String name;
        }

        public class LEGALCERTTYPEDTO implements Serializable {
            public String code;
            public String dictId;
            public String name;
            public int orderNum;
            public String remark;
            public String type;
            public String value;
        }
    }
}
