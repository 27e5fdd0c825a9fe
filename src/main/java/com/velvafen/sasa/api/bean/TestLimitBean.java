/*
 * Response with a code and a list of filter-word entries, each pairing a jump type with a jump
 * url. All fields are read-only and filled by mapping from the payload.
 */
package com.velvafen.sasa.api.bean;

import java.io.Serializable;
import java.util.List;

public class TestLimitBean implements Serializable {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        /**
         * Null, not empty, when the payload has no filter_words key.
         */
        private List<FilterWordsBean> filter_words;

        public List<FilterWordsBean> getFilter_words() {
            return filter_words;
        }

        public static class FilterWordsBean implements Serializable {

            private String jump_type;
            private String jump_url;

            public String getJump_type() {
                return jump_type;
            }

            public String getJump_url() {
                return jump_url;
            }
        }
    }
}
