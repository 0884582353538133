package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * UserCenterBean
 */
public class UserCenterBean implements Serializable {
    private List<DataEntity> data;

    public List<DataEntity> getData() {
        return data;
    }

    public static class DataEntity implements Serializable {
        private int titleRecord;
        private String recordStatus;
        private String name;
        private String headerImageUrl;
        private String status;
        private String recordable;
        private String title;
        private String isPublic;
        private String realnameStatus;
        private String totalPoint;

        public int getTitleRecord() {
            return titleRecord;
        }

        public String getRecordStatus() {
            return recordStatus;
        }

        public String getName() {
            return name;
        }

        public String getHeaderImageUrl() {
            return headerImageUrl;
        }

        public String getStatus() {
            return status;
        }

        public String getRecordable() {
            return recordable;
        }

        public String getTitle() {
            return title;
        }

        public String getIsPublic() {
            return isPublic;
        }

        public String getRealnameStatus() {
            return realnameStatus;
        }

        public String getTotalPoint() {
            return totalPoint;
        }
    }
}
