/*
 * Holds the one static BusinessImp given to init; getBusinessImp returns null until then, and each
 * later init replaces it.
 */
package com.business;

import com.business.imp.BusinessImp;

public class BusinessComponent {
    private static BusinessImp businessImp;

    public static BusinessImp getBusinessImp() {
        return businessImp;
    }

    public static void init(BusinessImp businessImp) {
        BusinessComponent.businessImp = businessImp;
    }
}
