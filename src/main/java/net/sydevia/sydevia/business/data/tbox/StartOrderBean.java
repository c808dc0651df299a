/*
 * Holds the reply to starting an order and decrypts its key, command list and rollback list with
 * AesUtils.decryptAes under a key string given in the code. Each decrypt method builds new values
 * and leaves the stored fields unchanged, so the plain getters still return the encrypted form.
 */
package net.sydevia.sydevia.business.data.tbox;

import android.text.TextUtils;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import net.sydevia.sydevia.fnframe.utils.AesUtils;

@Keep
public class StartOrderBean {


    private String key;
    private String key_commend;
    private List<String> commends; //多指令多数组
    private List<String> rollback;

    /**
     * Returns null, not an empty list, when commends is null or empty. Otherwise it returns a new
     * list with one decrypted entry per command, in the same order. Whatever decryptAes returns
     * for an entry is added unchecked.
     */
    public List<String> decryptCommands() {
        if (commends!=null&&commends.size()>0) {
            List<String> listDecrytCommand=new ArrayList<>();
            for (int i=0;i<commends.size();i++) {
                String command1=commends.get(i);
                String command = AesUtils.decryptAes("AES_KEY_16_BYTES",commends.get(i));
                listDecrytCommand.add(command);
            }
            return listDecrytCommand;
        }
          return null;
    }

    /**
     * A null or empty key skips decryption and is returned as it is, so the result can be null.
     */
    public String decryptKey() {
        String command = key;
        if (!TextUtils.isEmpty(key)) {
            command = AesUtils.decryptAes("AES_KEY_16_BYTES",key);
        }
        return command;
    }

    /**
     * Works like decryptCommands: null for a missing or empty list, otherwise a new list of
     * decrypted entries in the same order.
     */
    public List<String> decryptRollback() {
        if (rollback!=null&&rollback.size()>0) {
            //解密指令
            List<String> listDecrytCommand=new ArrayList<>();
            for (int i=0;i<rollback.size();i++) {

                String command = AesUtils.decryptAes("AES_KEY_16_BYTES",rollback.get(i));
                listDecrytCommand.add(command);
            }
            return listDecrytCommand;
        }
        return null;
    }

    public String getKey_commend() {
        return key_commend;
    }

    public List<String> getRollback() {
        return rollback;
    }

    public String getKey() {
        return key;
    }

    public List<String> getCommends() {
        return commends;
    }
}
