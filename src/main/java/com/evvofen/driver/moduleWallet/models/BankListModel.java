/*
 * Holds a response with a numeric code, a message and a Data payload that describes one dictionary
 * together with its list of items. Each item can be read here only by its name. Data and
 * DictItemVO are inner classes, not static ones, so each instance is tied to an enclosing
 * instance, and serializing one also writes the object that encloses it.
 */
package com.evvofen.driver.moduleWallet.models;

import java.io.Serializable;
import java.util.List;

public class BankListModel implements Serializable {

    private int code;
    private Data data;
    private String message;

    public int getCode() {
        return code;
    }

    public Data getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public class Data implements Serializable {

        private String description;
        private String dictCode;
        private String dictName;
        private Long id;
        List<DictItemVO> dictItemList;

        public String getDescription() {
            return description;
        }

        public String getDictCode() {
            return dictCode;
        }

        public List<DictItemVO> getDictItemList() {
            return dictItemList;
        }

        public String getDictName() {
            return dictName;
        }

        public Long getId() {
            return id;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public void setDictCode(String dictCode) {
            this.dictCode = dictCode;
        }

        public void setDictItemList(List<DictItemVO> dictItemList) {
            this.dictItemList = dictItemList;
        }

        public void setDictName(String dictName) {
            this.dictName = dictName;
        }

        /**
         * Takes an int and widens it to a Long, so ids above Integer.MAX_VALUE cannot be set this
         * way; getId returns null until this is called.
         */
        public void setId(int id) {
            this.id = Long.valueOf(id);
        }

        /**
         * Of its nine fields, only itemName has an accessor.
         */
        public class DictItemVO implements Serializable {

            private String appid;
            private String description;
            private String dictCode;
            private String dictFrom;
            private Long id;
            private String itemCode;
            private String itemName;
            private Integer sort;
            private String verid;

            public String getItemName() {
                return itemName;
            }
        }
    }
}
