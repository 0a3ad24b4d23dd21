/*
 * Carries the parameters of a query: a category, a name, the fields to return, a condition, a
 * keyword and the sort fields. The two arrays are copied when set and when read, so a caller
 * changing its own array afterwards does not change the stored query.
 */
package com.huawei.netopen.homenetwork.common.entity;

/**
 * 查询模型
 */
public class QueryEntity {

    // 类别ID
    private String category;

    private String name;

    private String[] fieldNames;

    private String condition;

    private String keyword;

    private String[] sortFields;

    public void setCategory(String category) {
        this.category = category;
    }

    public void setFieldNames(String[] fieldNames) {
        // The argument must not be null because it is cloned; these setters offer no way to clear
        // the field back to null.
        this.fieldNames = fieldNames.clone();
    }

    public String[] getFieldNames() {
        // Returns a fresh copy, or null if no field names were ever set.
        return fieldNames == null ? null : fieldNames.clone();
    }

    public String getCategory() {
        return category;
    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public void setSortFields(String[] sortFields) {
        this.sortFields = sortFields.clone();
    }

    public String getCondition() {
        return condition;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String[] getSortFields() {
        return sortFields == null ? null : sortFields.clone();
    }

    public String getName() {
        return name;
    }
}
