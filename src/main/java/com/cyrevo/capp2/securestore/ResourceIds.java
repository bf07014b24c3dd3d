/*
 * Holds the int id of the pbc_data_extraction_rules XML resource.
 */
package com.cyrevo.capp2.securestore;

public final class ResourceIds {

    public static final class xml {
        private xml() {
        }

        public static int pbc_data_extraction_rules = 2131820546;
    }

    private ResourceIds() {
    }
}
