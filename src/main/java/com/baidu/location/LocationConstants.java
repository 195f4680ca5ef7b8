/*
 * Holds shared constants for the location package: a service name, a set of integer codes, a
 * timeout, a buffer size and a temp-data path built from the external storage root.
 */
package com.baidu.location;

import android.os.Environment;

/**
 * Interface fields are implicitly public, static and final, and the interface is package-private,
 * so only classes in this package can read them.
 */
interface LocationConstants {
    String SERVICE_NAME = "baidu_location_service";

    int CASE_CODE = 43;
    int GOTO_CODE = 14;
    int LONG_CODE = 202;
    int INT_CODE = 111;
    int ELSE_CODE = 12;
    /**
     * BYTE_CODE and CODE_1 both equal 1, so one switch cannot use both as case labels; every other
     * code here is distinct.
     */
    int BYTE_CODE = 1;
    int NEW_CODE = 208;
    int TRY_CODE = 92;
    int IF_CODE = 203;
    int FOR_CODE = 2;
    int DO_CODE = 25;
    int VOID_CODE = 24;
    int CHAR_CODE = 26;

    int CODE_0 = 0;
    int CODE_1 = 1;
    int CODE_3 = 3;
    int CODE_4 = 4;
    int CODE_11 = 11;
    int CODE_13 = 13;
    int CODE_15 = 15;
    int CODE_21 = 21;
    int CODE_22 = 22;
    int CODE_23 = 23;
    int CODE_27 = 27;
    int CODE_28 = 28;
    int CODE_31 = 31;
    int CODE_41 = 41;
    int CODE_42 = 42;
    int CODE_51 = 51;
    int CODE_52 = 52;
    int CODE_53 = 53;
    int CODE_54 = 54;
    int CODE_55 = 55;
    int CODE_56 = 56;
    int CODE_57 = 57;
    int CODE_61 = 61;
    int CODE_62 = 62;
    int CODE_63 = 63;
    int CODE_64 = 64;
    int CODE_65 = 65;
    int CODE_71 = 71;
    int CODE_81 = 81;
    int CODE_91 = 91;
    int CODE_101 = 101;
    int CODE_110 = 110;
    int CODE_201 = 201;
    int CODE_204 = 204;
    int CODE_205 = 205;
    int CODE_206 = 206;
    int CODE_207 = 207;
    int CODE_209 = 209;

    int TIMEOUT_MS = 12000;
    /**
     * Built once, when the interface is initialized, so a later change of the storage root is not
     * picked up.
     */
    String TEMP_DATA_DIR = Environment.getExternalStorageDirectory().getPath() + "/baidu/tempdata";
    /**
     * Evaluates to 5120.
     */
    int BUFFER_SIZE = 5 * 1024;
}
