/*
 * Native file encryption and decryption. The "safebox" native library loads when the class first
 * initializes, before any native method can run.
 */
package com.quarelia.safebox;

public class SafeBoxEngine {
    static {
        System.loadLibrary("safebox");
    }

    /**
     *     把目标文件加密/解密，最终生成目的文件。
     * @param encryptFile true为加密，false为解密
     */
    public static native int xcryptFile(String fileIn, String fileOut, boolean encryptFile, String bizId);

    public static native boolean isUDSFile(String data);
}
