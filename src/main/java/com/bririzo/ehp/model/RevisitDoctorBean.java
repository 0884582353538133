package com.bririzo.ehp.model;

import java.io.Serializable;
import java.util.List;

/**
 * RevisitDoctorBean
 */
public class RevisitDoctorBean implements Serializable {
    private Integer first;
    private Boolean hasNext;
    private Boolean hasPre;
    private Integer nextPage;
    private Integer numOfElements;
    private Integer offset;
    private String order;
    private String orderBy;
    private Boolean orderSetted;
    private Integer totalCount;
    private Integer totalPages;
    private Integer pageNo;
    private Integer pageSize;
    private List<ResultEntity> result;

    public void setFirst(Integer first) {
        this.first = first;
    }

    public void setHasNext(Boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setHasPre(Boolean hasPre) {
        this.hasPre = hasPre;
    }

    public void setNextPage(Integer nextPage) {
        this.nextPage = nextPage;
    }

    public void setNumOfElements(Integer numOfElements) {
        this.numOfElements = numOfElements;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public void setOrderSetted(Boolean orderSetted) {
        this.orderSetted = orderSetted;
    }

    public void setTotalCount(Integer totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalPages(Integer totalPages) {
        this.totalPages = totalPages;
    }

    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public void setPageSize(Integer pageSize) {
        this.pageSize = pageSize;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public static class ResultEntity implements Serializable {
        private String beginDate;
        private String diagnosis;
        private String drugCycle;
        private String drugCycleUnit;
        private String endDate;
        private String patientAge;
        private String patientAgeUnit;
        private String patientGender;
        private String patientName;
        private String recomId;
        private String patientId;
        private Boolean flag;
        private List<ItemsEntity> items;

        public void setBeginDate(String beginDate) {
            this.beginDate = beginDate;
        }

        public void setDiagnosis(String diagnosis) {
            this.diagnosis = diagnosis;
        }

        public void setDrugCycle(String drugCycle) {
            this.drugCycle = drugCycle;
        }

        public void setDrugCycleUnit(String drugCycleUnit) {
            this.drugCycleUnit = drugCycleUnit;
        }

        public void setEndDate(String endDate) {
            this.endDate = endDate;
        }

        public void setPatientAge(String patientAge) {
            this.patientAge = patientAge;
        }

        public void setPatientAgeUnit(String patientAgeUnit) {
            this.patientAgeUnit = patientAgeUnit;
        }

        public void setPatientGender(String patientGender) {
            this.patientGender = patientGender;
        }

        public void setPatientName(String patientName) {
            this.patientName = patientName;
        }

        public void setRecomId(String recomId) {
            this.recomId = recomId;
        }

        public void setPatientId(String patientId) {
            this.patientId = patientId;
        }

        public void setFlag(Boolean flag) {
            this.flag = flag;
        }

        public void setItems(List<ItemsEntity> items) {
            this.items = items;
        }

        public static class ItemsEntity implements Serializable {
            private String backup;
            private String commonName;
            private String containUsageDetail;
            private String dosageCount;
            private String dosageCycle;
            private String dosageCycleUnit;
            private String drugCycle;
            private String drugCycleUnit;
            private String eachDoseUnit;
            private String eachDosageCount;
            private String expireDesc;
            private String name;
            private String quantity;
            private String quantityUnit;
            private String salePrice;
            private String skuId;
            private String usageMethod;
            private String usageTime;
            private String usages;

            public void setBackup(String backup) {
                this.backup = backup;
            }

            public void setCommonName(String commonName) {
                this.commonName = commonName;
            }

            public void setContainUsageDetail(String containUsageDetail) {
                this.containUsageDetail = containUsageDetail;
            }

            public void setDosageCount(String dosageCount) {
                this.dosageCount = dosageCount;
            }

            public void setDosageCycle(String dosageCycle) {
                this.dosageCycle = dosageCycle;
            }

            public void setDosageCycleUnit(String dosageCycleUnit) {
                this.dosageCycleUnit = dosageCycleUnit;
            }

            public void setDrugCycle(String drugCycle) {
                this.drugCycle = drugCycle;
            }

            public void setDrugCycleUnit(String drugCycleUnit) {
                this.drugCycleUnit = drugCycleUnit;
            }

            public void setEachDoseUnit(String eachDoseUnit) {
                this.eachDoseUnit = eachDoseUnit;
            }

            public void setEachDosageCount(String eachDosageCount) {
                this.eachDosageCount = eachDosageCount;
            }

            public void setExpireDesc(String expireDesc) {
                this.expireDesc = expireDesc;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setQuantity(String quantity) {
                this.quantity = quantity;
            }

            public void setQuantityUnit(String quantityUnit) {
                this.quantityUnit = quantityUnit;
            }

            public void setSalePrice(String salePrice) {
                this.salePrice = salePrice;
            }

            public void setSkuId(String skuId) {
                this.skuId = skuId;
            }

            public void setUsageMethod(String usageMethod) {
                this.usageMethod = usageMethod;
            }

            public void setUsageTime(String usageTime) {
                this.usageTime = usageTime;
            }

            public void setUsages(String usages) {
                this.usages = usages;
            }
        }
    }
}
