/*
 * Models one page of wallet transactions nested three deep: paging counters, then records carrying
 * income, expend and a label, then the individual flows within each record. Every leaf value is
 * kept as a String with no parsing or checks, and each getter returns the stored field itself, so
 * nulls and the list objects pass straight through. The nested classes are static, so a record or
 * flow can be built without a page object. The record fields match the header constructor of
 * TransactionListDetailListShowBeans, and the flow fields match the rest of its full constructor.
 */
package com.evvofen.driver.moduleWallet.models;

import java.util.List;

public class TransactionListDetailBeans {

    /**
     * Paging counters stay strings; Integer.parseInt throws NumberFormatException on null or
     * non-numeric text, so parse them with a guard before doing arithmetic.
     */
    private String current;
    private String pages;
    private String size;
    private String total;
    /**
     * Null until setRecords is called, so check for null as well as for an empty list before
     * iterating.
     */
    private List<RecordsBean> records;

    public String getCurrent() {
        return current;
    }

    public String getPages() {
        return pages;
    }

    /**
     * Returns the list held in this object, so changes a caller makes to it are also seen by later
     * getRecords calls.
     */
    public List<RecordsBean> getRecords() {
        return records;
    }

    public String getSize() {
        return size;
    }

    public String getTotal() {
        return total;
    }

    public void setCurrent(String current) {
        this.current = current;
    }

    public void setPages(String pages) {
        this.pages = pages;
    }

    public void setRecords(List<RecordsBean> records) {
        this.records = records;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * One record holding year, month and label strings, income and expend strings, and its flows;
     * none of these is computed from the others here.
     */
    public static class RecordsBean {

        private String expend;
        private String income;
        /**
         * labelDateStr, year and month are stored separately; the class never derives one from the
         * others, so they can disagree if set separately.
         */
        private String labelDateStr;
        private String month;
        private String year;
        /**
         * Null until setFlows is called, so code that loops over getFlows must check for null
         * first.
         */
        private List<FlowsBean> flows;

        public String getExpend() {
            return expend;
        }

        public List<FlowsBean> getFlows() {
            return flows;
        }

        public String getIncome() {
            return income;
        }

        public String getLabelDateStr() {
            return labelDateStr;
        }

        public String getMonth() {
            return month;
        }

        public String getYear() {
            return year;
        }

        public void setExpend(String expend) {
            this.expend = expend;
        }

        public void setFlows(List<FlowsBean> flows) {
            this.flows = flows;
        }

        public void setIncome(String income) {
            this.income = income;
        }

        public void setLabelDateStr(String labelDateStr) {
            this.labelDateStr = labelDateStr;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setYear(String year) {
            this.year = year;
        }

        /**
         * One transaction flow whose seventeen fields are all Strings, including money values such
         * as tradeMoney and usableMoney; for exact sums, parse amounts with BigDecimal rather than
         * double, which rounds decimal fractions.
         */
        public static class FlowsBean {

            private String accName;
            private String accNo;
            private String bankAccName;
            private String bizCostTypeName;
            private String describe;
            /**
             * flowProperty and flowPropertyName are set independently, and nothing here keeps the
             * two in step.
             */
            private String flowProperty;
            private String flowPropertyName;
            private String orderNo;
            private String payeesAccName;
            private String payeesAccNo;
            private String tradeMoney;
            /**
             * tradeTime and tradeTimeStr are separate fields, and this class does no conversion
             * between them.
             */
            private String tradeTime;
            private String tradeTimeStr;
            private String tradeTypeName;
            /**
             * transportOrderId, transportOrderNo and orderNo are three separate values; setting
             * one leaves the others unchanged.
             */
            private String transportOrderId;
            private String transportOrderNo;
            private String usableMoney;

            public String getAccName() {
                return accName;
            }

            public String getAccNo() {
                return accNo;
            }

            public String getBankAccName() {
                return bankAccName;
            }

            public String getBizCostTypeName() {
                return bizCostTypeName;
            }

            public String getDescribe() {
                return describe;
            }

            public String getFlowProperty() {
                return flowProperty;
            }

            public String getFlowPropertyName() {
                return flowPropertyName;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getPayeesAccName() {
                return payeesAccName;
            }

            public String getPayeesAccNo() {
                return payeesAccNo;
            }

            public String getTradeMoney() {
                return tradeMoney;
            }

            public String getTradeTime() {
                return tradeTime;
            }

            public String getTradeTimeStr() {
                return tradeTimeStr;
            }

            public String getTradeTypeName() {
                return tradeTypeName;
            }

            public String getTransportOrderId() {
                return transportOrderId;
            }

            public String getTransportOrderNo() {
                return transportOrderNo;
            }

            public String getUsableMoney() {
                return usableMoney;
            }

            public void setAccName(String accName) {
                this.accName = accName;
            }

            public void setAccNo(String accNo) {
                this.accNo = accNo;
            }

            public void setBankAccName(String bankAccName) {
                this.bankAccName = bankAccName;
            }

            public void setBizCostTypeName(String bizCostTypeName) {
                this.bizCostTypeName = bizCostTypeName;
            }

            public void setDescribe(String describe) {
                this.describe = describe;
            }

            public void setFlowProperty(String flowProperty) {
                this.flowProperty = flowProperty;
            }

            public void setFlowPropertyName(String flowPropertyName) {
                this.flowPropertyName = flowPropertyName;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setPayeesAccName(String payeesAccName) {
                this.payeesAccName = payeesAccName;
            }

            public void setPayeesAccNo(String payeesAccNo) {
                this.payeesAccNo = payeesAccNo;
            }

            public void setTradeMoney(String tradeMoney) {
                this.tradeMoney = tradeMoney;
            }

            public void setTradeTime(String tradeTime) {
                this.tradeTime = tradeTime;
            }

            public void setTradeTimeStr(String tradeTimeStr) {
                this.tradeTimeStr = tradeTimeStr;
            }

            public void setTradeTypeName(String tradeTypeName) {
                this.tradeTypeName = tradeTypeName;
            }

            public void setTransportOrderId(String transportOrderId) {
                this.transportOrderId = transportOrderId;
            }

            public void setTransportOrderNo(String transportOrderNo) {
                this.transportOrderNo = transportOrderNo;
            }

            public void setUsableMoney(String usableMoney) {
                this.usableMoney = usableMoney;
            }
        }
    }
}
