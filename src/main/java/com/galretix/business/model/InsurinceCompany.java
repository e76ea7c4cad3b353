package com.galretix.business.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 保险公司列表: the reply of the insurance companies request, parsed whole by Gson. data starts
 * empty, so the screen can test its size before the list arrives.
 */
public class InsurinceCompany {
    private List<Company> data = new ArrayList<Company>();

    public InsurinceCompany() {
    }

    public List<Company> getData() {
        return data;
    }

    /**
     * One insurance company: its code (the product filter) and name.
     */
    public static class Company {
        private String insCode;
        private String insName;

        public Company() {
        }

        public String getInsCode() {
            return insCode;
        }

        public String getInsName() {
            return insName;
        }
    }
}
