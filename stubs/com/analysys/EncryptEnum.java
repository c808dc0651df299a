// Stand-in for the Analysys analytics SDK's EncryptEnum: how uploads would be encrypted.
package com.analysys;

public enum EncryptEnum {
    EMPTY, AES, AES_CBC
}
