/*
 * Helpers for dates, intent checks and file encryption. xcryptLocalFile either encrypts or
 * decrypts a file through SafeBoxEngine.xcryptFile, which reports success by returning zero.
 * Encryption uses a policy string built from an attribute list, a date limit and a count limit.
 * Decryption passes the key loaded from SafeBoxPreferences.loadPEK.
 */
package com.quarelia.safebox.misc;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import com.quarelia.safebox.misc.SafeBoxPreferences;
import com.quarelia.safebox.SafeBoxEngine;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import timber.log.Timber;

public class Utils {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter.
     */
    public static final ThreadLocal<SimpleDateFormat> DEFAULT_DATE_FORMAT = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("yyyy-MM-dd");
        }
    };

    public static String formatDateAsDefault(Date date) {
        if (date == null) return null;
        return DEFAULT_DATE_FORMAT.get().format(date);
    }

    public static String buildRelationPolicy(List<String> params) {
        // An empty list gives null, not an empty string. For example, [a, b, c] gives "a or b or
        // c".
        if (params.isEmpty()) return null;
        final StringBuffer policy = new StringBuffer(16);
        policy.append(params.get(0));
        for (int i=1;i<params.size();++i)
            policy.append(" or ").append(params.get(i));
        return policy.toString();
    }

    public static boolean isIntentAvailable(Context context, Intent intent) {
        List<ResolveInfo> resolveInfo =
                context.getPackageManager().queryIntentActivities(
                        intent, PackageManager.MATCH_DEFAULT_ONLY);
        // True when at least one activity can handle intent under MATCH_DEFAULT_ONLY.
        return resolveInfo.size() > 0;
    }

    /**
     * 将传入的文件完成加密或者解密
     * @param srcFile 源文件
     * @param dstFile 目标文件
     * @param doEncryption true加密, false解密
     * @param attr 策略，在加密的时候由此进行生成
     * @param checkTill Attribute校验时间
     * @param maxCount Attribute最大访问次数
     * @return true加密或解密成功
     */
    public static boolean xcryptLocalFile(File srcFile, File dstFile, boolean doEncryption, List<String> attr, Date checkTill, int maxCount) {
        if (dstFile.exists()) {
            Timber.w("Dst file already exists, remove it ");
            dstFile.delete();
        }

        // Starts as non-zero, so a decryption whose key load throws is reported as a failure.
        int result = 1;
        if (doEncryption) {
            String attPolicy = attr == null ? null : Utils.buildRelationPolicy(attr);
            // The parentheses keep the and-clauses below applying to the whole or-group. For
            // example, [a, b] with maxCount 3 gives "(a or b) and Count<4".
            if (attr != null && attr.size()>1)
                attPolicy = "("+attPolicy+")";

            if (null != checkTill) {
                final String date = new SimpleDateFormat("MMMM dd,yyyy", Locale.ENGLISH).format(checkTill.getTime());
                Timber.i("checked till date: %s", date);
                // Each limit is joined with " and " onto any earlier policy, or starts the policy
                // when none exists yet.
                attPolicy = (attPolicy == null ? "" : attPolicy+" and ")+"Date<"+date;
            }
            if (maxCount > 0) {
                // Count<(maxCount+1) admits counts up to maxCount; a maxCount of 0 or less adds no
                // count clause.
                attPolicy = (attPolicy == null ? "" : attPolicy+" and ")+"Count<"+(maxCount+1);
            }
            Timber.i("checked policy: %s", attPolicy);

            // attPolicy is still null here when attr is null, checkTill is null and maxCount is 0
            // or less.
            result = SafeBoxEngine.xcryptFile(srcFile.getAbsolutePath(), dstFile.getAbsolutePath(),
                    true, attPolicy);
        } else {
            try {
                // The stored key bytes are decoded as UTF-8 and passed in the policy argument's
                // position.
                result = SafeBoxEngine.xcryptFile(srcFile.getAbsolutePath(), dstFile.getAbsolutePath(),
                        false, new String(SafeBoxPreferences.loadPEK(), StandardCharsets.UTF_8));
            } catch (GeneralSecurityException e) {
                Timber.e(e, "Decrypt failed");
            } catch (IOException e) {
                Timber.e(e, "Decrypt failed");
            }
        }

        // Any non-zero result returns false, including the initial 1 left by a caught exception.
        if (result != 0) {
            Timber.i("Decrypt failed, result: %d", result);
            return false;
        }

        return true;
    }
}
