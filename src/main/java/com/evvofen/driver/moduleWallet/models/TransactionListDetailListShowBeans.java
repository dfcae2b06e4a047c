/*
 * Flattens transaction data into one list of rows for a multi-type list. A header row of kind
 * TYPE_HEADER carries a label, income and expend, and a data row of kind TYPE_DATA carries the
 * fields of one flow. getItemType reports the kind, so the list can choose a layout for each row.
 * Several getters swap an empty value for a fallback so that views can show it directly: "" for
 * text and "0.00" for tradeMoney.
 */
package com.evvofen.driver.moduleWallet.models;

import com.blankj.utilcode.util.StringUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * All fields are String or int, so default Java serialization covers the whole object.
 */
public class TransactionListDetailListShowBeans implements MultiItemEntity, Serializable {
    public static final int TYPE_HEADER = 1;//类型1，一级目录索引
    public static final int TYPE_DATA = 2;//类型2，二级目录实际数据
    private int itemType;
    private String labelDateStr;//标签时间
    private String income;
    private String expend;
    private String transportOrderNo;
    /**
     * transportOrderId and transportOrderNo are both kept, and nothing here derives one from the
     * other.
     */
    private String transportOrderId;
    private String accName;
    private String accNo;
    private String tradeMoney;
    private String usableMoney;
    private String orderNo;
    private String tradeTypeName;
    private String bizCostTypeName;
    /**
     * getFlowProperty has an empty-string fallback but getFlowPropertyName does not, so the two
     * handle null differently.
     */
    private String flowPropertyName;
    private String payeesAccNo;
    private String payeesAccName;
    private String bankAccName;
    /**
     * getTradeTime has no fallback and returns null when unset, while getTradeTimeStr turns null
     * or empty into "".
     */
    private String tradeTime;
    private String flowProperty;


    private String tradeTimeStr;
    private String describe;
    /**
     * dataType is separate from itemType; only the full constructor and setDataType set it, so
     * other rows keep 0.
     */
    private int dataType;
    /**
     * No constructor sets year or month; they stay null unless setYear or setMonth is called.
     */
    private String year;
    private String month;

    /**
     * Leaves every other field null or 0; the fallback getters then give "" or "0.00", while the
     * rest return null.
     */
    public TransactionListDetailListShowBeans(int type) {
        this.itemType = type;
    }

    /**
     * Header row: for example, (TYPE_HEADER, label, "120.00", "35.50") gives getItemType() 1 and
     * getIncome() "120.00", and getTradeMoney() gives "0.00" because tradeMoney stays null.
     */
    public TransactionListDetailListShowBeans(int itemType, String labelDateStr, String income, String expend) {
        this(itemType);
        setLabelDateStr(labelDateStr);
        setIncome(income);
        setExpend(expend);
    }

    /**
     * Parameters follow field declaration order from itemType to dataType; many adjacent ones are
     * Strings, so a swapped pair still compiles and only shows up as wrong text.
     */
    public TransactionListDetailListShowBeans(int itemType, String labelDateStr, String income, String expend, String transportOrderNo, String transportOrderId, String accName, String accNo, String tradeMoney, String usableMoney, String orderNo, String tradeTypeName, String bizCostTypeName, String flowPropertyName, String payeesAccNo, String payeesAccName, String bankAccName, String tradeTime, String flowProperty, String tradeTimeStr, String describe, int dataType) {
        this(itemType);
        setLabelDateStr(labelDateStr);
        setIncome(income);
        setExpend(expend);
        setTransportOrderNo(transportOrderNo);
        setTransportOrderId(transportOrderId);
        setAccName(accName);
        setAccNo(accNo);
        setTradeMoney(tradeMoney);
        setUsableMoney(usableMoney);
        setOrderNo(orderNo);
        setTradeTypeName(tradeTypeName);
        setBizCostTypeName(bizCostTypeName);
        setFlowPropertyName(flowPropertyName);
        setPayeesAccNo(payeesAccNo);
        setPayeesAccName(payeesAccName);
        setBankAccName(bankAccName);
        setTradeTime(tradeTime);
        setFlowProperty(flowProperty);
        setTradeTimeStr(tradeTimeStr);
        setDescribe(describe);
        setDataType(dataType);
    }

    public String getAccName() {
        return accName;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getBankAccName() {
        // Returns "" instead of the field whenever StringUtils.isEmpty(bankAccName) is true. Several getters
        // follow this pattern, while others, such as getAccName, return the raw field.
        if (StringUtils.isEmpty(bankAccName))
            return "";
        return bankAccName;
    }

    public String getBizCostTypeName() {
        return bizCostTypeName;
    }

    public int getDataType() {
        return dataType;
    }

    public String getDescribe() {
        return describe;
    }

    public String getExpend() {
        return expend;
    }

    public String getFlowProperty() {
        // StringUtils.isEmpty is true for null or a zero-length string, so both become ""; a
        // string of spaces is not empty and comes back unchanged.
        if (StringUtils.isEmpty(flowProperty))
            return "";
        return flowProperty;
    }

    public String getFlowPropertyName() {
        return flowPropertyName;
    }

    public String getIncome() {
        return income;
    }

    /**
     * Implements MultiItemEntity. It returns whatever type was passed in, with no check against the declared
     * constants.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public String getLabelDateStr() {
        if (StringUtils.isEmpty(labelDateStr))
            return "";
        return labelDateStr;
    }

    public String getMonth() {
        return month;
    }

    public String getOrderNo() {
        if (StringUtils.isEmpty(orderNo))
            return "";
        return orderNo;
    }

    public String getPayeesAccName() {
        if (StringUtils.isEmpty(payeesAccName))
            return "";
        return payeesAccName;
    }

    public String getPayeesAccNo() {
        if (StringUtils.isEmpty(payeesAccNo))
            return "";
        return payeesAccNo;
    }

    public String getTradeMoney() {
        // The fallback here is "0.00", not "", so a row always has an amount to show; usableMoney,
        // income and expend have no fallback and can return null.
        if (StringUtils.isEmpty(tradeMoney))
            return "0.00";
        return tradeMoney;
    }

    public String getTradeTime() {
        return tradeTime;
    }

    public String getTradeTimeStr() {
        if (StringUtils.isEmpty(tradeTimeStr))
            return "";
        return tradeTimeStr;
    }

    public String getTradeTypeName() {
        if (StringUtils.isEmpty(tradeTypeName))
            return "";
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

    public String getYear() {
        return year;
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

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setExpend(String expend) {
        this.expend = expend;
    }

    public void setFlowProperty(String flowProperty) {
        this.flowProperty = flowProperty;
    }

    public void setFlowPropertyName(String flowPropertyName) {
        this.flowPropertyName = flowPropertyName;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    /**
     * Changing the type after construction changes what getItemType reports from then on.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Stores null or empty as given; the "" substitution happens only on read, in getLabelDateStr.
     */
    public void setLabelDateStr(String labelDateStr) {
        this.labelDateStr = labelDateStr;
    }

    public void setMonth(String month) {
        this.month = month;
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

    public void setYear(String year) {
        this.year = year;
    }
}
